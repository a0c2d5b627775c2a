/*
 * Records one field sample point. The screen takes a point string from the launching intent and
 * shows its coordinates, GPS accuracy and height, remembered type choices, a site ID built from
 * the user ID plus a local counter, and the time. Photos are taken through the camera app;
 * onActivityResult sorts each one by its file-name suffix into one of three lists and stores a
 * database record tied to pt_uuid. Coverage is averaged over the sample photos on a worker thread
 * and comes back through mHandler; saving validates the form and stores a PointsInfo through
 * Constant. Photos deleted in the viewer come back through onPhotoDeleted.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midetor.gisxy.collector.Component.ClearEditText;
import com.midetor.gisxy.collector.Coverage.CoverageCal;
import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.InfoEntity.TypeInfo;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.CoordTransformUtils;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Widgets.QueryWidget.QueryWidget;
import com.wrbug.editspinner.EditSpinner;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen must be started with a "pt" string extra holding comma-separated values: either
 * "lon,lat" from a map pick, or "lon,lat,accuracy,gpsHeight" from GPS. onCreate reads at least the
 * first two values without checking the count.
 */
public class FieldRecordActivity extends AppCompatActivity {
    private static String TAG = "FieldRecordActivity";
    /**
     * Every camera launch uses this one code. The kind of photo is recovered from the file name
     * that picPath points to, not from the request code.
     */
    public static final int REQUESTCODE = 1;
    private TextView p_Name;
    private LinearLayout layoutp = null;
    private TextView p_Longitude;
    private TextView p_Latitude;
    private TextView p_Height;
    private TextView p_Acc;
    private TextView p_gpsH;

    private EditSpinner pt_type1;
    private EditSpinner pt_type2;
    private EditSpinner pt_type3;
    private ClearEditText pt_type4;
    private ClearEditText p_modeName;

    /**
     * Starts empty so that the loop in onCreate can grow it one slot per type with Arrays.copyOf.
     */
    private String[] mTypeArray = new String[0];
    private String[] mStringArray;

    private Button getSample_btn;

    private Button caldni_btn;
    private TextView p_Date;

    private Button pic_btn;
    private Button picEnv_btn;

    private Button getPic_btn;
    private Button getPicEnv_btn;

    /**
     * The file that the latest camera launch was told to write. onActivityResult reads it to learn
     * what was just taken, so it is also kept in the saved-state bundle.
     */
    private File picPath;
    /**
     * Sample photos; these are the only photos used for coverage calculation and the save check.
     * The next two lists hold the environment photos and the dominant-species photos.
     */
    private List<File> mTakePicPathArray = new ArrayList<File>();
    private List<File> mTakePicEnvPathArray = new ArrayList<File>();
    private List<File> mTakePicTypePathArray = new ArrayList<File>();
    /**
     * The integer parts of the picked longitude and latitude, used only to build photo file names
     * in takePhoto.
     */
    private String lon = "";
    private String lat = "";
    private String hei = "";
    private Context context;
    private Double sumNDI = 0.0;
    private TextView pt_NDI;

    private Button ok_btn;

    private String fileName;
    private ProgressDialog progressDialog;
    /**
     * The "ndi_tolerance" parameter divided by 1000; for example, a stored "50" becomes 0.05f. It
     * is passed to every NDI_NEW call.
     */
    private float ndi_tolerance;

    private String pt_uuid;

    /**
     * Time of the last save click that got past the two-second gate. It starts at 0, so the first
     * click always passes.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fieldrecord);
        this.context = this;
        // Registration lets onPhotoDeleted receive deleted-photo paths posted by the photo viewer.
        EventBus.getDefault().register(this);//订阅

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // For example, "116.3912,39.9071" gives two parts. Appended accuracy and GPS height make
        // four parts and switch on the GPS-only rows further down.
        final String tem_pt = bundle.getString("pt");
        final String[] pick_pts = tem_pt.split(",");
        // The dot is escaped because split takes a regex. For "116.3912" this keeps "116"; a value
        // with no dot is kept whole.
        final String[] temlon = pick_pts[0].split("\\.");
        lon = temlon[0];
        final String[] temlat = pick_pts[1].split("\\.");
        lat = temlat[0];

        // The ID without hyphens links every photo record taken on this screen to the point saved
        // later. A new one is made each time the screen opens; a screen recreated while the camera
        // is open gets back its ID, photo lists and pending photo from onSaveInstanceState.
        pt_uuid = UUID.randomUUID().toString();
        pt_uuid = pt_uuid.replaceAll("-", "");
        if (savedInstanceState != null) {
            pt_uuid = savedInstanceState.getString("pt_uuid");
            picPath = (File) savedInstanceState.getSerializable("picPath");
            mTakePicPathArray = (List<File>) savedInstanceState.getSerializable("picPaths");
            mTakePicEnvPathArray = (List<File>) savedInstanceState.getSerializable("picEnvPaths");
            mTakePicTypePathArray = (List<File>) savedInstanceState.getSerializable("picTypePaths");
        }

        Map<String, String> params_sys = Constant.getParams();
        // Integer.parseInt requires the stored value to be a whole number in thousandths, such as
        // "50".
        ndi_tolerance = Integer.parseInt(params_sys.get("ndi_tolerance")) / 1000.0f;

        RelativeLayout gpsonly_poi = (RelativeLayout) findViewById(R.id.gpsonly);
        View gpsonly_poi_view = (View) findViewById(R.id.gpsonlyview);
        RelativeLayout gpsonlyh_poi = (RelativeLayout) findViewById(R.id.gpsonly2);
        View gpsonlyh_poi_view = (View) findViewById(R.id.gpsonlyview2);

        this.p_Name = (TextView) findViewById(R.id.p_name);
        this.p_Date = (TextView) findViewById(R.id.p_date);
        this.p_Longitude = (TextView) findViewById(R.id.p_lon);
        this.p_Latitude = (TextView) findViewById(R.id.p_lat);
        this.p_gpsH = (TextView) findViewById(R.id.gps_height);
        this.p_Height = (TextView) findViewById(R.id.p_height);
        this.p_Acc = (TextView) findViewById(R.id.p_acc);

        ImageView type1_photo = (ImageView) findViewById(R.id.type1_photo);
        ImageView type2_photo = (ImageView) findViewById(R.id.type2_photo);
        ImageView type3_photo = (ImageView) findViewById(R.id.type3_photo);

        // These three listeners read pt_type1..3, which are assigned further down in onCreate.
        // Clicks can only arrive after onCreate returns, so the fields are set by then.
        type1_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePhoto puts the chosen type text into the file name, and onActivityResult
                // reads it back as the type name, so a type must be chosen before this photo can
                // be taken.
                if (pt_type1.getText().equals("")) {
                    ToastUtils.showShort(context, "请先选择优势种类型后再拍照");
                } else {
                    takePhoto(1);
                }
            }
        });

        type2_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pt_type2.getText().equals("")) {
                    ToastUtils.showShort(context, "请先选择优势种类型后再拍照");
                }else {
                    takePhoto(2);
                }
            }
        });

        type3_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pt_type3.getText().equals("")) {
                    ToastUtils.showShort(context, "请先选择优势种类型后再拍照");
                }else {
                    takePhoto(3);
                }
            }
        });

        pt_type1 = (EditSpinner) findViewById(R.id.p_type1);
        pt_type1.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type1.setHint("选择类别");
        // Each spinner starts with the value last picked on any point, read from the shared params
        // under "type1", "type2" or "type3".
        pt_type1.setText(String.valueOf(params_sys.get("type1")));
        // Only picking an item from the list writes the choice back, so the next point opens with
        // it. Text typed by hand is not written back.
        pt_type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params_type1 = new HashMap<>();
                params_type1.put("type1", pt_type1.getText());
                Constant.updateParams(params_type1);
            }
        });

        pt_type2 = (EditSpinner) findViewById(R.id.p_type2);
        pt_type3 = (EditSpinner) findViewById(R.id.p_type3);

        pt_type2.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type2.setHint("选择类别");

        pt_type3.setRightImageResource(R.drawable.ic_expand_more_black);
        pt_type3.setHint("选择类别");

        pt_type2.setText(String.valueOf(params_sys.get("type2")));
        pt_type3.setText(String.valueOf(params_sys.get("type3")));

        pt_type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params_type2 = new HashMap<>();
                params_type2.put("type2",pt_type2.getText());
                Constant.updateParams(params_type2);
            }
        });

        pt_type3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params_type3 = new HashMap<>();
                params_type3.put("type3",pt_type3.getText());
                Constant.updateParams(params_type3);
            }
        });

        pt_type4 = (ClearEditText) findViewById(R.id.p_type4);
        p_modeName = (ClearEditText) findViewById(R.id.p_estimate);
        pt_NDI = (TextView) findViewById(R.id.p_ndi);

        this.p_Longitude.setText(pick_pts[0]);
        this.p_Latitude.setText(pick_pts[1]);

        // Four values mean the point came from GPS, so the accuracy and GPS-height rows are made
        // visible. With only two values, these rows keep whatever visibility the layout gives
        // them.
        if (pick_pts.length > 2) {
            gpsonly_poi.setVisibility(View.VISIBLE);
            gpsonly_poi_view.setVisibility(View.VISIBLE);
            gpsonlyh_poi.setVisibility(View.VISIBLE);
            gpsonlyh_poi_view.setVisibility(View.VISIBLE);

            // The trailing "米" is part of the text. The save handler cuts off the last character
            // before parsing these two fields.
            this.p_Acc.setText(pick_pts[2] + "米");
            this.p_gpsH.setText(pick_pts[3] + "米");

            //gcj02转wgs84
            if(params_sys.get("basemap").equals("Google地图")){
                // On the Google base map, GPS coordinates are taken as GCJ-02 and shown as WGS-84,
                // with at most six decimals through getCoordinate. With fewer than four values,
                // the picked values are shown unchanged.
                final double[] point_gc = CoordTransformUtils.transformGCJ02ToWGS84(Double.parseDouble(pick_pts[0]), Double.parseDouble(pick_pts[1]));
                this.p_Longitude.setText(getCoordinate(point_gc[0]));
                this.p_Latitude.setText(getCoordinate(point_gc[1]));
            }
        }


        //获取编号：根据本地计数
        String localCount = params_sys.get("localcount");
        // The save handler rebuilds the same ID from a fresh read of the params, rather than
        // reading this text view.
        this.p_Name.setText(Constant.UID + localCount);

        Calendar cal = Calendar.getInstance();
        // Date parts are taken in GMT+8 and not zero-padded. For example, 2:05:07 PM is shown as
        // "14:5:7".
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(cal.get(Calendar.YEAR));
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DATE));
        String hour;
        if (cal.get(Calendar.AM_PM) == Calendar.AM) {
            hour = String.valueOf(cal.get(Calendar.HOUR));
        } else {
            // HOUR runs 0–11, so adding 12 in the afternoon gives the 24-hour value. For example,
            // 12:30 PM has HOUR 0 and shows 12.
            hour = String.valueOf(cal.get(Calendar.HOUR) + 12);
        }
        String minute = String.valueOf(cal.get(Calendar.MINUTE));
        String second = String.valueOf(cal.get(Calendar.SECOND));
        this.p_Date.setText(year + '-' + month + '-' + day + ' ' + hour + ':' + minute + ':' + second);

        pic_btn = (Button) findViewById(R.id.btn_picture);
        pic_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag -1 adds no suffix, so the file name ends with the time segment.
                // onActivityResult treats that ending as a sample photo.
                takePhoto(-1);
            }
        });

        picEnv_btn = (Button) findViewById(R.id.btn_env_pic);
        picEnv_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 appends "环境", which later routes the photo to the environment list.
                takePhoto(0);
            }
        });

        getPic_btn = (Button) findViewById(R.id.btn_showpics);
        getPic_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTakePicPathArray.size() > 0) {
                    final List<String> images = new ArrayList<String>();
                    for (int i = 0; i < mTakePicPathArray.size(); i++) {
                        images.add("file://" + mTakePicPathArray.get(i).getAbsolutePath());
                    }

                    Intent intent = new Intent(context, PhotViewActivity.class);
                    // pointID "0" makes the viewer show the list passed in the static images
                    // field. Deleting a photo there comes back through onPhotoDeleted.
                    intent.putExtra("pointID", "0");
                    PhotViewActivity.images = images;
                    // These static flags set up the viewer for the next launch: deleting is
                    // allowed and labels are hidden for sample photos.
                    OnePhotoActivity.isDelete = true;
                    OnePhotoActivity.isShowLabel = false;

                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(context, "当前点位没有采集样点照片");
                }
            }
        });

        getPicEnv_btn = (Button) findViewById(R.id.btn_showpicsenv);
        getPicEnv_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Environment and dominant-species photos are shown together in one viewer list,
                // environment photos first, with labels turned on.
                if (mTakePicEnvPathArray.size() > 0 || mTakePicTypePathArray.size() > 0) {
                    final List<String> images = new ArrayList<String>();
                    for (int i = 0; i < mTakePicEnvPathArray.size(); i++) {
                        images.add("file://" + mTakePicEnvPathArray.get(i).getAbsolutePath());
                    }
                    for (int j = 0; j < mTakePicTypePathArray.size(); j++) {
                        images.add("file://" + mTakePicTypePathArray.get(j).getAbsolutePath());
                    }

                    Intent intent = new Intent(context, PhotViewActivity.class);
                    intent.putExtra("pointID", "0");
                    PhotViewActivity.images = images;
                    OnePhotoActivity.isDelete = true;
                    // Labels are turned on here, unlike the sample-photo view.
                    OnePhotoActivity.isShowLabel = true;

                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(context, "当前点位没有采集环境照片或优势种照片");
                }
            }
        });

        caldni_btn = (Button) findViewById(R.id.btn_calndi);
        ok_btn = (Button) findViewById(R.id.btn_save);

        // The same list of type names from the database fills all three spinners, in query order.
        List<TypeInfo> list = Constant.queryAllTypes();
        List<String> typeNames = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            TypeInfo typeInfo = new TypeInfo();
            typeInfo = list.get(i);
            // The array grows by one per type, so mTypeArray and typeNames end up holding the same
            // values in the same order.
            this.mTypeArray = Arrays.copyOf(this.mTypeArray, this.mTypeArray.length + 1);
            this.mTypeArray[i] = typeInfo.getValue();

            typeNames.add(typeInfo.getValue());
        }
        pt_type1.setItemData(typeNames);
        pt_type2.setItemData(typeNames);
        pt_type3.setItemData(typeNames);

        getSample_btn = (Button) findViewById(R.id.btn_samplelist);
        getSample_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(FieldRecordActivity.this, PhotViewActivity.class);
                // This view does not set PhotViewActivity.images and turns deleting off, so
                // nothing can come back through onPhotoDeleted from it.
                intent.putExtra("pointID", "1");

                OnePhotoActivity.isDelete = false;
                OnePhotoActivity.isShowLabel = true;
                startActivity(intent);
            }
        });


        caldni_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coverage uses only sample photos. Environment and dominant-species photos are
                // never passed to CoverageCal.
                if (mTakePicPathArray.size() > 0) {
                    //询问是否开始计算覆盖度
                    AlertDialog.Builder builder = new AlertDialog.Builder(FieldRecordActivity.this);
                    builder.setMessage("请确认已经核查采样点照片，是否确认开始计算平均覆盖度？");
                    builder.setTitle("覆盖度计算");
                    // The positive button only closes the dialog. The calculation is started from
                    // the negative button below.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog = new ProgressDialog(FieldRecordActivity.this,
                                    ProgressDialog.THEME_HOLO_LIGHT);
                            progressDialog.setMessage("正在计算平均覆盖度，请稍后...");
                            // The progress dialog cannot be closed by an outside tap, so it stays
                            // open until mHandler case 0 or the failure path dismisses it.
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            //使用ProgressDialog.show方法显示旋转式进度条

                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Double tempsum = 0.0;
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                        // For each sample photo: the progress text is updated on
                                        // the UI thread, the NDI is computed, it is stored against
                                        // the file name (the last path segment), and it is added
                                        // to the running sum.
                                        for (int i = 0; i < mTakePicPathArray.size(); i++) {
                                            final int index = i;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.setMessage("正在计算第" + (index + 1) + "张照片");
                                                }
                                            });

                                            String filePath = mTakePicPathArray.get(i).getPath();
                                            Double pic_ndi = CoverageCal.NDI_NEW(filePath,ndi_tolerance);

                                            String[] tempFileName = filePath.split("\\/");
                                            // The double is turned into a float through its string
                                            // form before being stored on the photo's record.
                                            Constant.updatePicNDIInfos(tempFileName[tempFileName.length - 1], Float.parseFloat(String.valueOf(pic_ndi)));
                                            tempsum = tempsum + pic_ndi;

                                            Double temNDI = CoverageCal.NDI_NEW(mTakePicPathArray.get(i).getPath(),ndi_tolerance);
                                            Log.d(TAG, "计算照片覆盖度指数:第" + (i + 1) + "张照片NDI为：" + temNDI);
                                        }
                                        Double finalNDI = 0.0;
                                        // The average covers all sample photos. A zero sum leaves
                                        // the result at 0.0; for example, values 0.4 and 0.6 give
                                        // 0.5.
                                        if (tempsum.doubleValue() != 0.0) {
                                            finalNDI = tempsum / mTakePicPathArray.size();
                                        }
                                        DecimalFormat df ;//建立String 格式控制对象
                                        df= new DecimalFormat();
 						    			// Keeps at most four decimals and drops trailing zeros;
 						    			// for example, 0.123456 becomes "0.1235". The message goes
 						    			// to mHandler because views may only be touched on the
 						    			// main thread.
 						    			df.setMaximumFractionDigits(4);
                                        Message msg = new Message();
                                        msg.obj = df.format(finalNDI);
                                        msg.what = 0;
                                        mHandler.sendMessage(msg);

                                    } catch (Exception e) {
                                        // Any exception inside the loop, including one from
                                        // CoverageCal, closes the progress dialog and shows a
                                        // failure toast. pt_NDI is then left unchanged.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                ToastUtils.showShort(context, "覆盖度计算失败");
                                            }
                                        });
                                    }
                                }
                            });
                            //开子线程做计算
                            thread.start();
                        }
                    });
                    //显示提示框
                    builder.create().show();

                } else {
                    ToastUtils.showShort(FieldRecordActivity.this, "请先拍照后计算");
                }
            }
        });

        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
//              使用延迟策略，使按钮的点击时间间隔大于2秒钟，保证了按钮不会被连续点击两次
                  long currentTime = System.currentTimeMillis();
                  // A click within 2000 ms of the last passing click is ignored; for example,
                  // clicks at 0 ms and 1500 ms run only once. The time is stored before
                  // validation, so even a rejected attempt starts a new window.
                  if(currentTime - lastClickTime>2*1000) {
                      lastClickTime = currentTime;
                    boolean isok = true;
                    // Checks run in this order: at least one sample photo, type 1 chosen, a height
                    // that does not start with "0", and then the estimated coverage. The first
                    // failing check shows a toast and returns.
                    if (mTakePicPathArray.size() < 1) {
                        isok = false;
                        Toast.makeText(FieldRecordActivity.this, "请先采集样点照片", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (pt_type1.getText().toString().equals("")) {
                        isok = false;
                        Toast.makeText(FieldRecordActivity.this, "请先完善必填信息", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!p_Height.getText().toString().equals("")
                            && p_Height.getText().toString().substring(0, 1).equals("0")) {
                        isok = false;
                        Toast.makeText(FieldRecordActivity.this, "请填写有效的植被高度，单位为厘米", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!p_modeName.getText().toString().equals("")) {
                        if (p_modeName.getText().toString().length() < 3) {
                            if (p_modeName.getText().toString().equals("0") || p_modeName.getText().toString().equals("1")) {
                                isok = true;
                            } else {
                                isok = false;
                                Toast.makeText(FieldRecordActivity.this, "请填写有效的估算盖度，为0-1的小数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (p_modeName.getText().toString().length() > 2) {
                            if (p_modeName.getText().toString().substring(0, 2).equals("0.")) {
                                isok = true;
                            } else {
                                isok = false;
                                Toast.makeText(FieldRecordActivity.this, "请填写有效的估算盖度，为0-1的小数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    if (isok) {
                        //建立提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(FieldRecordActivity.this);
                        builder.setMessage("请确保所有数据都已经检查完毕,是否确认保存该采样点信息？");
                        builder.setTitle("样点信息采集");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();


                            }
                        });
                        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // pt_uuid is the same ID written on every photo record taken on
                                // this screen, which links the point to its photos.
                                PointsInfo pointsInfo = new PointsInfo();
                                Date cDate = new Date();
                                pointsInfo.setPt_id(pt_uuid);//采样点ID
                                Log.d(TAG, "采样点（UUID）：" + pt_uuid);
                                pointsInfo.setUser(Constant.CURRENT_USER);//添加用户
                                // The counter is read again here, so the saved site ID and the
                                // increment below use the same value.
                                String localCount = Constant.getParams().get("localcount");//获取编号：根据本地计数
                                pointsInfo.setSiteid(Constant.UID + localCount);//获取编号：用户编号加本地计数

                                pointsInfo.setPt_date(p_Date.getText().toString());//获取采集时间
                                String p_h_str = p_Height.getText().toString();
                                if (p_h_str.equals("")) {
                                    p_h_str = "0";
                                }
                                pointsInfo.setPt_h(Double.parseDouble(p_h_str));
                                String gpsacc_str = p_Acc.getText().toString();
                                if (gpsacc_str.equals("")) {
                                    gpsacc_str = "0";
                                } else {
                                    // Removes the "米" appended in onCreate; for example, "3.5米"
                                    // becomes "3.5". GPS height gets the same treatment below.
                                    gpsacc_str = gpsacc_str.substring(0, gpsacc_str.length() - 1);
                                }
                                pointsInfo.setGps_acc(Double.parseDouble(gpsacc_str));
                                String gpsH_str = p_gpsH.getText().toString();
                                if (gpsH_str.equals("")) {
                                    gpsH_str = "0";
                                } else {
                                    gpsH_str = gpsH_str.substring(0, gpsH_str.length() - 1);
                                }
                                pointsInfo.setGps_h(Double.parseDouble(gpsH_str));

                                //将gcj02坐标系转换为wgs84坐标系
                                if (Constant.getParams().get("basemap").equals("Google地图")) {
                                    if (pick_pts.length > 2) {
                                        final double[] point_gc01 = CoordTransformUtils.transformGCJ02ToWGS84(Double.parseDouble(pick_pts[0]), Double.parseDouble(pick_pts[1]));
                                        pointsInfo.setWgs84_x(point_gc01[0]);
                                        pointsInfo.setWgs84_y(point_gc01[1]);
                                        pointsInfo.setPt_x(Double.parseDouble(pick_pts[0]));//获取当前样点经度，与WGS84_X有差异,Google地图上获得的经度
                                        pointsInfo.setPt_y(Double.parseDouble(pick_pts[1]));//获取当前样点纬度，与WGS84_Y有差异，Google地图上获得的纬度
                                    } else {
                                        final double[] point_gc02 = CoordTransformUtils.transformWGS84ToGCJ02(Double.parseDouble(p_Longitude.getText().toString()), Double.parseDouble(p_Latitude.getText().toString()));
                                        pointsInfo.setWgs84_x(Double.parseDouble(p_Longitude.getText().toString()));//获取当前样点经度，与PT_X有差异
                                        pointsInfo.setWgs84_y(Double.parseDouble(p_Latitude.getText().toString()));//获取当前样点纬度，与PT_Y有差异
                                        pointsInfo.setPt_x(point_gc02[0]);//WGS84转换成GCJ_02
                                        pointsInfo.setPt_y(point_gc02[1]);//WGS84转换成GCJ_02

                                    }
                                } else {
                                    // Away from the Google base map, both branches store the same
                                    // values.
                                    if (pick_pts.length > 2) {
                                        final double[] point_gc01 = CoordTransformUtils.transformWGS84ToGCJ02(Double.parseDouble(p_Longitude.getText().toString()), Double.parseDouble(p_Latitude.getText().toString()));
                                        pointsInfo.setPt_x(point_gc01[0]);
                                        pointsInfo.setPt_y(point_gc01[1]);
                                        pointsInfo.setWgs84_x(Double.parseDouble(p_Longitude.getText().toString()));//获取当前样点经度，与PT_X有差异
                                        pointsInfo.setWgs84_y(Double.parseDouble(p_Latitude.getText().toString()));//获取当前样点纬度，与PT_Y有差异
                                    } else {
                                        final double[] point_gc03 = CoordTransformUtils.transformWGS84ToGCJ02(Double.parseDouble(p_Longitude.getText().toString()), Double.parseDouble(p_Latitude.getText().toString()));
                                        pointsInfo.setPt_x(point_gc03[0]);//WGS84转换成GCJ_02
                                        pointsInfo.setPt_y(point_gc03[1]);//WGS84转换成GCJ_02
                                        pointsInfo.setWgs84_x(Double.parseDouble(p_Longitude.getText().toString()));//获取当前样点经度，与PT_X有差异
                                        pointsInfo.setWgs84_y(Double.parseDouble(p_Latitude.getText().toString()));//获取当前样点纬度，与PT_Y有差异
                                    }

                                }
                                pointsInfo.setType1(pt_type1.getText().toString());
                                pointsInfo.setType2(pt_type2.getText().toString());
                                pointsInfo.setType3(pt_type3.getText().toString());
                                pointsInfo.setType4(pt_type4.getText().toString());
                                pointsInfo.setPt_mode(p_modeName.getText().toString());
                                // Empty text means coverage was never calculated, so 0 is stored.
                                if (pt_NDI.getText().equals("")) {
                                    pointsInfo.setPt_ndi(0);
                                } else {
                                    pointsInfo.setPt_ndi(Float.parseFloat(pt_NDI.getText().toString()));
                                }
                                pointsInfo.setFlag(0);//初始保存时的flag默认为0，0表示未上传的信息
                                boolean save_status = Constant.addPointInfos(pointsInfo);
                                // On success the counter advances and wraps from 999999 back to
                                // 100000; for example, 123456 becomes 123457.
                                if (save_status) {
                                    //更新本地编号
                                    int nextCount = Integer.parseInt(localCount) + 1;
                                    Map<String, String> countParams = new HashMap<>();
                                    if (nextCount > 999999) {
                                        nextCount = 100000;
                                    }
                                    countParams.put("localcount", String.valueOf(nextCount));
                                    Constant.updateParams(countParams);
                                    // The list refresh and the toast run after finish() has been
                                    // called, while this activity can still show a toast.
                                    FieldRecordActivity.this.finish();
                                    //立即刷新列表
                                    QueryWidget.getPoints();
                                    Toast.makeText(FieldRecordActivity.this, "采样点信息保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(FieldRecordActivity.this, "采样点信息保存失败", Toast.LENGTH_SHORT).show();
                                }
                                // Runs whether or not the save succeeded, clearing every graphic
                                // in the shared map overlay.
                                MapToolBar.graphicsOverlay.getGraphics().clear();
                            }
                        });
                        builder.show();
                    }

                }
            }

        });

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon removes all photo records of the three kinds linked to pt_uuid on
                // a worker thread. It then sends what=1 so that mHandler finishes the screen on
                // the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Constant.deletePicsById(pt_uuid);
                        Constant.deletePicEnvById(pt_uuid);
                        Constant.deletePicTypeById(pt_uuid);
                        Message msg = new Message();
                        msg.obj = "撤销成功";
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    }
                });
                //开子线程删除照片记录
                thread.start();
            }


        });
    }

    /**
     * Created during activity construction on the main thread, so messages are handled there.
     * what=0 carries the formatted coverage text, and what=1 signals that the discard is done.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    String temndi = String.valueOf(msg.obj);
                    // Keeps at most six characters of the formatted coverage; for example,
                    // "0.1235" is shown whole.
                    if (temndi.length() > 6) {
                        temndi = temndi.substring(0, 6);
                        pt_NDI.setText(temndi);
                    } else {
                        pt_NDI.setText(temndi);
                    }
                    break;
                case 1:
                    if (msg.obj.equals("撤销成功")) {
                        FieldRecordActivity.this.finish();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the point ID, the pending photo path and all three lists, so a screen recreated
        // while the camera app is open can still sort and link the new photo. The lists are copied
        // into ArrayList so they can be stored as Serializable.
        outState.putString("pt_uuid", pt_uuid);
        outState.putSerializable("picPath", picPath);
        outState.putSerializable("picPaths", new ArrayList<File>(mTakePicPathArray));
        outState.putSerializable("picEnvPaths", new ArrayList<File>(mTakePicEnvPathArray));
        outState.putSerializable("picTypePaths", new ArrayList<File>(mTakePicTypePathArray));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen stops receiving delete
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //按返回键时调用退出方法
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key only finishes the screen. It does not delete photo records the way the
            // back icon does.
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity(){
        FieldRecordActivity.this.finish();
    }

    /**
     * flag -1 is a sample photo, 0 an environment photo, and 1–3 a dominant-species photo for that
     * type spinner. Any other value also yields a plain sample-photo name.
     */
    private void takePhoto(int flag) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
            return;
        } else {
            int currentapiVersion = Build.VERSION.SDK_INT;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo folder sits under the external storage root, inside the ws_folder resource
            // path, and is created if missing.
            String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.ws_folder) + "/thematic_maps/手机采集/";//空值需要创建文件夹
            File file = new File(photoPath);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
            String FileTime = timesdf.format(new Date()).toString();
            // The name is user_lon_lat_date_HHmmss plus an optional suffix. For example,
            // "u1_116_39_<date>_140507.JPG" is a sample photo, "…_140507_环境.JPG" an environment
            // photo, and "…_140507_<type>_type1.JPG" a dominant-species photo. onActivityResult
            // parses these positions back.
            fileName = Constant.CURRENT_USER + '_' + lon + '_' + lat + '_' + FileTime.replace(":", "");

            if (flag == 0) {
                fileName = fileName + '_' + "环境";
            } else if (flag == 1) {
                fileName = fileName + '_' + pt_type1.getText() + '_' + "type1";
            } else if (flag == 2) {
                fileName = fileName + '_' + pt_type2.getText() + '_' + "type2";
            } else if (flag == 3) {
                fileName = fileName + '_' + pt_type3.getText() + '_' + "type3";
            }

            final File out = new File(photoPath, fileName + ".JPG");
            picPath = out;
            Uri uri;
            if (currentapiVersion < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(out);
                // 指定存储图片在SD卡的文件夹android7.0以上的路径负责报错
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定照片保存路径（SD卡）
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());

                uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定照片保存路径（SD卡）
            }
            // The result arrives in onActivityResult, where picPath says which file was just
            // taken.
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleDateFormat sdf;
        // A cancelled capture is ignored, and nothing is added to any list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
            // The last "_" segment without its extension selects the kind: "环境" means environment,
            // a start of "type" means dominant species, and anything else (the time, such as
            // "140507") means a sample photo.
            String[] path_pts = picPath.getAbsolutePath().split("_");
            String[] tempath = path_pts[path_pts.length - 1].split("\\.");
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            if (tempath[0].equals("环境")) {
                mTakePicEnvPathArray.add(picPath);
                /**添加到照片列表**/
                PictureInfos pictureInfos = new PictureInfos();
                try {
                    pictureInfos.setPt_id(pt_uuid);
                    String[] tempFileName = picPath.getAbsolutePath().split("\\/");
                    pictureInfos.setPic_id(tempFileName[tempFileName.length - 1]);
                    pictureInfos.setUser(Constant.CURRENT_USER);
                    String[] temFileStr = tempFileName[tempFileName.length - 1].split("_");
                    // Environment name: the date sits three segments from the end and the time two
                    // from the end. For example, "<date>_140507_环境" gives "<date> 14:05:07",
                    // parsed in GMT+8.
                    String temTimeStr = temFileStr[temFileStr.length - 2];
                    String TimeStr = temFileStr[temFileStr.length - 3] + ' ' + temTimeStr.substring(0, 2) + ':' + temTimeStr.substring(2, 4) + ':' + temTimeStr.substring(4, 6);
                    pictureInfos.setPic_date(sdf.parse(TimeStr));
                    pictureInfos.setGps_date(sdf.parse(TimeStr));
                    pictureInfos.setPic_path(picPath.getAbsolutePath());
                    pictureInfos.setFlag(0);
                } catch (Exception e) {
                    Log.d(TAG, "环境照片记录错误：" + pictureInfos.getPic_id());
                }
                boolean save_status = Constant.addPicsEnv(pictureInfos);
                if (save_status) {
                    Log.d(TAG, "环境照片记录成功：" + pictureInfos.getPic_id());
                } else {
                    Log.d(TAG, "环境照片记录失败：" + pictureInfos.getPic_id());
                }
            } else if (tempath[0].substring(0, 4).equals("type")) { //优势种照片名称的最后一段以type开头
                mTakePicTypePathArray.add(picPath);
                /**添加到优势种照片列表**/
                MainTypePicInfos mainTypePicInfos = new MainTypePicInfos();
                try {
                    mainTypePicInfos.setPt_id(pt_uuid);
                    String[] tempFileName = picPath.getAbsolutePath().split("\\/");
                    mainTypePicInfos.setPic_id(tempFileName[tempFileName.length - 1]);
                    mainTypePicInfos.setUser(Constant.CURRENT_USER);
                    String[] temFileStr = tempFileName[tempFileName.length - 1].split("_");
                    // Dominant-species name: the time is three segments from the end, the date
                    // four, and the type text two. For example, "<date>_140507_<type>_type1" gives
                    // "<date> 14:05:07" and type name "<type>".
                    String temTimeStr = temFileStr[temFileStr.length - 3];
                    String TimeStr = temFileStr[temFileStr.length - 4] + ' ' + temTimeStr.substring(0, 2) + ':' + temTimeStr.substring(2, 4) + ':' + temTimeStr.substring(4, 6);
                    mainTypePicInfos.setPic_date(sdf.parse(TimeStr));
                    String[] temp_mainTypeStr = tempFileName[tempFileName.length - 1].split("_");
                    mainTypePicInfos.setType_name(temp_mainTypeStr[temp_mainTypeStr.length - 2]);
                    mainTypePicInfos.setPic_path(picPath.getAbsolutePath());
                    mainTypePicInfos.setFlag(0);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                boolean save_status = Constant.addPicsType(mainTypePicInfos);
                if (save_status) {
                    Log.d(TAG, "优势种照片记录成功：" + mainTypePicInfos.getPic_id());
                } else {
                    Log.d(TAG, "优势种照片记录失败：" + mainTypePicInfos.getPic_id());
                }
            } else {
                mTakePicPathArray.add(picPath);
                /**添加到照片列表**/
                PictureInfos pictureInfos = new PictureInfos();
                try {
                    pictureInfos.setPt_id(pt_uuid);
                    String[] tempFileName = picPath.getAbsolutePath().split("\\/");
                    pictureInfos.setPic_id(tempFileName[tempFileName.length - 1]);
                    pictureInfos.setUser(Constant.CURRENT_USER);
                    String[] temFileStr = tempFileName[tempFileName.length - 1].split("_");
                    // The last segment is, for example, "140507.JPG"; cutting four characters
                    // leaves "140507", and the date is the segment before it. Coordinates come
                    // from the displayed text.
                    String temTimeStr = temFileStr[temFileStr.length - 1].substring(0, temFileStr[temFileStr.length - 1].length() - 4);
                    String TimeStr = temFileStr[temFileStr.length - 2] + ' ' + temTimeStr.substring(0, 2) + ':' + temTimeStr.substring(2, 4) + ':' + temTimeStr.substring(4, 6);
                    pictureInfos.setPic_date(sdf.parse(TimeStr));
                    pictureInfos.setGps_date(sdf.parse(TimeStr));
                    pictureInfos.setPt_x(Double.parseDouble(p_Longitude.getText().toString()));
                    pictureInfos.setPt_y(Double.parseDouble(p_Latitude.getText().toString()));
                    pictureInfos.setPic_path(picPath.getAbsolutePath());
                    pictureInfos.setPic_ndi(0);
                    pictureInfos.setFlag(0);

                    // Unlike the other two branches, the record is saved inside the try. An
                    // exception before this line leaves the path in the list with no record
                    // written.
                    Constant.addPicInfos(pictureInfos);
                } catch (Exception e) {
                    Log.d(TAG, "样点照片记录错误：" + pictureInfos.getPic_id());
                }
            }
        }
    }

    //在主线程接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDeleted(String picId) {
        if (picId != null && !picId.equals("picOK")) {
            String[] path_pic = picId.split("\\/");
            String picName = path_pic[path_pic.length - 1];
            String[] temFlag = picName.split("\\.");
            String[] temFlag2 = temFlag[0].split("_");
            String localFilePath = picId.substring(7, picId.length());

            // The kind is picked from the last "_" segment of the name without extension, the same
            // rule used in onActivityResult. The matching list entry is removed, then the record
            // by file name, then the file itself.
            if (temFlag2[temFlag2.length - 1].equals("环境")) {
                //删除存储实体地址
                for (int i = 0; i < mTakePicEnvPathArray.size(); i++) {
                    if (localFilePath.equals(mTakePicEnvPathArray.get(i).getAbsolutePath())) {
                        mTakePicEnvPathArray.remove(mTakePicEnvPathArray.get(i));
                    }
                }
                //删除存储数据库记录
                Constant.deletePicEnvByPicId(path_pic[path_pic.length - 1]);

            } else if (temFlag2[temFlag2.length - 1].substring(0, 4).equals("type")) {
                //删除存储实体地址
                for (int i = 0; i < mTakePicTypePathArray.size(); i++) {
                    if (localFilePath.equals(mTakePicTypePathArray.get(i).getAbsolutePath())) {
                        mTakePicTypePathArray.remove(mTakePicTypePathArray.get(i));
                    }
                }
                //删除存储数据库记录
                Constant.deletePicTypeByPicId(path_pic[path_pic.length - 1]);
            } else {
                //删除存储实体地址
                for (int i = 0; i < mTakePicPathArray.size(); i++) {
                    if (localFilePath.equals(mTakePicPathArray.get(i).getAbsolutePath())) {
                        mTakePicPathArray.remove(mTakePicPathArray.get(i));
                    }
                }
                //删除存储数据库记录
                Constant.deletePicsByPicId(path_pic[path_pic.length - 1]);
            }
            //删除本地图片
            FileUtils.deleteFiles(localFilePath);

        }
    }

    /**
     * Returns the first len characters, or the whole string if it is shorter; for example,
     * ("0.123456", 6) gives "0.1234".
     */
    private String formatStr(String str, int len) {
        String finalStr;
        if (str.length() > len) {
            finalStr = str.substring(0, len);
        } else {
            finalStr = str;
        }
        return finalStr;
    }

    /**
     * Keeps at most six decimals and drops trailing zeros; for example, 116.39123456 becomes
     * "116.391235". The save handler parses this text back with Double.parseDouble.
     */
    private String getCoordinate(double pt) {
        DecimalFormat df ;
        df= new DecimalFormat();
        df.setMaximumFractionDigits(6);
        return df.format(pt);
    }
}
