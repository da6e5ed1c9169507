package com.lorvinex.dali;

import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Sends one control command to each row of Data whose "choice" is true, one at a time. Reports 281
 * to MainActivity.handler if fewer replies were counted than rows chosen, else 288.
 */
public class SendManyThread1 implements Runnable {

	private Handler handler;
	private List<Map<String, Object>> Data;
	int Fun, Command, Vol, temp, size = 0;
	int OKtime;
	Boolean Tag = false;
	private int mSrcID, mDesID;

	public SendManyThread1(Handler handler, List<Map<String, Object>> data2,
			int fun, int cmd, int per) {
		this.handler = handler;
		this.Data = data2;
		this.Fun = fun;
		this.Command = cmd;
		this.Vol = per;
		this.temp = Vol;
		this.mSrcID = Public.MyPadAddr;
	}

	/**
	 * Records a reply: sets Tag, wakes the thread waiting in awaitReply and counts the row in
	 * OKtime once.
	 */
	public void replyArrived() throws Exception {
		synchronized (this) {
			// A second reply for the same address (to its resend) is not counted again.
			if (!Tag) {
				OKtime++;
			}
			Tag = true;
			this.notify();
			Log.i("控制返回", Integer.toString(OKtime));
		}
	}

	public void awaitReply() throws Exception {
		synchronized (this) {
			// Waits at most Public.outtime seconds, e.g. 3 gives 3000 ms. With 0 it waits until
			// notified.
			// A reply that came before this wait has set Tag already.
			if (!Tag) {
				wait(Public.outtime * 1000);
			}
		}
	}

	@Override
	public void run() {

		for (int i = 0; i < Data.size(); i++) {
			if ((Boolean) Data.get(i).get("choice")) {
				// Counted before the address check, so a chosen row whose ctfid does not parse
				// still counts as a failure.
				size++;
				Tag = false;
				int[] ctfno = DataProcess.getDesAddr((String) Data.get(i).get(
						"ctfid"));
				if (ctfno != null) {
					// Two address bytes form one ID, e.g. {1, 2} gives 0x0102 = 258.
					mDesID = ((ctfno[0] << 8) | ctfno[1]);
					Vol = (Integer)Data.get(i)
							.get("percent");
					byte[] info = DataProcess.Data_Package1(ctfno, Command,
							Vol);
					byte additional = 0;
					byte[] senddata = DataProcess.ControlCmdData(mSrcID,
							mDesID, Fun, info, additional,
							Public.password.getBytes(), Public.MyMAC);
					try {
						MainActivity.iBackService.sendMessage(senddata);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						awaitReply();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only one resend. A second timeout moves on to the next row.
					if (Tag == false) {
						try {
							MainActivity.iBackService.sendMessage(senddata);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							awaitReply();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
		if (OKtime < size) {
			MainActivity.handler.sendEmptyMessage(281);
		} else {
			MainActivity.handler.sendEmptyMessage(288);
		}
	}
}
