/*
 * Polls the status of a single device entry, on the same pattern as the list poller. It sends one
 * read command tagged with the given position, then blocks until replyArrived or Public.outtime
 * seconds pass. An entry whose ifback flag is still false is reset and reported to
 * MainActivity.handler with 336.
 */
package com.lorvinex.dali;

import android.content.Context;

import java.util.Map;

public class CheckOneValueThread implements Runnable {
	private Context context;
	private Map<String, Object> OnMap;
	private int mSrcID,mDesID,mPosition;
	public CheckOneValueThread(Context context,Map<String, Object> Map,int position) {
		this.context=context;
		OnMap=Map;
		mPosition=position;
	}

	public void replyArrived() throws Exception {
		synchronized (this) {
			this.notify();
		}
	}
	
	public void awaitReply() throws Exception {
		synchronized (this) {
			this.wait(Public.outtime * 1000);
		}
	}
	
	@Override
	public void run() {

			// If no address can be derived, nothing is sent and the entry is left unchanged.
			int[] temp = DataProcess.getDesAddr((String) OnMap.get("ctfid"));
			if (temp != null) {
				mSrcID=Public.MyPadAddr;
				//configurate desid
				mDesID = temp[0] << 8 | temp[1];

				byte[] senddata = DataProcess.ReadCmdData(mSrcID, mDesID,56, 
						temp,mPosition,Public.password.getBytes(),Public.MyMAC);
	    		try {
	    			//发送命令：查询设备状态
	    			MainActivity.iBackService.sendMessage(senddata);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					awaitReply();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					//超时处理，数值清零
					if(!(Boolean) OnMap.get("ifback")){
						OnMap.put("value", 0);
						OnMap.put("percent", 0);
						OnMap.put("status", -1);
						MainActivity.handler.sendEmptyMessage(336);
					}else{
						OnMap.put("ifback", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
	}
}
