package com.lorvinex.dali;

import android.os.Handler;
import android.util.Log;

import java.util.Map;

// RGB 灯控制线程
public class SendThread3 implements Runnable {
	/**
	 * Each target gets at most two sends; replies arrive through replyArrived on another thread,
	 * and the overall result goes to handler as 0x119 or 0x120.
	 */
	private Handler handler;
	private Map<String, Object> OnMap;
	private int mSrcID;
	private int mDesID;
	private String sColor = "#FFFFFF";
	private int iColor = 0;

	private int gvalue, wvalue;
	int OKtime;// 控制成功灯数量
	int Command;
	int Fun;
	int Vol;
	int temp;
	Boolean Tag = false;// 控制成功标志

	public SendThread3(Handler handler, Map<String, Object> Map, String Color,
			int color, int gval, int wval) {
		this.handler = handler;
		OnMap = Map;
		sColor = Color;
		iColor = color;
		gvalue = gval;
		wvalue = wval;
	}

	/**
	 * Called by the thread that receives a control reply; the monitor is required for notify and
	 * keeps Tag and OKtime updated together.
	 */
	public void replyArrived() throws Exception// 收到控制返回时唤醒等待中的线程
	{
		synchronized (this) {
			// A second reply for the same address (to its resend) is not counted again.
			if (!Tag) {
				OKtime += 1;
			}
			Tag = true;// 控制成功标志
			this.notify();
			Log.i("控制返回", Integer.toString(OKtime));
		}
	}

	public void awaitReply() throws Exception// 等待控制返回，超时后继续
	{
		synchronized (this) {
			// Public.outtime is in seconds; 0 makes wait block until notified. Returns on notify
			// or timeout, so callers check Tag afterwards.
			// A reply that came before this wait has set Tag already.
			if (!Tag) {
				this.wait(Public.outtime * 1000);
			}

		}
	}

	@Override
	public void run() {
		String[] Ids = { (String) OnMap.get("redid"),
				(String) OnMap.get("greenid"), (String) OnMap.get("blueid") };
		String ID = (String) OnMap.get("ctfid");
		int contype = (Integer) OnMap.get("contype");// 控制盒控制类型

		mSrcID = Public.MyPadAddr; // 主控Pad 地址
		Fun = 22;// 控制位
		byte Additional = 2;// 附加位

		int[] RGBValue = new int[3];
		// Splits 0xRRGGBB, e.g. 0x336699 gives 51, 102, 153.
		RGBValue[0] = (iColor >> 16) & 0xFF;
		RGBValue[1] = (iColor >> 8) & 0xFF;
		RGBValue[2] = iColor & 0xFF;

		int[] dimming = new int[3];
		int[] TDimming = new int[4];

		for (int i = 0; i < 3; i++) {
			// Scales each channel by gvalue with truncation; 51/255*200 gives 40.
			float g = (float) RGBValue[i] / 255 * gvalue;
			Float f = new Float(g);
			dimming[i] = f.intValue();
			if (contype == 0)
				TDimming[i] = DataProcess.linerValue_to_arcValue(dimming[i]);
		}

		if (contype == 0) {
			Tag = false;
			// wvalue indexes the table directly, so it must lie within its bounds.
			TDimming[3] = DataProcess.acr_power_level_tab[wvalue];
			int[] DesAddr = DataProcess.getDesAddr(ID);
			if (DesAddr != null) {
				// Two address bytes form one ID, e.g. {0x12, 0x34} gives 0x1234.
				mDesID = DesAddr[0] << 8 | DesAddr[1];// 目的地址
				byte[] Sendbag1 = DataProcess.Data_Package2(DesAddr, 9,
						TDimming);
				byte[] Sendbag = DataProcess.ControlCmdData(mSrcID, mDesID,
						Fun, Sendbag1, Additional, Public.password.getBytes(),
						Public.MyMAC);

				try {
					MainActivity.iBackService.sendMessage(Sendbag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					this.awaitReply();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// No reply within the timeout: resend once and wait again.
				if (!Tag) {
					try {
						MainActivity.iBackService.sendMessage(Sendbag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						this.awaitReply();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			// One reply is enough, since a single packet carries all four values.
			if (OKtime < 1)
				handler.sendEmptyMessage(0x119);// 表示控制不成功
			else
				handler.sendEmptyMessage(0x120);// 表示控制成功

		} else {
			for (int i = 0; i < 3; i++) {
				Tag = false;
				int[] DesAddr = DataProcess.getDesAddr(Ids[i]);
				if (DesAddr != null) {
					mDesID = DesAddr[0] << 8 | DesAddr[1];// 目的地址

					byte[] Sendbag1 = DataProcess.Data_Package1(DesAddr, 0x00,
							dimming[i]);
					byte[] Sendbag = DataProcess.ControlCmdData(mSrcID, mDesID,
							Fun, Sendbag1, Additional,
							Public.password.getBytes(), Public.MyMAC);

					try {
						MainActivity.iBackService.sendMessage(Sendbag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						this.awaitReply();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!Tag) {
						try {
							MainActivity.iBackService.sendMessage(Sendbag);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							this.awaitReply();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Needs a reply for each of the three channels; a channel with a null address is
			// skipped and so counts as a failure.
			if (OKtime < 3)
				handler.sendEmptyMessage(0x119);// 表示控制不成功
			else
				handler.sendEmptyMessage(0x120);// 表示控制成功
		}
	}

}
