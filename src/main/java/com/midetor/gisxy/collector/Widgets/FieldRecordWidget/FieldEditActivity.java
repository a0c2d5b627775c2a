/*
 * Shows one sampling point, picked by the "pointID" intent extra, in an edit form, and saves
 * changes to its type fields and estimated cover through Constant.updatePointInfos. onCreate binds
 * the views and fills the three dropdowns from Constant.queryAllTypes. It then fills the form from
 * the first matching PointsInfo and wires the save and back buttons. Save checks the required
 * fields and the cover format before building a new PointsInfo. On success it opens
 * VegaLayoutActivity and closes; on failure it stays open with a message.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midetor.gisxy.collector.Component.ClearEditText;
import com.midetor.gisxy.collector.InfoEntity.TypeInfo;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Widgets.VegaLayout.VegaLayoutActivity;
import com.wrbug.editspinner.EditSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldEditActivity extends AppCompatActivity {
    private TextView p_Name, p_Date, p_Longitude, p_Latitude, p_Height, p_Acc;
    private EditSpinner pt_type1, pt_type2, pt_type3;
    private ClearEditText pt_type4, p_modeName;
    private TextView pt_NDI;
    private String ptID;
    private Button ok_btn, caldni_btn, pic_btn, picEnv_btn, getPic_btn, getPicEnv_btn, getSample_btn;
    private ProgressDialog progressDialog;
    private Context context;
    public static final int REQUESTCODE = 1;
    private static String TAG = FieldEditActivity.class.getSimpleName();
    private LinearLayout layoutp = null;
    private String pt_uuid, fileName;
    private float ndi_tolerance;
    private String[] mTypeArray = new String[]{};
    private List<File> mTakePicPathArray = new ArrayList<>();
    private List<File> mTakePicEnvPathArray = new ArrayList<>();
    private File picPath;
    private String lon = "", lat = "";
    private Double sumNDI = 0.0;
    private String[] mStringArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fieldedit);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // The point id is read once here and used again by the save handler, both as the update
        // key and as the id of the new record.
        ptID = bundle.getString("pointID");
        // Only the first result of this query is shown. If the list is empty, the form stays blank
        // and the dropdowns get no items.
        List<PointsInfo> piontInfos = Constant.queryPointById(ptID);
        p_Name = (TextView) findViewById(R.id.p_name);
        p_Date = (TextView) findViewById(R.id.p_date);
        p_Longitude = (TextView) findViewById(R.id.p_lon);
        p_Latitude = (TextView) findViewById(R.id.p_lat);
        p_Height = (TextView) findViewById(R.id.p_height);
        p_Acc = (TextView) findViewById(R.id.p_acc);
        pt_type1 = (EditSpinner) findViewById(R.id.p_type1);
        pt_type2 = (EditSpinner) findViewById(R.id.p_type2);
        pt_type3 = (EditSpinner) findViewById(R.id.p_type3);
        pt_type4 = (ClearEditText) findViewById(R.id.p_type4);
        p_modeName = (ClearEditText) findViewById(R.id.p_estimate);
        pt_NDI = (TextView) findViewById(R.id.p_ndi);

        // Each dropdown gets an expand icon and an empty hint, so an unset type shows nothing
        // instead of a placeholder.
        pt_type1.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type1.setHint("");
        pt_type2.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type2.setHint("");
        pt_type3.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type3.setHint("");


        caldni_btn = (Button) findViewById(R.id.btn_calndi);
        ok_btn = (Button) findViewById(R.id.btn_save);
        List<TypeInfo> typeInfos = Constant.queryAllTypes();
        List<String> list = new ArrayList<>();
        // mTypeArray grows by one slot per type, so it stays the same length and order as list.
        // With three types it goes from 0 to 3 entries.
        for (int i = 0; i < typeInfos.size(); i++) {
            TypeInfo typeinfo = new TypeInfo();
            typeinfo = typeInfos.get(i);
            mTypeArray = Arrays.copyOf(mTypeArray, mTypeArray.length + 1);
            mTypeArray[i] = typeinfo.getValue();
            list.add(typeinfo.getValue());
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, mTypeArray);
        if (piontInfos.size() > 0) {
            PointsInfo pointsinfo = piontInfos.get(0);

            p_Name.setText(pointsinfo.getUser());
            p_Date.setText(pointsinfo.getPt_date());
            p_Longitude.setText(String.valueOf(pointsinfo.getWgs84_x()));
            p_Latitude.setText(String.valueOf(pointsinfo.getWgs84_y()));
            // Accuracy is shown with a meters suffix, so this field's text is for display only and
            // is never read back on save.
            p_Acc.setText(pointsinfo.getGps_acc() + "米");
            p_Height.setText(String.valueOf(pointsinfo.getPt_h()));
            pt_NDI.setText(String.valueOf(pointsinfo.getPt_ndi()));
            p_modeName.setText(pointsinfo.getPt_mode());

            pt_type1.setText(pointsinfo.getType1());
            pt_type2.setText(pointsinfo.getType2());
            pt_type3.setText(pointsinfo.getType3());
            pt_type4.setText(pointsinfo.getType4());
            // Item lists are attached only when the point was found, so the dropdowns have no
            // choices for an unknown id.
            pt_type1.setItemData(list);
            pt_type2.setItemData(list);
            pt_type3.setItemData(list);
        }

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isok = true;
                // Type1 and the NDI text are both required; if either is empty, saving is blocked
                // with a toast.
                if (pt_type1.getText().toString().equals("") || pt_NDI.getText().toString().equals("")) {
                    Toast.makeText(FieldEditActivity.this, "请先完善必填信息", Toast.LENGTH_SHORT).show();
                    isok = false;
                } else {
                    // An empty cover estimate is accepted. Text shorter than three characters must
                    // be exactly "0" or "1", and longer text must start with "0.". For example
                    // "0.35" passes, while "5", "10" and "1.2" fail. Characters after the "0."
                    // prefix are not examined.
                    if (!p_modeName.getText().toString().equals("")) {

                        if (p_modeName.getText().toString().length() < 3) {
                            if (!p_modeName.getText().toString().equals("0") && !p_modeName.getText().toString().equals("1")) {
                                Toast.makeText(FieldEditActivity.this, "请填写有效的估算盖度，为0-1的小数", Toast.LENGTH_SHORT).show();
                                isok = false;
                            } else {
                                isok = true;
                            }
                        } else if (p_modeName.getText().toString().length() > 2 && !p_modeName.getText().toString().substring(0, 2).equals("0.")) {
                            Toast.makeText(FieldEditActivity.this, "请填写有效的估算盖度，为0-1的小数", Toast.LENGTH_SHORT).show();
                            isok = false;
                        }
                    }
                }
                if (isok) {
                    // The new record carries only the id, user, date, height, the four types and
                    // the cover estimate. Its coordinates, accuracy and site id stay null and its
                    // NDI stays at the float default 0. What the stored point keeps for those
                    // fields is decided by Constant.updatePointInfos.
                    PointsInfo pointsInfo = new PointsInfo();
                    pointsInfo.setPt_id(ptID);
                    pointsInfo.setUser(p_Name.getText().toString());
                    pointsInfo.setPt_date(p_Date.getText().toString());
                    // Empty height text is saved as 0, so Double.parseDouble is never handed an
                    // empty string.
                    String p_h_str = p_Height.getText().toString();
                    if (p_h_str.equals("")) {
                        p_h_str = "0";
                    }
                    pointsInfo.setPt_h(Double.parseDouble(p_h_str));
                    pointsInfo.setType1(pt_type1.getText().toString());
                    pointsInfo.setType2(pt_type2.getText().toString());
                    pointsInfo.setType3(pt_type3.getText().toString());
                    pointsInfo.setType4(pt_type4.getText().toString());
                    pointsInfo.setPt_mode(p_modeName.getText().toString());

                    boolean save_status = Constant.updatePointInfos(ptID,pointsInfo);
                    if(save_status){
                        Toast.makeText(FieldEditActivity.this, "采样点信息修改成功", Toast.LENGTH_SHORT).show();
                        // After a successful save, the map layout screen is started and this
                        // activity is finished, so pressing back does not return to the edit form.
                        Intent settingIntent = new Intent(FieldEditActivity.this, VegaLayoutActivity.class);
                        startActivity(settingIntent);
                        FieldEditActivity.this.finish();
                    }else{
                        Toast.makeText(FieldEditActivity.this, "采样点信息修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The back arrow closes the form without saving, discarding any edits.
        ImageView back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to the superclass for
        // its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        FieldEditActivity.this.finish();
    }


}
