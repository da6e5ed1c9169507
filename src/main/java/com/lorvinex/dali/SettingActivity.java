/*
 * This screen edits the app's connection and display settings and writes them through
 * PreferenceService as string values. On create, initView binds the widgets, initData loads the
 * current values from the shared Public fields, and upView labels everything in English or
 * Chinese. Listeners are attached only after that, so setting the radio buttons at startup
 * triggers none of them. Most edits stay on screen until Apply, where saveData checks the
 * password, writes every setting, and then apply notifies MainActivity's static handler and
 * leaves. The remember checkbox and the background buttons differ: they write their preference as
 * soon as they are used.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevel.sample.TrianglifyActivity;
import com.szyh.RemoteDALI.R;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;

public class SettingActivity extends Activity {

    private Button bn1, bn2, bn3, bn4, bn5;
    private RadioGroup rg1, rg2, rg3;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    private CheckBox cb1;
    private LinearLayout MainLayout;
    private ImageView back;
    /**
     * tv5 labels et1 and changes between an IP label and a domain label; tv9 shows the current
     * timeout value followed by a unit.
     */
    private TextView title, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9;
    private EditText et1, et2, et3;
    /**
     * A new PreferenceService is made before each group of writes and stored here, so this field
     * only holds the most recent one.
     */
    private PreferenceService Pservice;
    /**
     * Holds the background path taken from the last successful image pick in onActivityResult.
     */
    public String imgpath;
    /**
     * Timeout in seconds. The default of 2 is replaced by Public.outtime in initData, the picker
     * from bn5 changes it, and it is stored only when saveData succeeds.
     */
    private int outtime = 2;
    /**
     * A new picker layout is inflated on each bn5 click, so this field holds only the one for the
     * latest dialog.
     */
    private LinearLayout ll1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back arrow, the system back key and apply() all pass through here, so each of these
        // exits sends message 289 to MainActivity's handler before finishing.
        MainActivity.handler.sendEmptyMessage(289);
        finish();
    }

    //初始化控件
    public void initView()
    {
        MainLayout = findViewById(R.id.mainlayout);
        title = findViewById(R.id.title);
        tv1 = findViewById(R.id.f6_tv0);
        tv2 = findViewById(R.id.f6_tv2);
        tv3 = findViewById(R.id.f6_tv3);
        tv4 = findViewById(R.id.f6_tv4);
        tv5 = findViewById(R.id.f6_tv5);
        tv6 = findViewById(R.id.f6_tv6);
        tv7 = findViewById(R.id.f6_tv7);
        tv8 = findViewById(R.id.f6_tv8);
        tv9 = findViewById(R.id.f6_tv9);
        back = findViewById(R.id.back);
        bn1 = findViewById(R.id.f6_bn1);
        bn2 = findViewById(R.id.f6_bn2);
        bn3 = findViewById(R.id.f6_bn3);
        bn4 = findViewById(R.id.f6_bn4);
        bn5 = findViewById(R.id.f6_bn5);
        rg1 = findViewById(R.id.f6_rg1);
        rg2 = findViewById(R.id.f6_rg2);
        rg3 = findViewById(R.id.f6_rg3);
        rb1 = findViewById(R.id.f6_rb1);
        rb2 = findViewById(R.id.f6_rb2);
        rb3 = findViewById(R.id.f6_rb3);
        rb4 = findViewById(R.id.f6_rb4);
        rb5 = findViewById(R.id.f6_rb5);
        rb6 = findViewById(R.id.f6_rb6);
        cb1 = findViewById(R.id.f6_cb1);
        et1 = findViewById(R.id.f6_et1);
        et2 = findViewById(R.id.f6_et2);
        et3 = findViewById(R.id.f6_et3);
    }

    //初始化数据
    public void initData()
    {
        // rb3/rb4 select LAN or WAN and rb5/rb6 select IP or domain. The two outer branches fill
        // the fields in the same way and differ only in whether the address fields and the
        // IP/domain choice can be edited.
        outtime = Public.outtime;
        if (Public.ifintranet)
        {
            // On LAN the address, port and address-type controls are read-only, but they still
            // show the stored values. et3 stays editable in every mode.
            rb3.setChecked(true);
            rb4.setChecked(false);
            et1.setEnabled(false);
            et2.setEnabled(false);
            rb5.setEnabled(false);
            rb6.setEnabled(false);
            if(Public.ifip)
            {
                rb5.setChecked(true);
                rb6.setChecked(false);
                et1.setText(Public.IPaddress);
                et2.setText(Public.IPport);
                et3.setText(Public.password);
            }
            else
            {
                rb5.setChecked(false);
                rb6.setChecked(true);
                et1.setText(Public.domainname);
                et2.setText(Public.domainport);
                et3.setText(Public.password);
            }
        }
        else
        {
            rb3.setChecked(false);
            rb4.setChecked(true);
            et1.setEnabled(true);
            et2.setEnabled(true);
            rb5.setEnabled(true);
            rb6.setEnabled(true);
            if(Public.ifip)
            {
                rb5.setChecked(true);
                rb6.setChecked(false);
                et1.setText(Public.IPaddress);
                et2.setText(Public.IPport);
                et3.setText(Public.password);
            }
            else
            {
                rb5.setChecked(false);
                rb6.setChecked(true);
                et1.setText(Public.domainname);
                et2.setText(Public.domainport);
                et3.setText(Public.password);
            }
        }
        // The checkbox reflects the in-memory flag. Its listener is not attached yet, so this does
        // not write a preference.
        if (Public.ifremember)
            cb1.setChecked(true);
        else
            cb1.setChecked(false);
    }

    //更新界面
    public void upView()
    {
        // Texts and hints are chosen from Public.language. The language radio buttons are checked
        // here to match it, and saveData later reads rb1 to decide which language to store.
        if (Public.language == Public.LANGUAGE.english) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            title.setText("Settings");
            tv1.setText("Background Image");
            tv2.setText("Language");
            tv3.setText("Control mode");
            tv4.setText("Connection mode");
            et2.setHint("Please enter the Port.");
            et3.setHint("Please enter the Password.");
            if (Public.ifip) {
                et1.setHint("Please enter the IP.");
                tv5.setText("IP Addresses:");
            } else {
                et1.setHint("Please enter the Domain name.");
                tv5.setText("Domain Name:");
            }
            tv6.setText("Port:");
            tv7.setText("Password:");
            tv8.setText("Timeout time:");
            // This line reads outtime, so upView has to run after initData has loaded
            // Public.outtime.
            tv9.setText(outtime+" S");
            rb5.setText("IP addresses");
            rb6.setText("Domain name");
            rb3.setText("LAN");
            rb4.setText("WAN");
            rb1.setText("English");
            rb2.setText("Chinese");
            bn1.setText("Change");
            bn2.setText("Generate");
            bn3.setText("Restore");
            bn4.setText("Apply");
            bn5.setText("Select");
            cb1.setText("Remember and Auto connection");
        } else {
            rb2.setChecked(true);
            rb1.setChecked(false);
            title.setText("配置");
            tv1.setText("背景图片");
            tv2.setText("软件语言");
            tv3.setText("控制方式");
            tv4.setText("接入方式");
            et2.setHint("请输入端口号");
            et3.setHint("请输入密码(6位)");
            if (Public.ifip) {
                et1.setHint("请输入IP地址");
                tv5.setText("地址:");
            } else {
                et1.setHint("请输入域名");
                tv5.setText("域名:");
            }
            tv6.setText("端口:");
            tv7.setText("密码:");
            tv8.setText("超时时间:");
            tv9.setText(outtime+" 秒");
            rb5.setText("IP地址");
            rb6.setText("域名");
            rb3.setText("内网");
            rb4.setText("外网");
            rb1.setText("英语");
            rb2.setText("中文");
            bn1.setText("选择图片");
            bn2.setText("软件生成");
            bn3.setText("恢复默认");
            bn4.setText("立即应用");
            bn5.setText("选择");
            cb1.setText("记住设置以后自动连接");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration2);
        // 设置沉浸式状态栏；
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The order matters: the views must be bound before initData touches them, and upView
        // needs the outtime that initData sets.
        initView();
        initData();
        upView();
        Public.initBackground(this, MainLayout,false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing LAN only locks the address controls. It leaves their text as it is, and
                // saveData still stores it under the keys that the rb5/rb6 choice selects.
                if (checkedId == R.id.f6_rb3) {
                    et1.setEnabled(false);
                    et2.setEnabled(false);
                    rb5.setEnabled(false);
                    rb6.setEnabled(false);
                }
                // Choosing WAN unlocks the controls and reloads them from Public, so text typed
                // before the switch is replaced with the stored values.
                if (checkedId == R.id.f6_rb4) {
                    et1.setEnabled(true);
                    et2.setEnabled(true);
                    rb5.setEnabled(true);
                    rb6.setEnabled(true);
                    // Checking rb5 or rb6 here can also fire the rg3 listener, which fills the
                    // same fields again from the same Public values.
                    if (Public.ifip) {
                        rb5.setChecked(true);
                        rb6.setChecked(false);
                        et1.setText(Public.IPaddress);
                        et2.setText(Public.IPport);
                        et3.setText(Public.password);
                    } else {
                        rb5.setChecked(false);
                        rb6.setChecked(true);
                        et1.setText(Public.domainname);
                        et2.setText(Public.domainport);
                        et3.setText(Public.password);
                    }
                }
            }
        });
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing between IP and domain relabels et1 and reloads all three fields from
                // Public. Example: choosing rb6 shows Public.domainname and Public.domainport, and
                // unsaved edits are lost.
                if (checkedId == R.id.f6_rb5) {
                    if (Public.language == Public.LANGUAGE.english) {
                        et1.setHint("Please enter the IP.");
                        tv5.setText("IP Addresses:");
                    } else {
                        et1.setHint("请输入IP地址");
                        tv5.setText("地址:");
                    }
                    et1.setText(Public.IPaddress);
                    et2.setText(Public.IPport);
                    et3.setText(Public.password);
                }
                if (checkedId == R.id.f6_rb6) {
                    if (Public.language == Public.LANGUAGE.english) {
                        et1.setHint("Please enter the Domain name.");
                        tv5.setText("Domain Name:");
                    } else {
                        et1.setHint("请输入域名");
                        tv5.setText("域名:");
                    }
                    et1.setText(Public.domainname);
                    et2.setText(Public.domainport);
                    et3.setText(Public.password);
                }
            }
        });
        cb1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean value) {
                // This is written straight away, without waiting for Apply. The stored encoding is
                // inverted: checked stores "0" and unchecked stores "1", which matches the values
                // saveData writes.
                if (value) {
                    Pservice = new PreferenceService(SettingActivity.this);
                    Pservice.saveone(0, "ifremember", "0");
                } else {
                    Pservice = new PreferenceService(SettingActivity.this);
                    Pservice.saveone(0, "ifremember", "1");
                }
            }
        });
        bn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image selector only opens when external storage read/write access is
                // granted; otherwise a message from the Language table is shown.
                if (Public.isGrantExternalRW(SettingActivity.this))
                {
                    ImageSelectorActivity.start(SettingActivity.this,
                            1,
                            2,
                            false,
                            false,
                            false);
                }
                else
                {
                    Toast.makeText(SettingActivity.this,Language.get(883),Toast.LENGTH_LONG).show();
                }
            }
        });
        bn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择生成图片
                Intent getImage = new Intent(SettingActivity.this, TrianglifyActivity.class);
                // Request code 2 is picked up in onActivityResult, which reloads the background
                // after this generator closes.
                startActivityForResult(getImage, 2);
            }
        });
        bn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring shows the bundled drawable at once and stores "0" as the background
                // value.
                MainLayout.setBackgroundResource(R.drawable.mp8);
                Pservice = new PreferenceService(getApplicationContext());
                Pservice.saveone(0, "background", "0");
            }
        });
        bn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // apply() closes the screen only when saveData stored the settings, so a refused
                // password leaves the edits on screen.
                if (saveData()) {
                    apply();
                }
            }
        });
        bn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll1 = (LinearLayout) getLayoutInflater().inflate(R.layout.controller_picker, null);//获取自定义布局
                NumberPicker np1 = (NumberPicker) ll1.findViewById(R.id.np1);
                // The picker allows 1 to 5 seconds and opens at the current outtime.
                np1.setMinValue(1);
                np1.setMaxValue(5);
                np1.setValue(outtime);
                //设置事件监听
                np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // outtime and tv9 change on every scroll. Because the dialog has no
                        // confirm button, the last value picked stays in effect after the dialog
                        // is closed, but it is saved only by Apply.
                        outtime = newVal;
                        if (Public.language == Public.LANGUAGE.english) {
                            tv9.setText(outtime+" S");
                        } else {
                            tv9.setText(outtime+" 秒");
                        }
                    }
                });
                if (Public.language == Public.LANGUAGE.english) {
                    AlertDialog mAlertDialog = new AlertDialog.Builder(SettingActivity.this)
                            .setTitle("Timeout time").setView(ll1).create();
                    mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
                    mAlertDialog.show();
                    Public.getWindowsSize();
                    // The size is set after show(), once the dialog window exists.
                    Public.setDialogSize2(SettingActivity.this, mAlertDialog);

                } else {
                    AlertDialog mAlertDialog = new AlertDialog.Builder(SettingActivity.this)
                            .setTitle("超时时间").setView(ll1).create();
                    mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
                    mAlertDialog.show();
                    Public.getWindowsSize();
                    Public.setDialogSize2(SettingActivity.this, mAlertDialog);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 66 updates the stored background.
        if (resultCode == RESULT_OK && requestCode == 66) {
            try {
                // The picked path is the first entry of "outputList". A null intent, a missing
                // list or an empty list throws an exception and falls through to the URI route
                // below.
                ArrayList<String> images = data.getStringArrayListExtra("outputList");
                imgpath = images.get(0);
                Pservice = new PreferenceService(getApplicationContext());
                Pservice.saveone(0, "background", imgpath);
                Public.initBackground(this,MainLayout,true);
            } catch (Exception e) {
                try {
                    Uri originalUri = data.getData();//获得图片的uri
                    imgpath = Uri.parse(originalUri.toString()).toString();
                    imgpath = imgpath.replace("file://", "");
                    Pservice = new PreferenceService(getApplicationContext());
                    Pservice.saveone(0, "background", imgpath);
                    Public.initBackground(this,MainLayout,true);
                } catch (Exception e1) {
                    // If both routes fail, the stored background stays unchanged and a failure
                    // message is shown in the current language.
                    e1.printStackTrace();
                    if (Public.language == Public.LANGUAGE.english) {
                        Toast.makeText(SettingActivity.this, "Change the background Failed.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingActivity.this, "更换背景失败.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 2)
        {
            // This branch is reached only when the result was not an OK result for request code
            // 66. For request 2 it reloads the background from storage with false, whatever the
            // result code was.
            Public.initBackground(this,MainLayout,false);
        }
    }

    public void apply() {
        // Message 272 is sent before onBackPressed, which adds message 289, so the handler
        // receives 272 first.
        MainActivity.handler.sendEmptyMessage(272);
        onBackPressed();
    }


    public boolean saveData() {
        // The password must be exactly 6 characters. Otherwise nothing at all is saved, including
        // language, mode and timeout, and false is returned.
        if (et3.getText().toString().length() != 6) {
            if (Public.language == Public.LANGUAGE.english) {
                Toast.makeText(SettingActivity.this, "Length of the password is not 6.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SettingActivity.this, "密码长度不是6位", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            Pservice = new PreferenceService(SettingActivity.this);
            // The language is read from rb1 when saving; any state other than rb1 checked stores
            // "simple_chinese".
            if (rb1.isChecked()) {
                Pservice.saveone(0, "language", "english");
            } else {
                Pservice.saveone(0, "language", "simple_chinese");
            }
            //接入方式
            if (rb3.isChecked()) {
                // LAN (rb3) stores "0" and WAN stores "1".
                Pservice.saveone(0, "ifintranet", "0");
            } else {
                Pservice.saveone(0, "ifintranet", "1");
            }
            //IP方式
            if (rb5.isChecked()) {
                // Only the fields for the chosen address type are overwritten. For example, saving
                // in IP mode leaves the stored domainname and domainport as they were. The
                // password is stored in both branches.
                Pservice.saveone(0, "ifIP", "0");
                Pservice.saveone(0, "IPaddress", et1.getText().toString());
                Pservice.saveone(0, "IPport", et2.getText().toString());
                Pservice.saveone(0, "password", et3.getText().toString());
            } else {
                Pservice.saveone(0, "ifIP", "1");
                Pservice.saveone(0, "domainname", et1.getText().toString());
                Pservice.saveone(0, "domainport", et2.getText().toString());
                Pservice.saveone(0, "password", et3.getText().toString());
            }
            if (cb1.isChecked()) {
                Pservice.saveone(0, "ifremember", "0");
            } else {
                Pservice.saveone(0, "ifremember", "1");
            }
            // Of the values saved here, only the timeout is also copied into Public. The other
            // settings go to preferences only.
            Pservice.saveone(0, "outtime",Integer.toString(outtime));
            Public.outtime = outtime;
            if (Public.language == Public.LANGUAGE.english) {
                Toast.makeText(SettingActivity.this, "Save OK", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }
}
