/*
 * Sends a two-channel color-temperature command for one light and reports the outcome to handler
 * as 0x119 (failure) or 0x120 (success). When contype is 0, one packet goes to the ctfid address;
 * otherwise there is one packet per channel address. run blocks in awaitReply after each send,
 * while replyArrived, called on another thread, sets Tag, bumps OKtime and wakes it under this
 * object's monitor. Each target gets at most two sends, the second only if no reply came before
 * the timeout, and OKtime is then compared with the number of targets.
 */
package com.lorvinex.dali;

import android.os.Handler;
import android.util.Log;

import java.util.Map;

// 色温灯控制线程
public class SendThread4 implements Runnable {
    private Handler handler;
    private Map<String, Object> OnMap;
    private int mSrcID;
    private int mDesID;
    private int warmVol = 0;
    private int brightVol = 0;
    /**
     * Only read when contype is 0: true sends brightVol alone through Data_Package1, false sends
     * both dimming values through Data_Package3.
     */
    Boolean Contag = false;

    int OKtime;//控制成功灯数量
    int Command;
    int Fun;
    int Vol;
    int temp;
    /**
     * Reset before each target, so after awaitReply it tells whether that target answered rather
     * than an earlier one.
     */
    Boolean Tag = false;//控制成功标志

    public SendThread4(Handler handler, Map<String, Object> Map, int warm, int bright, Boolean contag) {
        this.handler = handler;
        OnMap = Map;
        warmVol = warm;
        brightVol = bright;
        Contag = contag;
    }

    /**
     * Sets Tag under the monitor so a waiting awaitReply returns early and run can tell a reply
     * from a timeout.
     */
    public void replyArrived() throws Exception//收到控制返回时唤醒等待中的线程
    {
        synchronized (this) {
            // A second reply for the same address (to its resend) is not counted again.
            if (!Tag) {
                OKtime += 1;
            }
            Tag = true;//控制成功标志
            this.notify();
            Log.i("控制返回", Integer.toString(OKtime));
        }
    }

    public void awaitReply() throws Exception//等待控制返回，超时后继续
    {
        synchronized (this) {
            // Timeout is Public.outtime seconds; 0 waits until notified.
            // A reply that came before this wait has set Tag already.
            if (!Tag) {
                this.wait(Public.outtime * 1000);
            }

        }
    }

    @Override
    public void run() {
        // Index order matches dimming: wcid is sent dimming[0] (the warmVol share) and ccid is
        // sent dimming[1].
        String[] Ids = {(String) OnMap.get("wcid"), (String) OnMap.get("ccid")};
        String ID = (String) OnMap.get("ctfid");
        // Unboxing a missing contype entry throws NullPointerException, ending run without any
        // handler message.
        int contype = (Integer) OnMap.get("contype");//控制盒控制类型

        mSrcID = Public.MyPadAddr; //主控Pad 地址
        Fun = 0x16;//控制位
        byte Additional = 0x03;//附加位


        int[] RGBValue = new int[2];
        int[] dimming = new int[2];

        if (contype == 0) {
            double min = Double.parseDouble((String) OnMap.get("tcvaluemin"));
            double max = Double.parseDouble((String) OnMap.get("tcvaluemax"));
            // Linear interpolation from warmVol, for example min 2700, max 6500, warmVol 50 gives
            // 2700 + 38 * 50 = 4600, and 1000000 / 4600 truncates to 217.
            double value = min + (max - min) / 100 * warmVol;
            int TValue = (int) (1000000 / value);
            dimming[0] = TValue;
            // brightVol is used as an index, so it must lie within the table's length.
            dimming[1] = DataProcess.acr_power_level_tab[brightVol];
        } else {
            RGBValue[0] = warmVol;
            // The two shares always add to 100; for example warmVol 30 and brightVol 80 give 30 /
            // 100 * 80 = 24 and 70 / 100 * 80 = 56. The float cast keeps 30 / 100 from becoming 0.
            RGBValue[1] = 100 - RGBValue[0];

            for (int i = 0; i < 2; i++) {
                float g = (float) RGBValue[i] / 100 * brightVol;
                Float f = new Float(g);
                dimming[i] = f.intValue();
            }
        }

        if (contype == 0) {
            Tag = false;
            int[] DesAddr = DataProcess.getDesAddr(ID);
            if (DesAddr != null) {
                // Joins two address bytes into a 16-bit id, for example {0x01, 0x23} becomes
                // 0x0123.
                mDesID = DesAddr[0] << 8 | DesAddr[1];//目的地址
                byte[] Sendbag;
                if (Contag) {
                    byte[] Sendbag1 = DataProcess.Data_Package1(DesAddr, 0x00, brightVol);
                    Sendbag = DataProcess.ControlCmdData(mSrcID, mDesID, Fun, Sendbag1, Additional, Public.password.getBytes(), Public.MyMAC);
                } else {
                    // The second packed value is fixed at 255 here, replacing the table value set
                    // from brightVol.
                    dimming[1] = 255;
                    byte[] Sendbag1 = DataProcess.Data_Package3(DesAddr, 0x08, dimming);
                    Sendbag = DataProcess.ControlCmdData(mSrcID, mDesID, Fun, Sendbag1, Additional, Public.password.getBytes(), Public.MyMAC);
                }

                // A failed send is only printed, so run still waits and the failure shows up as a
                // timeout.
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

                // The resend reuses the same packet and happens only when no reply arrived within
                // the wait.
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

            if (OKtime < 1)
                handler.sendEmptyMessage(0x119);//表示控制不成功
            else
                handler.sendEmptyMessage(0x120);//表示控制成功

        } else {
            // A channel whose address resolves to null is skipped without a send, so OKtime cannot
            // reach 2 and the result is 0x119.
            for (int i = 0; i < 2; i++) {
                Tag = false;
                int[] DesAddr = DataProcess.getDesAddr(Ids[i]);
                if (DesAddr != null) {
                    mDesID = DesAddr[0] << 8 | DesAddr[1];//目的地址

                    byte[] Sendbag1 = DataProcess.Data_Package1(DesAddr, 0x00, dimming[i]);
                    byte[] Sendbag = DataProcess.ControlCmdData(mSrcID, mDesID, Fun, Sendbag1, Additional, Public.password.getBytes(), Public.MyMAC);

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
            // Success needs a reply from both channels.
            if (OKtime < 2)
                handler.sendEmptyMessage(0x119);//表示控制不成功
            else
                handler.sendEmptyMessage(0x120);//表示控制成功
        }
    }

}
