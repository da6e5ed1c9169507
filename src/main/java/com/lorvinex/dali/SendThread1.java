/*
 * Sends one control command, with the same function, command and value, to each address in a map's
 * comma list, one at a time. Each send waits in awaitReply until replyArrived sets Tag or the
 * timeout passes, and is repeated once if no reply came. OKtime counts the addresses that replied:
 * 288 goes to the handler if it reaches the address count, otherwise 281.
 */
package com.lorvinex.dali;

import android.os.Handler;
import android.util.Log;

import java.util.Map;

public class SendThread1 implements Runnable {

	private Handler handler;
	private Map<String, Object> OnMap;
	int Fun, Command, Vol, temp;
	int OKtime;
	Boolean Tag = false;
	private int mSrcID, mDesID;

	public SendThread1(Handler handler, Map<String, Object> onMap, int fun,
			int cmd, int per) {
		this.handler = handler;
		this.OnMap = onMap;
		this.Fun = fun;
		this.Command = cmd;
		this.Vol = per;
		this.temp = Vol;
	}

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
			// A reply that came before this wait has set Tag already.
			if (!Tag) {
				wait(Public.outtime * 1000);
			}
		}
	}

	@Override
	public void run() {
		// ctfid must hold at least idquantity comma-separated entries, or the loop indexes past
		// the array.
		int size = (Integer) OnMap.get("idquantity");
		String[] ctfid = ((String) OnMap.get("ctfid")).split(",");
		for (int i = 0; i < size; i++) {
			int[] ctfno = DataProcess.getDesAddr(ctfid[i]);
			if (ctfno != null) {
				Tag = false;
				mSrcID = Public.MyPadAddr;
				// For example, address bytes [1, 5] give destination 261 (1 × 256 + 5).
				mDesID = ((ctfno[0] << 8) | ctfno[1]);
				byte[] info = DataProcess.Data_Package1(ctfno, Command, Vol);
				byte additional = 0;
				byte[] senddata = DataProcess.ControlCmdData(mSrcID, mDesID,
						Fun, info, additional, Public.password.getBytes(),
						Public.MyMAC);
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
		// An address that getDesAddr can't parse still counts in size but never in OKtime. With 3
		// addresses and one unparsable, the result is 281.
		if (OKtime < size) {
			handler.sendEmptyMessage(281);
		} else {
			handler.sendEmptyMessage(288);
		}
	}
}
