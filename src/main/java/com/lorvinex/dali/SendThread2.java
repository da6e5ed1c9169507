/*
 * Runs a batch of per-device commands from a map while a modal waiting dialog is shown. Each
 * address gets its own command and value, parsed from comma lists, and is sent with function 22
 * and additional byte 1. Every send waits for replyArrived or the timeout and is repeated once if
 * no reply came. The dialog's close button sets StopTag, which skips the resend and all later
 * addresses. The handler gets 288 only if every address replied, otherwise 281.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.frakbot.jumpingbeans.JumpingBeans;

public class SendThread2 implements Runnable {

	private Handler handler;
	private Map<String, Object> OnMap;
	int Fun, Command, Vol, temp;
	int OKtime;
	private boolean Tag = false, StopTag = false;
	private int mSrcID, mDesID;
	private AlertDialog loadDialog;
	private Context mContext;

	public SendThread2(Context context, Handler handler,
			Map<String, Object> onMap) {
		this.mContext = context;
		this.handler = handler;
		this.OnMap = onMap;
	}

	/**
	 * mContext must be an Activity, since both dialog methods cast it to post work to the UI
	 * thread. The dialog is built in that runnable, so loadDialog stays null until it runs.
	 */
	public void openLoadDialog() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CardView ll1 = (CardView) LayoutInflater.from(mContext)
						.inflate(R.layout.loadingdialog1, null);
				TextView tv1 = (TextView) ll1.findViewById(R.id.tv1);
				FancyButton colse = (FancyButton) ll1.findViewById(R.id.colse);
				tv1.setText(Language.get(1302));
				colse.setText(Language.get(1303));
				JumpingBeans.with(tv1).appendJumpingDots().build();
				colse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// StopTag does not cut short a wait already in progress; the worker sees
						// it only after the current awaitReply returns.
						StopTag = true;
						closeLoadDialog();
					}
				});
				loadDialog = new AlertDialog.Builder(mContext).setView(ll1)
						.create();
				loadDialog.setCancelable(false);
				loadDialog.getWindow().setBackgroundDrawableResource(
						R.drawable.corners_bg7);
				loadDialog.show();
				Public.getWindowsSize();
				Public.setDialogSize2(mContext, loadDialog);
			}
		});
	}

	/**
	 * The null and isShowing check makes this call do nothing if the close button already
	 * dismissed the dialog or the dialog was not yet created.
	 */
	public void closeLoadDialog() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}
		});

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
		openLoadDialog();
		int size = (Integer) OnMap.get("idquantity");
		String[] ctfid = ((String) OnMap.get("ctfid")).split(",");
		// con and info must be integer lists with an entry for each of the idquantity addresses. A
		// non-numeric entry throws NumberFormatException before any packet is sent, after the
		// dialog has already been requested.
		String[] con = ((String) OnMap.get("con")).split(",");
		int[] coni = new int[con.length];
		for (int i = 0; i < con.length; i++) {
			coni[i] = Integer.parseInt(con[i]);
		}
		String[] info1 = ((String) OnMap.get("info")).split(",");
		int[] info2 = new int[info1.length];
		for (int i = 0; i < info1.length; i++) {
			info2[i] = Integer.parseInt(info1[i]);
		}

		Fun = 22;

		for (int i = 0; i < size; i++) {
			if (!StopTag) {
				Tag = false;
				int[] ctfno = DataProcess.getDesAddr(ctfid[i]);
				if (ctfno != null) {
					mSrcID = Public.MyPadAddr;
					mDesID = ((ctfno[0] << 8) | ctfno[1]);
					// Address i uses command coni[i] and value info2[i]. For example, con "3,5"
					// and info "100,0" send command 5 with value 0 to the second address.
					byte[] info = DataProcess.Data_Package1(ctfno, coni[i],
							info2[i]);
					byte additional = 1;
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
					if (StopTag == false) {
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

		}
		// Addresses skipped after stopping count as failures, so a stopped batch reports 281
		// unless every address had already replied.
		if (OKtime < size) {
			handler.sendEmptyMessage(281);
		} else {
			handler.sendEmptyMessage(288);
		}
		closeLoadDialog();
	}
}
