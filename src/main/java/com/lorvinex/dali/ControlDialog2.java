/*
 * Starts a SendThread2 job for the given map as soon as the dialog is constructed, using the same
 * busy check as ControlDialog1 with message 304.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Map;

public class ControlDialog2 extends AlertDialog implements View.OnClickListener {
private Context mContext;
private Handler mHandler;
private Map<String, Object> OnMap;
public SendThread2 sendthread;
public Thread thread;

public ControlDialog2(Context context, Handler handler, Map<String, Object> map) {
        super(context);
        mContext = context;
        mHandler = handler;
        OnMap = map;

        // The thread field is still null in a new instance, so construction takes the else branch
        // and starts the send job at once.
        if (thread != null) {
        if (!thread.isAlive()) {
        sendthread = new SendThread2(context, handler, OnMap);
        thread = new Thread(sendthread);
        thread.start();
        } else {
        mHandler.sendEmptyMessage(304);
        }
        } else {
        sendthread = new SendThread2(context, handler, OnMap);
        thread = new Thread(sendthread);
        thread.start();
        }
        }

@Override
public void onClick(View v) {

        }

}
