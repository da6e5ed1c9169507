/*
 * Polls the status of every device entry in a list, one at a time, on a background thread. For
 * each entry that passes the connection and type checks, it sends a read command and blocks in
 * awaitReply until replyArrived wakes it or Public.outtime seconds pass. It then checks ifback: an
 * entry with no reply is reset. The handler receives 294 before the loop and 295 after it, even if
 * the loop threw.
 */
package com.lorvinex.dali;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

public class CheckAllValueThread implements Runnable {
	private Handler handler;
	private int mSrcID,mDesID;
	private List<Map<String, Object>> Data;
	public CheckAllValueThread(Handler handler,List<Map<String, Object>> Data) {
		this.handler=handler;
		mSrcID=Public.MyPadAddr;
		this.Data=Data;
	}

	/**
	 * Ends a pending awaitReply wait early. A notify with no waiter is lost, so that wait runs
	 * the full timeout.
	 */
	public void replyArrived() throws Exception {
		synchronized (this) {
			this.notify();
		}
	}
	
	/**
	 * Waits at most Public.outtime seconds; for example, 3 gives 3000 ms.
	 */
	public void awaitReply() throws Exception {
		synchronized (this) {
			this.wait(Public.outtime * 1000);
		}
	}
	
	@Override
	public void run() {
		handler.sendEmptyMessage(294);
		try {
			for(int j=0;j<Data.size();j++){
				boolean yesTag=false;
				// The check is repeated for each entry, so if the connection is lost mid-run the
				// remaining entries are skipped. Without MapControl, the current page must also be
				// index 1.
				if(Public.MapControl){
					yesTag=Public.connect;
				}else{
					yesTag=(Public.connect && (MainActivity.currentIndex==1));
				}
				if(yesTag){
					if(Public.MapControl){
						// "type" is stored as an Integer under MapControl and as a String
						// otherwise; only type 1 is polled.
						yesTag=(((Integer) Data.get(j).get("type")== 1));
					}else{
						yesTag=(((String) Data.get(j).get("type")).equals("1"));
					}
					if(yesTag){

						int[] temp = DataProcess.getDesAddr((String) Data.get(j).get("ctfid"));
						if (temp != null) {
							//configurate desid
							mDesID = temp[0] << 8 | temp[1];

							byte[] senddata = DataProcess.ReadCmdData(mSrcID, mDesID,56, 
									temp,j,Public.password.getBytes(),Public.MyMAC);
				    		try {
				    			//查询设备状态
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
								if(!(Boolean) Data.get(j).get("ifback")){
									Map<String, Object> Map = Data.get(j);
									Map.put("value", 0);
									Map.put("percent", 0);
									Map.put("status", -1);
									// 336 is sent only when MapControl is off.
									if(!Public.MapControl){
										Message msg=new Message();  
								        msg.what=336; 
								        handler.sendMessage(msg); 
									}
								}else{
									Data.get(j).put("ifback", false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(295);
	}
}
