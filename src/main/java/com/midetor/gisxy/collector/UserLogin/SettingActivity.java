/*
 * Settings screen for the collector app. It reads the server address, coverage tolerance and
 * online basemap from Constant's parameter map, shows them in text rows, and lets each be edited
 * through a reused CustomDialog.Builder whose confirm handler saves the new value with
 * Constant.updateParams. Other rows log out by resetting the auto-login flag, clear local sample
 * data, change the password with an HTTP POST, and replace the stored type list with an HTTP GET
 * inside a database transaction. The two network callbacks post Messages to the activity's
 * handler, which shows the result toasts. That handler also dismisses the shared progressDialog,
 * which the type-list flow creates before it starts its request.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midetor.gisxy.collector.Component.CustomDialog;
import com.midetor.gisxy.collector.InfoEntity.TypeInfo;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.NetworkManager;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Utils.okhttp.CallBackUtil;
import com.midetor.gisxy.collector.Utils.okhttp.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {

    /**
     * Created during activity construction with the no-argument Handler constructor, so it is
     * bound to the main thread's Looper and handleMessage runs on the UI thread even when network
     * callbacks post to it. A what of 1 carries password results and a what of 2 carries type-list
     * results. The arg1 value of 200 that senders set is never read here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // obj is matched against exact strings, so a what-1 message with any other text
                // shows no toast at all.
                if (msg.obj.toString().equals("密码修改成功")) {
                    Toast.makeText(SettingActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                } else if (msg.obj.toString().equals("密码错误")) {
                    Toast.makeText(SettingActivity.this, "密码错误，请核实原密码", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                // Any what-2 text other than the failure string is treated as success. Both
                // branches dismiss progressDialog, which is only non-null here because what-2
                // messages come solely from the type-list flow that creates it.
                if (msg.obj.toString().equals("更新类型列表失败")) {
                    ToastUtils.showShort(SettingActivity.this, "更新类型列表失败");
                    progressDialog.dismiss();
                } else {
                    ToastUtils.showShort(SettingActivity.this, "更新类型列表成功");
                    progressDialog.dismiss();
                }
            }


        }
    };


    /**
     * The four builders are made once in onCreate and reused on every click. Each click sets the
     * title, label and button listeners again before create(). After confirmation, the entered
     * value is read from the builder's public fields (serverAddress, ndi_t,
     * oldPwd/newPwd/newPwdAgain, selMap).
     */
    private CustomDialog.Builder builder_settingIP;
    private CustomDialog.Builder builder_settingNDI;
    private CustomDialog.Builder builder_settingPSW;
    private CustomDialog.Builder builder_settingMAP;
    /**
     * Assigned anew each time a type-list update is confirmed and dismissed by the handler when
     * the what-2 result arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Rows that display the current setting values. Each one is updated in place when its dialog
     * is confirmed, so the screen shows the new value without reloading the parameters.
     */
    private TextView ip_txt;
    private TextView ivMap_txt;
    private TextView ivNDI_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        //实例化对话框
        builder_settingIP = new CustomDialog.Builder(this, 1);
        builder_settingNDI = new CustomDialog.Builder(this, 2);
        builder_settingPSW = new CustomDialog.Builder(this, 3);
        builder_settingMAP = new CustomDialog.Builder(this, 4);


        //初始化UI组件
        ivNDI_txt = (TextView) findViewById(R.id.iv_ndi);
        ip_txt = (TextView) findViewById(R.id.iv_ip);
        ivMap_txt = (TextView) findViewById(R.id.iv_basemap);
        //加载设置参数
        Map<String, String> params_sys = Constant.getParams();
        ip_txt.setText(params_sys.get("serverIP"));
        // The tolerance is stored as an integer string and shown divided by 1000. For example,
        // "50" gives 50 / 1000f = 0.05, which is displayed as "0.05".
        float f = (float) Integer.parseInt(params_sys.get("ndi_tolerance")) / 1000;
        ivNDI_txt.setText(String.valueOf(f));
        ivMap_txt.setText(params_sys.get("basemap"));

        ip_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_settingIP.setTitle("设置服务器地址");
                builder_settingIP.setLabel("IP:端口");
                builder_settingIP.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //首先更新本地参数文件
                                SettingActivity.this.ip_txt.setText(builder_settingIP.serverAddress.getText().toString());
                                Map<String, String> params_card = new HashMap<String, String>();
                                params_card.put("serverIP", builder_settingIP.serverAddress.getText().toString());
                                Constant.updateParams(params_card);
                                Constant.SERVER_IP = builder_settingIP.serverAddress.getText().toString();
                                dialog.dismiss();
                            }
                        });
                builder_settingIP.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_settingIP.create().show();
            }
        });
        //退出登录按钮
        TextView exitLogin = (TextView) findViewById(R.id.iv_exitlogin);
        exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage("是否确认退出当前用户？");
                builder.setTitle("系统提示");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //重置免登陆参数
                        Map<String, String> params = new HashMap<>();
                        // The isautologin parameter is overwritten before LoginActivity is
                        // started. finish() then removes this screen from the back stack, so
                        // pressing back from the login screen does not return here.
                        params.put("isautologin", "2");
                        Constant.updateParams(params);

                        Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                });
                builder.create().show();
            }
        });
        //在线地图切换
        ivMap_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_settingMAP.setTitle("设置在线底图");
                builder_settingMAP.setLabel("在线底图");
                builder_settingMAP.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //更新信息
                                SettingActivity.this.ivMap_txt.setText(builder_settingMAP.selMap);
                                Map<String, String> params_map = new HashMap<String, String>();
                                params_map.put("basemap", builder_settingMAP.selMap);
                                Constant.updateParams(params_map);
                                ToastUtils.showShort(SettingActivity.this, "在线底图设置会在应用重启时启用");
                                dialog.dismiss();
                            }
                        });
                builder_settingMAP.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_settingMAP.create().show();
            }
        });
        //误差设置
        TextView ndi_toleranceTV = (TextView) findViewById(R.id.iv_ndi);
        ndi_toleranceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_settingNDI.setTitle("设置覆盖度容差参数");
                builder_settingNDI.setLabel("覆盖度容差");
                builder_settingNDI.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ndi_t must be an integer string. "25" displays as 0.025, while
                                // the raw "25" is what gets persisted. A non-integer entry throws
                                // here, before anything is saved or the dialog is dismissed.
                                float f = (float) Integer.parseInt(builder_settingNDI.ndi_t) / 1000;
                                SettingActivity.this.ivNDI_txt.setText(String.valueOf(f));
                                Map<String, String> params_ndi = new HashMap<String, String>();
                                params_ndi.put("ndi_tolerance", builder_settingNDI.ndi_t);
                                Constant.updateParams(params_ndi);
                                dialog.dismiss();
                            }
                        });
                builder_settingNDI.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_settingNDI.create().show();
            }
        });
        //更新种类列表

        TextView getTypeList = (TextView) findViewById(R.id.iv_getlist);
        getTypeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked only when the row is tapped. A connection lost after
                // that is reported through the request's failure callback.
                if (NetworkManager.isNetworkConnected(SettingActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("是否确认更新种类列表？");
                    builder.setTitle("系统提示");
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //弹出提示窗
                            progressDialog = new ProgressDialog(SettingActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                            progressDialog.setMessage("正在更新类型列表，请稍后...");
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            //开启线程
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        //提交并判断
                                        final String listUrl = "http://" + Constant.SERVER_IP + Constant.serverContent
                                                + Constant.getTypeDir;
                                        OkhttpUtil.okHttpGet(listUrl, new CallBackUtil.CallBackString() {
                                            @Override
                                            public void onFailure(Call call, Exception e) {
                                                // Network or transport errors send the same failure
                                                // message as a bad status. The user sees one generic
                                                // failure toast, and the progress dialog is closed.
                                                Message msg = Message.obtain();
                                                msg.what = 2;
                                                msg.arg1 = 200;
                                                msg.obj = "更新类型列表失败";
                                                handler.sendMessage(msg);

                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // The database is obtained before the try block so
                                                // that the finally block can end any transaction
                                                // left open.
                                                SQLiteDatabase db = SdCardDBHelper.getInstance().getWritableDatabase();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    // Only status 1 writes data. A status of 0 or any
                                                    // other value sends the same failure message. A
                                                    // missing status field or non-JSON body throws and
                                                    // lands in the catch block.
                                                    if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                                                        //首先删除所有的（同一事务内，解析出错时保留原列表）
                                                        db.beginTransaction();
                                                        Constant.deleteTypeLists();
                                                        //然后保存新下载的数据
                                                        JSONArray callbackData = (JSONArray) jsonObject.get("data");
                                                        for (int i = 0; i < callbackData.length(); i++) {
                                                            JSONObject typeItem = callbackData.getJSONObject(i);
                                                            TypeInfo typeInfo = new TypeInfo();
                                                            // Code is converted to a string and parsed, which
                                                            // accepts either a JSON number or a numeric string
                                                            // (12 or "12" both give 12). A value such as 12.5
                                                            // throws and aborts the whole update.
                                                            typeInfo.setCode(Integer.parseInt(String.valueOf(typeItem.get("Code"))));
                                                            typeInfo.setValue(String.valueOf(typeItem.get("Value")));
                                                            // Every downloaded entry is saved with type "1".
                                                            typeInfo.setType("1");
                                                            Constant.addTypeInfo(typeInfo);
                                                        }
                                                        // This is reached only after every item has been
                                                        // added. An exception partway through the loop skips
                                                        // it, so endTransaction in the finally block rolls
                                                        // the transaction back.
                                                        db.setTransactionSuccessful();

                                                        Message msg = Message.obtain();
                                                        msg.what = 2;
                                                        msg.arg1 = 200;
                                                        msg.obj = "更新类型列表成功";
                                                        handler.sendMessage(msg);

                                                    } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                                                        Message msg = Message.obtain();
                                                        msg.what = 2;
                                                        msg.arg1 = 200;
                                                        msg.obj = "更新类型列表失败";
                                                        handler.sendMessage(msg);

                                                    } else {
                                                        Message msg = Message.obtain();
                                                        msg.what = 2;
                                                        msg.arg1 = 200;
                                                        msg.obj = "更新类型列表失败";
                                                        handler.sendMessage(msg);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // The callback routes its own parse or database
                                                    // errors through its onFailure. That method ignores
                                                    // the call argument, so passing null is fine, and
                                                    // the user gets the same failure message as for a
                                                    // network error.
                                                    onFailure(null, e);
                                                } finally {
                                                    // The guard is needed because the status-0 and
                                                    // other-status paths never begin a transaction, and
                                                    // endTransaction must only follow a
                                                    // beginTransaction.
                                                    if (db.inTransaction()) {
                                                        db.endTransaction();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            // The request is issued from this worker thread. Results reach the UI
                            // only through handler messages.
                            thread.start();
                        }
                    });
                    builder.create().show();
                } else {
                    ToastUtils.showShort(SettingActivity.this, "请连接网络后再试");
                }

            }

        });
        //清除本地采样点数据
        TextView dataClearTV = (TextView) findViewById(R.id.iv_cleardatas);
        dataClearTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage("是否确认清除本地采样点数据？");
                builder.setTitle("系统提示");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The && chain stops at the first false. If deletePoints succeeds but
                        // deletePictures fails, deletePicsEnv and deletePicsType are never
                        // attempted, and the failure toast is shown even though points are already
                        // gone.
                        if (Constant.deletePoints() && Constant.deletePictures() && Constant.deletePicsEnv() && Constant.deletePicsType()) {
                            ToastUtils.showShort(SettingActivity.this, "本地数据清理成功");
                        } else {
                            ToastUtils.showShort(SettingActivity.this, "本地数据清理失败");
                        }
                    }
                });
                builder.create().show();

            }

        });
        //返回按钮
        ImageView back = (ImageView) findViewById(R.id.iv_back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes settings and returns to the previous screen. Values already confirmed are
                // persisted by that point.
                finish();
            }
        });
        TextView passwdTV = (TextView) findViewById(R.id.iv_passwd);
        passwdTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(SettingActivity.this)) {
                    builder_settingPSW.setTitle("修改密码");
                    builder_settingPSW.setLabel("原密码");
                    builder_settingPSW.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // All three fields must be non-empty, and the new password
                                    // must match its repeat, before any request is sent. The
                                    // dialog is dismissed in every branch, so entries are
                                    // discarded after a validation toast.
                                    if (!builder_settingPSW.oldPwd.getText().toString().equals("")
                                            && !builder_settingPSW.newPwd.getText().toString().equals("")
                                            && !builder_settingPSW.newPwdAgain.getText().toString().equals("")) {
                                        if (builder_settingPSW.newPwd.getText().toString().equals(builder_settingPSW.newPwdAgain.getText().toString())) {

                                            HashMap<String, String> paramsMap = new HashMap<>();
                                            // The server identifies the account by
                                            // Constant.CURRENT_USER and checks the old password
                                            // (Passwd) before applying newPasswd.
                                            paramsMap.put("UserName", Constant.CURRENT_USER);
                                            paramsMap.put("Passwd", builder_settingPSW.oldPwd.getText().toString());
                                            paramsMap.put("newPasswd", builder_settingPSW.newPwd.getText().toString());

                                            OkhttpUtil.okHttpPost("http://" + Constant.SERVER_IP + Constant.serverContent
                                                    + Constant.setPWD, paramsMap, new CallBackUtil.CallBackString() {
                                                @Override
                                                public void onFailure(Call call, Exception e) {
                                                    // This handles transport failures and, by way of the
                                                    // catch below, unparseable responses.
                                                    ToastUtils.showShort(SettingActivity.this, "密码修改失败");
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    //处理结果
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        Message msg = Message.obtain();
                                                        // Status 1 means changed and status 0 means the old
                                                        // password was wrong. Both go through the handler as
                                                        // what-1 messages. Any other status shows a generic
                                                        // failure toast from this callback.
                                                        if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                                                            //修改成功
                                                            msg.what = 1;
                                                            msg.arg1 = 200;
                                                            msg.obj = "密码修改成功";
                                                            handler.sendMessage(msg);
                                                        } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                                                            //原密码错误
                                                            msg.what = 1;
                                                            msg.arg1 = 200;
                                                            msg.obj = "密码错误";
                                                            handler.sendMessage(msg);
                                                        } else {
                                                            ToastUtils.showShort(SettingActivity.this, "密码修改失败");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        onFailure(null, e);
                                                    }

                                                }
                                            });

                                        } else {
                                            ToastUtils.showShort(SettingActivity.this, "两次密码不一致");
                                        }

                                    } else {
                                        ToastUtils.showShort(SettingActivity.this, "请填写密码信息");
                                    }

                                    dialog.dismiss();
                                }
                            });
                    builder_settingPSW.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder_settingPSW.create().show();
                } else {
                    ToastUtils.showShort(SettingActivity.this, "请连接网络后再试");

                }
            }
        });

    }

    /**
     * For the back key the activity is finished, and then the event is still passed to super.
     * Other keys get only the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The single exit path used by the back key. It does nothing beyond finish(); settings were
     * already saved as each dialog was confirmed.
     */
    private void exitActivity(){

        finish();
    }
}
