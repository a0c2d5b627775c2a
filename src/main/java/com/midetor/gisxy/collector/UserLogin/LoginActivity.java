/*
 * Launch screen that restores saved login settings and signs the user in against the server.
 * onCreate creates SdCardDBHelper first, then reads Constant.getParams(), so the stored serverIP,
 * user and uid are in place before any request is made. The login button and the auto-login check
 * both end in userLogin. userLogin posts the credentials as a form through OkhttpUtil. On status 1
 * it saves the credentials, uid and check-box choices with Constant.updateParams, sets
 * CURRENT_USER and UID, opens MapActivity and finishes.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midetor.gisxy.collector.Component.ClearEditText;
import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.NetworkManager;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Utils.okhttp.CallBackUtil;
import com.midetor.gisxy.collector.Utils.okhttp.OkhttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户登录 (启动界面)
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Bound in onCreate; the three check boxes are read again inside the login response, so their
     * state when the reply arrives is what gets saved.
     */
    private ClearEditText et_user;
    private ClearEditText et_password;
    private CheckBox cb_rememberuser;
    private CheckBox cb_rememberpsd;
    private CheckBox cb_autologin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 先建立数据库, 之后才能读取参数
        new SdCardDBHelper(getApplicationContext());
        // 保存的参数写回 Constant
        Map<String, String> params = Constant.getParams();
        // A saved value replaces the Constant field only when it is non-empty, so a missing or
        // blank entry leaves the field's current value untouched.
        if (!TextUtils.isEmpty(params.get("serverIP"))) {
            Constant.SERVER_IP = params.get("serverIP");
        }
        if (!TextUtils.isEmpty(params.get("user"))) {
            Constant.CURRENT_USER = params.get("user");
        }
        if (!TextUtils.isEmpty(params.get("uid"))) {
            Constant.UID = params.get("uid");
        }

        et_user = findViewById(R.id.login_user);
        et_password = findViewById(R.id.login_password);
        cb_rememberuser = (CheckBox) findViewById(R.id.login_rememberuser);
        cb_rememberpsd = (CheckBox) findViewById(R.id.login_rememberpsd);
        cb_autologin = (CheckBox) findViewById(R.id.login_autologin);

        // The remember flags are saved through String.valueOf(boolean), so only the exact text
        // "true" checks a box; a missing entry gives null and leaves it unchecked.
        cb_rememberuser.setChecked("true".equals(params.get("rememberuser")));
        cb_rememberpsd.setChecked("true".equals(params.get("rememberpsd")));
        // 退出登录写入 "2", 不再自动登录
        cb_autologin.setChecked("1".equals(params.get("isautologin")));
        if (cb_rememberuser.isChecked()) {
            et_user.setText(params.get("user"));
        }
        if (cb_rememberpsd.isChecked()) {
            et_password.setText(params.get("password"));
        }

        Button btn_login = (Button) findViewById(R.id.login_btn);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = et_user.getText().toString();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(LoginActivity.this, "请输入用户名和密码");
                    return;
                }
                userLogin(user, password);
            }
        });

        TextView tv_register = (TextView) findViewById(R.id.login_register);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        // 自动登录
        if (cb_autologin.isChecked() && !TextUtils.isEmpty(params.get("user"))
                && !TextUtils.isEmpty(params.get("password"))) {
            // Auto-login uses the saved values, not the text fields, so it works even with both
            // remember boxes off; it needs isautologin equal to "1" and both saved strings
            // non-empty.
            userLogin(params.get("user"), params.get("password"));
        }
    }

    /**
     * 登录: 成功后保存用户信息并打开地图
     */
    private void userLogin(final String user, final String password) {
        // Without an active connection nothing is sent and only a toast appears.
        if (!NetworkManager.isNetworkConnected(this)) {
            ToastUtils.showShort(this, "请检查网络设置");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("UserName", user);
        paramsMap.put("Passwd", password);
        // Plain concatenation of the server address and the two path parts; if the result does not
        // parse, OkhttpUtil reports it through onFailure.
        String url = "http://" + Constant.SERVER_IP + Constant.serverContent + Constant.userLogin;
        // Both callbacks run on the main thread through CallBackUtil, so the toasts, startActivity
        // and finish() are called from the UI thread.
        OkhttpUtil.okHttpPost(url, paramsMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e(TAG, "登录失败: " + e);
                ToastUtils.showShort(LoginActivity.this, "登录失败，请检查服务器地址");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Going through toString accepts status as the number 1 or the string "1"; a
                    // missing key or non-numeric value throws and ends in the generic failure
                    // toast.
                    int status = Integer.parseInt(jsonObject.get("status").toString());
                    if (status == 1) {
                        String uid = jsonObject.getJSONObject("data").get("UID").toString();
                        Map<String, String> saved = new HashMap<>();
                        saved.put("user", user);
                        saved.put("password", password);
                        saved.put("uid", uid);
                        saved.put("rememberuser", String.valueOf(cb_rememberuser.isChecked()));
                        saved.put("rememberpsd", String.valueOf(cb_rememberpsd.isChecked()));
                        // Saved as "1" or "0", while onCreate accepts only "1", so any other
                        // stored value, such as the "2" written on logout, disables auto-login.
                        saved.put("isautologin", cb_autologin.isChecked() ? "1" : "0");
                        Constant.updateParams(saved);
                        Constant.CURRENT_USER = user;
                        Constant.UID = uid;

                        startActivity(new Intent(LoginActivity.this, MapActivity.class));
                        // Finishing removes the login screen from the back stack, so going back
                        // from the map does not return here.
                        finish();
                    } else if (status == 0) {
                        ToastUtils.showShort(LoginActivity.this, "用户名或密码错误");
                    } else {
                        ToastUtils.showShort(LoginActivity.this, "登录失败");
                    }
                } catch (Exception e) {
                    // Any exception here, including malformed JSON or a missing data.UID, is
                    // reported as a plain login failure, not as a wrong password.
                    e.printStackTrace();
                    ToastUtils.showShort(LoginActivity.this, "登录失败");
                }
            }
        });
    }
}
