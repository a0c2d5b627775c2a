/*
 * Builds one dialog layout for several modes chosen by an int. Every mode shows the title, the
 * label and the optional GPS text. Mode 1 adds the stored server address, 2 an editable tolerance,
 * 3 three password fields and 4 a basemap radio group. Initial values come from
 * Constant.getParams(); results are read back from the Builder's public fields when a button
 * listener runs, and nothing is written back to the params here.
 */
package com.midetor.gisxy.collector.Component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;

import java.util.Map;

/**
 * 自定义对话框：0 地图采集信息，1 服务器地址，2 覆盖度容差，3 修改密码，4 在线底图选择
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Collects texts and listeners; create() inflates a fresh layout on every call. A mode outside
     * 1 to 4 shows only the common parts.
     */
    public static class Builder {
        private Context context;
        private int mode;
        private String title;
        private String label;
        private String gpsinfo;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        //以下字段指向最近一次create()生成的对话框
        public EditText serverAddress; //服务器地址
        /**
         * ndi_t and selMap are plain strings updated by listeners while the dialog is open, so
         * button callbacks read them from the Builder rather than from views.
         */
        public String ndi_t;      //覆盖度容差（千分之几）
        public String selMap;     //在线底图名称
        public EditText oldPwd;   //原密码
        public EditText newPwd;   //新密码
        public EditText newPwdAgain; //确认新密码

        public Builder(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setGpsinfo(String gpsinfo) {
            this.gpsinfo = gpsinfo;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Dialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.custom_dialog_label)).setText(label);
            // A null gpsinfo leaves that text view as the layout defines it.
            if (gpsinfo != null) {
                TextView gpsView = (TextView) layout.findViewById(R.id.custom_dialog_gpsinfo);
                gpsView.setText(gpsinfo);
                gpsView.setVisibility(View.VISIBLE);
            }
            // The four edit texts are looked up in every mode, so the public fields are assigned
            // whichever mode is used; only the mode's own fields are made visible.
            serverAddress = (EditText) layout.findViewById(R.id.custom_dialog_cardid);
            oldPwd = (EditText) layout.findViewById(R.id.custom_dialog_pwd0);
            newPwd = (EditText) layout.findViewById(R.id.custom_dialog_lon);
            newPwdAgain = (EditText) layout.findViewById(R.id.custom_dialog_lat);
            if (mode == 1) {
                serverAddress.setText(Constant.getParams().get("serverIP"));
                serverAddress.setVisibility(View.VISIBLE);
            } else if (mode == 2) {
                // ndi_t starts as the stored value, which is null when the key is absent, and then
                // tracks non-empty edits.
                ndi_t = Constant.getParams().get("ndi_tolerance");
                EditText ndiEdit = (EditText) layout.findViewById(R.id.custom_dialog_ndi);
                ndiEdit.setText(ndi_t);
                ndiEdit.setVisibility(View.VISIBLE);
                ndiEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //空输入保留上一次的数值
                        if (s.length() > 0) {
                            ndi_t = s.toString();
                        }
                    }
                });
            } else if (mode == 3) {
                oldPwd.setVisibility(View.VISIBLE);
                newPwd.setVisibility(View.VISIBLE);
                newPwdAgain.setVisibility(View.VISIBLE);
            } else if (mode == 4) {
                Map<String, String> params = Constant.getParams();
                selMap = params.get("basemap");
                RadioGroup mapGroup = (RadioGroup) layout.findViewById(R.id.custom_dialog_map);
                // Only an exact match on the tdt name checks the tdt button. Any other or missing
                // value, including null, checks the other button.
                mapGroup.check("天地图".equals(selMap) ? R.id.custom_dialog_map_tdt : R.id.custom_dialog_map_google);
                // selMap is normalised to match the checked button, so it holds one of the two
                // names even before the user touches the group.
                selMap = "天地图".equals(selMap) ? "天地图" : "Google地图";
                mapGroup.setVisibility(View.VISIBLE);
                mapGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selMap = checkedId == R.id.custom_dialog_map_tdt ? "天地图" : "Google地图";
                    }
                });
            }
            // Each button reports BUTTON_POSITIVE or BUTTON_NEGATIVE as its which code, so one
            // DialogInterface listener can tell them apart.
            setButton((Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
            setButton((Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                               final Dialog dialog, final int which) {
            // A null text hides the button, so leaving out setPositiveButton or setNegativeButton
            // removes that button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener replaces dismissal and must dismiss the dialog itself,
                    // which lets it keep the dialog open on bad input. Without a listener the
                    // button only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
