/*
 * Collects registration details from a form, checks them locally, and posts them to the server to
 * create an account. The register button's listener checks the required fields, the email format,
 * the phone length and that the two passwords match. It then builds a UserInfo and calls
 * userRegister, but only when the network is connected. userRegister posts the fields plus the sex
 * label chosen in the spinner, and its callback passes the outcome as a Message to the handler.
 * The handler shows a toast and, on success, opens LoginActivity and closes this screen.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.midetor.gisxy.collector.Component.ClearEditText;
import com.midetor.gisxy.collector.InfoEntity.UserInfo;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.NetworkManager;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Utils.okhttp.CallBackUtil;
import com.midetor.gisxy.collector.Utils.okhttp.OkhttpUtil;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.SpinnerAdapter;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    ClearEditText ET_UserName;
    ClearEditText ET_Passwd;
    ClearEditText ET_Passwd2;
    ClearEditText ET_Name;
    ClearEditText ET_Email;
    ClearEditText ET_Phone;
    ClearEditText ET_Address;
    ClearEditText ET_Company;

    private String[] mStringArray;
    /**
     * Shared state: the spinner listener writes this label and userRegister reads it, so this
     * default is sent if the listener never replaces it.
     */
    private String sex_Lable = "男";

    /**
     * Both server outcomes arrive here with what 1 and are told apart only by comparing obj with
     * the exact strings set in onResponse. If either side's text changes alone, the message
     * matches no branch and nothing is shown.
     */
    private Handler handler = new Handler() {//主线程
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj.toString().equals("用户注册成功")) {
                        Toast.makeText(RegisterActivity.this, "用户注册成功！", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        // Closing this activity after starting login keeps it out of the back
                        // stack, so back from login does not return to the filled form.
                        finish();
                    } else if (msg.obj.toString().equals("用户名已存在")) {
                        Toast.makeText(RegisterActivity.this, "用户名已存在！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ET_UserName = findViewById(R.id.p_username);
        ET_Passwd = findViewById(R.id.p_pswd);
        ET_Passwd2 = findViewById(R.id.p_pswd2);
        ET_Name = findViewById(R.id.p_name);
        ET_Email = findViewById(R.id.p_email);
        ET_Phone = findViewById(R.id.p_phone);
        ET_Address = findViewById(R.id.p_address);
        ET_Company = findViewById(R.id.p_company);

        final Spinner spinnerMode = findViewById(R.id.p_sex);

        Button btn_Register = findViewById(R.id.btn_register);

        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name, address and company are left out of this check, so they can be sent as
                // empty strings.
                if (ET_UserName.getText().toString().equals("")
                        || ET_Passwd.getText().toString().equals("")
                        || ET_Passwd2.getText().toString().equals("")
                        || ET_Email.getText().toString().equals("")
                        || ET_Phone.getText().toString().equals("")) {
                    ToastUtils.showShort(RegisterActivity.this, "请先完善必填信息");

                } else {
                    // 检验邮箱和电话的格式是否正确
                    if (!isEmail(ET_Email.getText().toString())) {
                        ToastUtils.showShort(RegisterActivity.this, "邮箱信息输入错误");
                        return;
                    }
                    // Only the length is checked, not the characters: any 11-character entry
                    // passes, while a 10-digit number is rejected.
                    if (ET_Phone.getText().toString().length() != 11) {
                        ToastUtils.showShort(RegisterActivity.this, "联系电话输入错误");
                        return;
                    }
                    // The password match is tested after the format checks, so a bad email or
                    // phone is reported before a password mismatch.
                    if (ET_Passwd.getText().toString().equals(ET_Passwd2.getText().toString())) {

                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserName(ET_UserName.getText().toString());
                        userInfo.setPasswd(ET_Passwd.getText().toString());
                        userInfo.setName(ET_Name.getText().toString());
                        userInfo.setEmail(ET_Email.getText().toString());
                        userInfo.setPhone(ET_Phone.getText().toString());
                        userInfo.setAddress(ET_Address.getText().toString());
                        userInfo.setCompany(ET_Company.getText().toString());

                        // When offline, the UserInfo built above is discarded, nothing is sent and
                        // nothing is retried.
                        if (NetworkManager.isNetworkConnected(RegisterActivity.this)) {
                            userRegister("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.userRegister, userInfo);
                        } else {
                            ToastUtils.showShort(RegisterActivity.this, "请检查网络设置");
                        }

                    } else {
                        ToastUtils.showShort(RegisterActivity.this, "两次输入密码不一致");
                    }
                }

            }
        });

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Spinner
        mStringArray = getResources().getStringArray(R.array.spinnersex);
        //新建Adapter
        SpinnerAdapter mAdapter = new SpinnerAdapter(RegisterActivity.this, mStringArray);
        // The same string array feeds the adapter and getItemAtPosition, so the label sent is
        // exactly the displayed item text.
        spinnerMode.setAdapter(mAdapter);
        //监听相应
        spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sex_Lable = (String) spinnerMode.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends the form as key/value pairs through OkhttpUtil. The map keys must match what the
     * server expects, because the response is read only through its status field.
     */
    private void userRegister(String url, UserInfo userInfo) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("UserName", userInfo.getUserName());
        paramsMap.put("Passwd", userInfo.getPasswd());
        paramsMap.put("Name", userInfo.getName());
        paramsMap.put("Email", userInfo.getEmail());
        paramsMap.put("Address", userInfo.getAddress());
        paramsMap.put("Company", userInfo.getCompany());
        paramsMap.put("Phone", userInfo.getPhone());
        paramsMap.put("Sex", sex_Lable);
        // Level is fixed for every account made on this screen, whatever the user entered.
        paramsMap.put("Level", "注册");

        OkhttpUtil.okHttpPost(url, paramsMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showShort(RegisterActivity.this, "用户注册失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Message msg = Message.obtain();

                    // Status is read through toString and then parseInt, so both a JSON number and
                    // a numeric string work. A missing key or a non-numeric value throws and ends
                    // in the catch, which shows the failure toast.
                    if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                        msg.what = 1;
                        // arg1 is set but never read by the handler.
                        msg.arg1 = 200;
                        msg.obj = "用户注册成功";
                        handler.sendMessage(msg);
                    } else if (Integer.parseInt(jsonObject.get("status").toString()) == -999) {
                        msg.what = 1;
                        msg.arg1 = 200;
                        msg.obj = "用户名已存在";
                        handler.sendMessage(msg);
                    } else {
                        // Any status other than 1 or -999 is reported only as a generic failure,
                        // without a Message to the handler.
                        ToastUtils.showShort(RegisterActivity.this, "用户注册失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(RegisterActivity.this, "用户注册失败");
                }
            }
        });
    }


    //返回键关闭当前界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exitActivity and then still passes the event to super, which handles the back
        // key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();//处理页面返回
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 邮箱正则表达式验证
     */
    public static boolean isEmail(String strEmail) {
        // The name before @ and the domain label each need at least two characters, because each
        // begins and ends with a letter or digit. The final suffix needs at least two letters. So
        // a single character before @ or a one-letter suffix fails.
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    /**
     * 退出界面
     */
    private void exitActivity() {
        // Kept as a separate method so the back key and any later exit path share one place to
        // close the screen.
        this.finish();
    }

}
