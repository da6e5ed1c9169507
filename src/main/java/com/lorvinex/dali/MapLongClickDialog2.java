/*
 * Shows a themed dialog with four choice buttons for a float array supplied by the caller.
 * Pressing a button reports the choice to the caller's Handler and closes the dialog. onCreate
 * inflates the layout and labels the buttons. onClick turns the pressed button into message 517,
 * whose arg1 (1 to 4) identifies the button and whose obj carries the coordinate array.
 */
package com.lorvinex.dali;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class MapLongClickDialog2 extends Dialog implements android.view.View.OnClickListener
{
    private Context context;
    private Handler handler;
    private FancyButton lamp,scenes,RGB,warm;
    private TextView title;
    /**
     * Kept by reference, not copied. The receiver of message 517 gets the caller's own array, so
     * writes made to it after construction are visible there.
     */
    private float [] coordinate;
    public MapLongClickDialog2(Context context, Handler handler, int themeResId, float [] coordinate)
    {
        super(context, themeResId);
        this.context = context;
        this.handler=handler;
        this.coordinate=coordinate;
        // The window exists right after super(), so the background is set before onCreate inflates
        // the content.
        getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_dialog15);

        // These lookups must follow setContentView. Before it, findViewById returns null, and the
        // setText and setOnClickListener calls below would throw.
        lamp=(FancyButton)findViewById(R.id.lay4_bn1);
        scenes=(FancyButton)findViewById(R.id.lay4_bn2);
        RGB=(FancyButton)findViewById(R.id.lay4_bn3);
        warm=(FancyButton)findViewById(R.id.lay4_bn4);
        title=(TextView)findViewById(R.id.title);

        title.setText(Language.get(0x435));
        lamp.setText(Language.get(0x513));
        scenes.setText(Language.get(0x50a));
        RGB.setText("RGB/W");
        warm.setText(Language.get(0x514));

        lamp.setOnClickListener(this);
        scenes.setOnClickListener(this);
        RGB.setOnClickListener(this);
        warm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks from any view other than the four buttons match no case. They send nothing and
        // leave the dialog open.
        switch(v.getId())
        {
            case R.id.lay4_bn1:
            {
                Message msg1 = new Message();
                msg1.what = 517;
                msg1.arg1=1;
                msg1.obj=coordinate;
                // sendMessage only queues the message for the Handler's thread. The receiver
                // therefore runs after this click handler returns, by which time dismiss has
                // already been called.
                handler.sendMessage(msg1);
                this.dismiss();
                break;
            }
            case R.id.lay4_bn2:
            {
                Message msg1 = new Message();
                msg1.what = 517;
                msg1.arg1=2;
                msg1.obj=coordinate;
                handler.sendMessage(msg1);
                this.dismiss();
                break;
            }
            case R.id.lay4_bn3:
            {
                Message msg1 = new Message();
                msg1.what = 517;
                msg1.arg1=3;
                msg1.obj=coordinate;
                handler.sendMessage(msg1);
                this.dismiss();
                break;
            }
            case R.id.lay4_bn4:
            {
                Message msg1 = new Message();
                msg1.what = 517;
                msg1.arg1=4;
                msg1.obj=coordinate;
                handler.sendMessage(msg1);
                this.dismiss();
                break;
            }
        }
    }
}
