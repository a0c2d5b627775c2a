/*
 * Uploads locally collected sample points and three kinds of photos to a server, downloads missing
 * sample photos into a local folder, exports every point to an .xlsx sheet, and opens related
 * screens. Each upload or download runs on a worker thread that only enqueues HTTP requests. Every
 * request result comes back as a Message to one main-thread Handler. The Handler counts successes
 * and failures against a batch size set before the thread started, updates the shared progress
 * dialog, and shows a summary toast once the count reaches that size. Then it resets the counters
 * for the next batch.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midetor.gisxy.collector.AppUpdate.VersionInfo;
import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.NetworkManager;
import com.midetor.gisxy.collector.Utils.ToastUtils;
import com.midetor.gisxy.collector.Utils.okhttp.CallBackUtil;
import com.midetor.gisxy.collector.Utils.okhttp.DownloadUtil;
import com.midetor.gisxy.collector.Utils.okhttp.OkhttpUtil;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.midetor.gisxy.collector.Widgets.VegaLayout.VegaLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment;
import sskj.lee.appupdatelibrary.SimpleUpdateFragment;

/**
 * One screen instance owns all batch state: the progress dialog, the shared success and failure
 * counters, the batch sizes and the downloaded file list. The Handler reads and writes these on
 * the main thread, while network callbacks and worker threads only post messages to it. The
 * exceptions are downloadFiles and the file-list callback, which write downloadFileCount,
 * downloadCount and downloadData directly.
 */
public class AboutActivity extends Activity {
    /**
     * Replaced by a new dialog each time a batch is confirmed. The Handler dismisses whichever
     * dialog was assigned last, so the dialog must be created before the batch thread starts.
     */
    private ProgressDialog progressDialog;
    private static String TAG = "AboutActivity";

    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    private static final int UPLOAD_SERVER = 6;

    protected static final int TO_UPLOAD_FILE = 1;          //上传文件
    protected static final int UPLOAD_FILE_DONE = 2;          //发送上传完毕信息
    public static final int TO_SELECT_PHOTO = 3;           //选择图片

    // 文件存储
    private File fileDir = null;
    /**
     * Running success count for the batch in progress. Point uploads, all three photo kinds and
     * sample downloads share it, and it goes back to zero only when a batch's total is reached.
     */
    private int index_success = 0;
    /**
     * Running failure count, shared and reset exactly like index_success. A batch is complete when
     * success plus failure equals that batch's size.
     */
    private int index_fail = 0;
    /**
     * Number of pending points in the current point upload. It is set from the pending list before
     * the worker thread starts, and the what == 3 branch compares the tally against it.
     */
    private int uploadSize_Point = 0;
    /**
     * Batch size for photo uploads. The sample-point (4), environment (5) and dominant-species (6)
     * branches all read this one field, and each photo upload dialog sets it from its own pending
     * list.
     */
    private int uploadSize_Picture = 0;

    /**
     * Number of downloads actually started by downloadFiles, counting only files missing locally.
     * The what == 0 branch treats the batch as done when successes plus failures reach it, and
     * then zeroes it.
     */
    private int downloadFileCount = 0;
    /**
     * Zero or one. downloadFiles sets it to 1 once any download starts. If it is still 0 after the
     * loop, every file was already local and a single "all downloaded" message is sent instead.
     */
    private int downloadCount = 0;
    /**
     * JSON array of download URLs from the last successful file-list request. It is read by
     * downloadFiles and by the what == 0 summary, which reports its length minus the successes as
     * files already present.
     */
    private JSONArray downloadData = null;

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * handleMessage runs there. This is what lets background callbacks touch the dialog and
     * toasts. Message codes: 0 is a download result, 2 the file-list result, 3 a point upload, 4 a
     * sample-point photo, 5 an environment photo and 6 a dominant-species photo. Each branch
     * matches the exact text placed in msg.obj by the sender.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            // File-list result. Only the exact success text goes on to downloads; any other text
            // ends the update with a failure toast.
            if (msg.what == 2) {
                if (msg.obj.toString().equals("获取文件信息成功")) {
                    // downloadData was assigned in the callback before this message was sent, so
                    // the download loop sees the new array.
                    downloadFiles();

                } else {
                    progressDialog.dismiss();
                    ToastUtils.showShort(AboutActivity.this, "更新样本库失败");
                }
            } else if (msg.what == 0) {
                // Download results. A progress report carries an Integer whose text matches none
                // of these strings, so it only reaches the completion check below.
                if (msg.obj.toString().equals("文件下载成功")) {
                    index_success = index_success + 1;
                    progressDialog.setMessage("已成功下载" + index_success + "/" + downloadFileCount + "张样本照片");
                } else if (msg.obj.toString().equals("文件下载失败")) {
                    index_fail = index_fail + 1;
                } else if (msg.obj.toString().equals("文件都已下载")) {

                    // Sent only when no download was started, so downloadFileCount is still 0 and
                    // the completion check below does not fire a second toast.
                    progressDialog.dismiss();
                    ToastUtils.showShort(AboutActivity.this, "所有样本照片都已更新到本地");
                }

                // The downloadFileCount > 0 guard stops the 0 + 0 == 0 case from being read as a
                // finished batch. That case is when every file was already local or a progress
                // message arrives after the counters were reset.
                if ((index_success + index_fail) == downloadFileCount && downloadFileCount > 0) {
                    progressDialog.dismiss();
                    if (index_success == downloadFileCount) {
                        // Example: downloadData holds 10 URLs, 4 files were missing and all 4
                        // succeed. The toast reads downloaded 4, local 10 - 4 = 6.
                        Toast.makeText(AboutActivity.this, "下载样本照片" + index_success + "张，本地存在" + (downloadData.length() - index_success) + "张", Toast.LENGTH_SHORT).show();
                    } else if (index_success > 0 && index_fail > 0) {
                        Toast.makeText(AboutActivity.this, "下载样本照片，成功" + index_success + "张，失败" + index_fail + "张，本地存在" + (downloadData.length() - index_success) + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AboutActivity.this, "样本照片更新失败", Toast.LENGTH_SHORT).show();
                    }
                    // Resetting all three values lets the next update start from zero. It also
                    // keeps late progress messages from matching the completion check.
                    index_success = 0;
                    index_fail = 0;
                    downloadFileCount = 0;
                }
            } else if (msg.what == 3) {
                // Point upload result. Any text other than the success string, including parse
                // errors routed through onFailure, counts as a failure.
                if (msg.obj.toString().equals("采样点信息上传成功")) {
                    index_success = index_success + 1;
                    progressDialog.setMessage("成功上传" + index_success + "/" + uploadSize_Point + "条采样点信息");
                } else {
                    index_fail = index_fail + 1;
                }

                // Example: 5 pending points give uploadSize_Point = 5. With 3 successes and 2
                // failures the fifth reply makes 3 + 2 == 5, so the dialog closes and the toast
                // reports 3 succeeded and 2 failed.
                if ((index_success + index_fail) == uploadSize_Point) {
                    progressDialog.dismiss();
                    if (index_success == uploadSize_Point) {
                        Toast.makeText(AboutActivity.this, "采样点信息上传成功,共"+index_success+"条", Toast.LENGTH_SHORT).show();
                    } else if (index_success > 0 && index_fail > 0) {
                        Toast.makeText(AboutActivity.this, "采样点信息上传成功" + index_success + "条，失败" + index_fail + "条", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AboutActivity.this, "采样点信息上传失败", Toast.LENGTH_SHORT).show();
                    }
                    // The counters are shared with the photo and download branches, so they must
                    // be zero before any other batch starts counting.
                    index_success = 0;
                    index_fail = 0;
                    uploadSize_Point = 0;
                }
            } else if (msg.what == 4) {
                // Sample-point photo result, sent by post_file. It counts against
                // uploadSize_Picture, the same field used by the environment and dominant-species
                // branches.
                if (msg.obj.toString().equals("样点照片信息上传成功")) {
                    index_success = index_success + 1;
                    progressDialog.setMessage("成功上传" + index_success + "/" + uploadSize_Picture + "条样点照片信息");
                } else {
                    index_fail = index_fail + 1;
                }

                // Completion works as for points. For example, 4 photos with 4 successes give the
                // "共4张" toast.
                if ((index_success + index_fail) == uploadSize_Picture) {
                    progressDialog.dismiss();
                    if (index_success == uploadSize_Picture) {
                        Toast.makeText(AboutActivity.this, "样点照片信息上传成功，共" + index_success + "张", Toast.LENGTH_SHORT).show();
                    } else if (index_success > 0 && index_fail > 0) {
                        Toast.makeText(AboutActivity.this, "样点照片信息上传成功" + index_success + "张，失败" + index_fail + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AboutActivity.this, "样点照片信息上传失败", Toast.LENGTH_SHORT).show();
                    }
                    index_success = 0;
                    index_fail = 0;
                    uploadSize_Picture = 0;
                }
            } else if (msg.what == 5) {
                // Environment photo result, sent by Upload_PicsEnv. It follows the same tally and
                // reset pattern, with uploadSize_Picture as the total.
                if (msg.obj.toString().equals("环境照片信息上传成功")) {
                    index_success = index_success + 1;
                    progressDialog.setMessage("成功上传" + index_success + "/" + uploadSize_Picture + "条环境照片信息");
                } else {
                    index_fail = index_fail + 1;
                }

                if ((index_success + index_fail) == uploadSize_Picture) {
                    progressDialog.dismiss();
                    if (index_success == uploadSize_Picture) {
                        Toast.makeText(AboutActivity.this, "环境照片信息上传成功，共" + index_success + "张", Toast.LENGTH_SHORT).show();
                    } else if (index_success > 0 && index_fail > 0) {
                        Toast.makeText(AboutActivity.this, "环境照片信息上传成功" + index_success + "张，失败" + index_fail + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AboutActivity.this, "环境照片信息上传失败", Toast.LENGTH_SHORT).show();
                    }
                    index_success = 0;
                    index_fail = 0;
                    uploadSize_Picture = 0;
                }
            }else if (msg.what == 6) {
                // Dominant-species photo result, sent by Upload_TypePics. It uses the same
                // counters and total as the other photo kinds.
                if (msg.obj.toString().equals("优势种照片信息上传成功")) {
                    index_success = index_success + 1;
                    progressDialog.setMessage("成功上传" + index_success + "/" + uploadSize_Picture + "条优势种照片信息");
                } else {
                    index_fail = index_fail + 1;
                }

                // The batch closes when every enqueued request has reported once, whether it
                // succeeded or failed.
                if ((index_success + index_fail) == uploadSize_Picture) {
                    progressDialog.dismiss();
                    if (index_success == uploadSize_Picture) {
                        Toast.makeText(AboutActivity.this, "优势种照片信息上传成功，共" + index_success + "张", Toast.LENGTH_SHORT).show();
                    } else if (index_success > 0 && index_fail > 0) {
                        Toast.makeText(AboutActivity.this, "优势种照片信息上传成功" + index_success + "张，失败" + index_fail + "张", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AboutActivity.this, "优势种照片信息上传失败", Toast.LENGTH_SHORT).show();
                    }
                    index_success = 0;
                    index_fail = 0;
                    uploadSize_Picture = 0;
                }
            }
        }
    };

    /**
     * Builds the screen and attaches one click handler per menu row. Every upload row checks
     * connectivity first, then queries the pending records, then asks for confirmation before
     * starting a worker thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Registration here is paired with unregister in onDestroy. While registered,
        // onPointChosen receives posted String events.
        EventBus.getDefault().register(AboutActivity.this);

        // Folder under external storage named by the ws_folder resource plus
        // "thematic_maps/手机采集/".
        fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.ws_folder) + "/thematic_maps/手机采集/");


        // 样本库更新
        TextView txt_webSamples = (TextView) findViewById(R.id.about_websamples);
        // Sample library update: confirm, fetch the list of sample file URLs, then let the Handler
        // start downloadFiles.
        txt_webSamples.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection no dialog is shown, only a toast.
                if (NetworkManager.isNetworkConnected(AboutActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                    builder.setMessage("更新样本库将消耗较大流量，请确保WiFi已连接，是否确认开始更新样本库？");

                    builder.setTitle("样本库照片更新");

                    // The positive button is labelled 取消 and only dismisses. The negative button,
                    // labelled 确认, starts the update.
                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Created before the request so the what == 2 and what == 0
                                    // branches always have a dialog to dismiss. Touching outside
                                    // does not close it.
                                    progressDialog = new ProgressDialog(AboutActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                                    progressDialog.setMessage("正在更新样本库，请稍后...");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();

                                    // The server replies with JSON holding "status" and, on
                                    // success, a "data" array of file URLs. Every outcome is
                                    // turned into a what == 2 message.
                                    OkhttpUtil.okHttpGet("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.downloadFiles, null, new CallBackUtil.CallBackString() {
                                        @Override
                                        public void onFailure(Call call, Exception e) {
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            msg.arg1 = 200;
                                            msg.obj = "获取文件信息失败";
                                            handler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                Message msg = Message.obtain();
                                                // A status of 1 stores the array before posting,
                                                // because downloadFiles reads downloadData once the
                                                // Handler gets this message.
                                                if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                                                    // If "data" is not a JSONArray the cast throws, and
                                                    // the catch below reports it as a failure.
                                                    downloadData = (JSONArray) jsonObject.get("data");
                                                    msg.what = 2;
                                                    msg.arg1 = 200;
                                                    msg.obj = "获取文件信息成功";
                                                    handler.sendMessage(msg);
                                                } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                                                    msg.what = 2;
                                                    msg.arg1 = 200;
                                                    msg.obj = "获取文件信息失败";
                                                    handler.sendMessage(msg);
                                                } else {
                                                    // 未定义返回
                                                    msg.what = 2;
                                                    msg.arg1 = 200;
                                                    msg.obj = "获取文件信息失败";
                                                    handler.sendMessage(msg);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A reply that is not JSON, or has no numeric
                                                // status, is sent through onFailure so the dialog is
                                                // still dismissed.
                                                onFailure(null, e);
                                            }
                                        }
                                    });
                                }
                            });
                    builder.show();
                } else {
                    ToastUtils.showShort(AboutActivity.this, "请连接网络后再试");
                }
            }
        });

        // 优势种照片上传
        TextView txt_mainType = (TextView) findViewById(R.id.about_picuploadtype);
        // Dominant-species photo upload. Each pending photo becomes one multipart request through
        // Upload_TypePics.
        txt_mainType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(AboutActivity.this)) {
                    // Any photo upload is refused while the pending-point list is non-empty, so
                    // points must be uploaded first.
                    List<PointsInfo> upPoints = Constant.queryUploadPoints();
                    if (upPoints.size() > 0) {
                        ToastUtils.showShort(AboutActivity.this, "请先上传采样点信息");
                    } else {
                        // The full list and the pending list are used only for counts in the
                        // messages; only the pending list is uploaded.
                        final List<MainTypePicInfos> picstype1 = Constant.queryAllPisType();
                        Log.d(TAG, "所有优势种照片：" + picstype1.size());
                        final List<MainTypePicInfos> picstype2 = Constant.queryUploadPictsType();
                        Log.d(TAG, "未上传优势种照片：" + picstype2.size());

                        // Three outcomes: pending photos lead to confirmation; no photos at all
                        // gives a nothing-to-upload toast; otherwise all are uploaded. Example: 8
                        // taken and 0 pending gives "采集优势种照片8张,均已上传".
                        if (picstype2.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                            builder.setMessage("当前设备采集优势种照片" + picstype1.size() + "张，其中未上传" + picstype2.size() + "张，是否确认开始上传优势种照片信息？");

                            builder.setTitle("优势种照片上传");

                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //用户点击确定后的操作
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                    // Picture dates are formatted in UTC+8 before being sent as
                                    // the "Time" field.
                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

                                    // Must be set before the thread starts, because the first
                                    // reply is compared against it.
                                    uploadSize_Picture = picstype2.size();
                                    progressDialog = new ProgressDialog(AboutActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                                    progressDialog.setMessage("正在上传优势种照片，请稍后...");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();

                                    // The loop enqueues requests and returns without waiting;
                                    // replies arrive later and in any order through the Handler.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                for (int j = 0; j < picstype2.size(); j++) {
                                                    MainTypePicInfos pictureInfo = picstype2.get(j);
                                                    final HashMap<String, String> paramsMap = new HashMap<>();
                                                    // Form fields sent with each photo. The file part is
                                                    // added by Upload_TypePics from the same path.
                                                    paramsMap.put("PictureID", String.valueOf(pictureInfo.getPic_id()));
                                                    paramsMap.put("PointID", String.valueOf(pictureInfo.getPt_id()));
                                                    paramsMap.put("UserName", String.valueOf(pictureInfo.getUser()));
                                                    paramsMap.put("Name", String.valueOf(pictureInfo.getType_name()));
                                                    paramsMap.put("Time", String.valueOf(sdf.format(pictureInfo.getPic_date())));
                                                    paramsMap.put("PicturePath", String.valueOf(pictureInfo.getPic_path()));

                                                    File myFile = new File(pictureInfo.getPic_path());

                                                    // Each call builds its own client and request; the
                                                    // reply becomes a what == 6 message.
                                                    Upload_TypePics("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.uploadTypePic, paramsMap, myFile);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            });
                            AlertDialog ad = builder.create();
                            ad.show();
                        } else if (picstype1.size() == 0 && picstype2.size() == 0) {
                            ToastUtils.showShort(AboutActivity.this, "当前设备没有需要上传的优势种照片");
                        } else {
                            ToastUtils.showShort(AboutActivity.this, "当前设备采集优势种照片" + picstype1.size() + "张,均已上传");
                        }
                    }
                } else {
                    ToastUtils.showShort(AboutActivity.this, "请连接网络后再试");
                }
            }
        });

        // 显示版本号
        TextView txt_Version = (TextView) findViewById(R.id.about_version);
        // Fixed text; it is not read from the package.
        txt_Version.setText("移动采集调查平台\n当前版本:V2.4.8");

        TextView txt_Setting = (TextView) findViewById(R.id.about_setting);
        txt_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(AboutActivity.this, SettingActivity.class);
                startActivity(settingIntent);
            }
        });

        TextView webTV = (TextView) findViewById(R.id.about_webview);
        webTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target screen gets the page to load under the "key_url" extra.
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_url", "https://www.baidu.com");
                startActivity(intent);

            }
        });

        TextView updateTV = (TextView) findViewById(R.id.about_update);
        updateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing "0" takes the else branch of getUpdateVersion, so the dialog uses style
                // 10010.
                getUpdateVersion("0");
            }
        });

        TextView mqtTV = (TextView) findViewById(R.id.about_author);
        mqtTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 采样点数据导出
        TextView txt_exportPoints = (TextView) findViewById(R.id.about_sampleexport);
        txt_exportPoints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Export is refused when there are no points at all.
                List<PointsInfo> pointsInfos = Constant.queryAllPoints();
                if (pointsInfos.size() == 0) {
                    ToastUtils.showShort(AboutActivity.this, "没有采样点信息，请先采集");
                } else {
                    // Timestamp base name for the .xlsx file; writeExcel appends the extension.
                    String fileName = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.CHINESE).format(new Date());
                    try {
                        // A false return means external storage was unavailable; writeExcel has
                        // already shown its own toast, so no success message appears.
                        if (writeExcel(AboutActivity.this, fileName)) {
                            // The path in this toast matches the folder and name writeExcel writes
                            // to.
                            ToastUtils.showShort(AboutActivity.this, "采样点数据已导出到" + getString(R.string.ws_folder) + "/Excels/" + fileName + ".xlsx");
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort(AboutActivity.this, "采样点数据导出失败");
                    }
                    // VegaLayoutActivity is started whether the export succeeded, failed or was
                    // skipped.
                    Intent settingIntent = new Intent(AboutActivity.this, VegaLayoutActivity.class);
                    startActivity(settingIntent);
                }
            }
        });

        // 查看样本库
        TextView txt_GetSamples = (TextView) findViewById(R.id.about_getsamples);
        txt_GetSamples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sample viewing looks in the samplepictures folder, which is also the parent of
                // the download folder.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.ws_folder) + "/samplepictures/";
                File file = new File(filePath);
                // A missing folder is created so later copies have a place to go, and the user is
                // told there are no samples yet.
                if (!(file.exists()) && !(file.isDirectory())) {
                    file.mkdirs();
                    ToastUtils.showShort(AboutActivity.this, "没有拷贝样本照片");
                } else {
                    // Only subfolders count; loose files directly in samplepictures do not enable
                    // the viewer.
                    List<FileUtils.FileInfo> sampleFolders = FileUtils.getFileListInfo(filePath, "folder");
                    if (sampleFolders.size() > 0) {
                        Intent settingIntent = new Intent(AboutActivity.this, PhotViewActivity.class);
                        // The viewer is opened with pointID "1", and the static
                        // OnePhotoActivity.isDelete flag is cleared before the launch.
                        settingIntent.putExtra("pointID", "1");
                        OnePhotoActivity.isDelete = false;
                        startActivity(settingIntent);
                    } else {
                        ToastUtils.showShort(AboutActivity.this, "没有拷贝样本照片");
                    }
                }
            }
        });

        // 环境照片信息上传
        TextView txt_PicUploadEnv = (TextView) findViewById(R.id.about_picuploadenv);
        // Environment photo upload. Each pending photo becomes one multipart request through
        // Upload_PicsEnv.
        txt_PicUploadEnv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(AboutActivity.this)) {
                    List<PointsInfo> upPoints = Constant.queryUploadPoints();
                    if (upPoints.size() > 0) {
                        ToastUtils.showShort(AboutActivity.this, "请先上传采样点信息");
                    } else {
                        final List<PictureInfos> picsenv1 = Constant.queryAllPisEnv();
                        Log.d(TAG, "所有环境照片：" + picsenv1.size());
                        final List<PictureInfos> picsenv2 = Constant.queryUploadPictsEnv();
                        Log.d(TAG, "未上传环境照片：" + picsenv2.size());

                        // Same three outcomes as the dominant-species upload, using the
                        // environment photo lists.
                        if (picsenv2.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                            builder.setMessage("当前设备采集环境照片" + picsenv1.size() + "张，其中未上传" + picsenv2.size() + "张，是否确认开始上传环境照片信息？");

                            builder.setTitle("环境照片上传");

                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //用户点击确定后的操作
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                    // Both "Time" and "GPSTime" below are formatted in UTC+8 by
                                    // this formatter.
                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

                                    // Shared with the other photo kinds; it is set to this batch's
                                    // pending count before any reply can arrive.
                                    uploadSize_Picture = picsenv2.size();
                                    progressDialog = new ProgressDialog(AboutActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                                    progressDialog.setMessage("正在上传环境照片，请稍后...");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();

                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Only the pending list is sent, one enqueued
                                                // request per photo.
                                                for (int j = 0; j < picsenv2.size(); j++) {
                                                    PictureInfos pictureInfo = picsenv2.get(j);
                                                    final HashMap<String, String> paramsMap = new HashMap<>();
                                                    paramsMap.put("PictureID", String.valueOf(pictureInfo.getPic_id()));
                                                    paramsMap.put("PointID", String.valueOf(pictureInfo.getPt_id()));
                                                    paramsMap.put("UserName", String.valueOf(pictureInfo.getUser()));
                                                    paramsMap.put("Time", String.valueOf(sdf.format(pictureInfo.getPic_date())));
                                                    paramsMap.put("GPSTime", String.valueOf(sdf.format(pictureInfo.getGps_date())));
                                                    paramsMap.put("PicturePath", String.valueOf(pictureInfo.getPic_path()));

                                                    File myFile = new File(pictureInfo.getPic_path());

                                                    // Each reply becomes a what == 5 message.
                                                    Upload_PicsEnv("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.uploadPicEnv, paramsMap, myFile);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            });
                            AlertDialog ad = builder.create();
                            ad.show();
                        } else if (picsenv1.size() == 0 && picsenv2.size() == 0) {
                            ToastUtils.showShort(AboutActivity.this, "当前设备没有需要上传的环境照片");
                        } else {
                            ToastUtils.showShort(AboutActivity.this, "当前设备采集环境照片" + picsenv1.size() + "张,均已上传");
                        }
                    }
                } else {
                    ToastUtils.showShort(AboutActivity.this, "请连接网络后再试");
                }
            }
        });

        // 照片信息上传
        TextView txt_PicUpload = (TextView) findViewById(R.id.about_picupload);
        // Sample-point photo upload. This variant also sends coordinates and the picture's FGD
        // value.
        txt_PicUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(AboutActivity.this)) {
                    List<PointsInfo> upPoints = Constant.queryUploadPoints();
                    if (upPoints.size() > 0) {
                        ToastUtils.showShort(AboutActivity.this, "请先上传采样点信息");
                    } else {
                        final List<PictureInfos> pictureInfos1 = Constant.queryAllPictures();
                        Log.d(TAG, "所有照片：" + pictureInfos1.size());
                        final List<PictureInfos> pictureInfos2 = Constant.queryUploadPictures();
                        Log.d(TAG, "未上传照片：" + pictureInfos2.size());

                        // Pending photos lead to confirmation; no photos at all, or all already
                        // uploaded, show a toast instead.
                        if (pictureInfos2.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                            builder.setMessage("当前设备采集照片" + pictureInfos1.size() + "张，其中未上传" + pictureInfos2.size() + "张，是否确认开始上传照片信息？");

                            builder.setTitle("样点照片上传");

                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //用户点击确定后的操作
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

                                    // The what == 4 branch compares the tally against this value.
                                    uploadSize_Picture = pictureInfos2.size();
                                    progressDialog = new ProgressDialog(AboutActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                                    progressDialog.setMessage("正在上传样点照片，请稍后...");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();

                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                for (int j = 0; j < pictureInfos2.size(); j++) {
                                                    PictureInfos pictureInfo = pictureInfos2.get(j);
                                                    Date pictureDate = new Date();

                                                    final HashMap<String, String> paramsMap = new HashMap<>();
                                                    paramsMap.put("PictureID", String.valueOf(pictureInfo.getPic_id()));
                                                    paramsMap.put("PointID", String.valueOf(pictureInfo.getPt_id()));
                                                    paramsMap.put("UserName", String.valueOf(pictureInfo.getUser()));
                                                    // Coordinates are sent as String.valueOf text of the
                                                    // stored values.
                                                    paramsMap.put("X", String.valueOf(pictureInfo.getPt_x()));
                                                    paramsMap.put("Y", String.valueOf(pictureInfo.getPt_y()));
                                                    paramsMap.put("Time", String.valueOf(sdf.format(pictureInfo.getPic_date())));
                                                    paramsMap.put("GPSTime", String.valueOf(sdf.format(pictureInfo.getGps_date())));
                                                    // The picture's pic_ndi value is sent under the
                                                    // "FGD" key.
                                                    paramsMap.put("FGD", String.valueOf(pictureInfo.getPic_ndi()));
                                                    paramsMap.put("PicturePath", String.valueOf(pictureInfo.getPic_path()));

                                                    File myFile = new File(pictureInfo.getPic_path());

                                                    // Each reply becomes a what == 4 message.
                                                    post_file("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.uploadPicture, paramsMap, myFile);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            });
                            AlertDialog ad = builder.create();
                            ad.show();
                        } else if (pictureInfos1.size() == 0 && pictureInfos2.size() == 0) {
                            ToastUtils.showShort(AboutActivity.this, "当前设备没有需要上传的照片");
                        } else {
                            ToastUtils.showShort(AboutActivity.this, "当前设备采集照片" + pictureInfos1.size() + "张,均已上传");
                        }
                    }
                } else {
                    ToastUtils.showShort(AboutActivity.this, "请连接网络后再试");
                }
            }
        });

        // 数据信息上传
        TextView txt_DataUpload = (TextView) findViewById(R.id.about_dataupload);
        // Sample point upload. Unlike the photo rows, it does not depend on any other pending
        // list.
        txt_DataUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(AboutActivity.this)) {
                    final List<PointsInfo> pointsInfos1 = Constant.queryAllPoints();
                    Log.d(TAG, "所有采样点：" + pointsInfos1.size());
                    final List<PointsInfo> pointsInfos2 = Constant.queryUploadPoints();
                    Log.d(TAG, "未上报采样点：" + pointsInfos2.size());

                    // Pending points lead to confirmation; no points, or all uploaded, show a
                    // toast instead.
                    if (pointsInfos2.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                        builder.setMessage("当前设备采集数据" + pointsInfos1.size() + "条，其中未上传" + pointsInfos2.size() + "条，是否确认开始上传采样点数据？");

                        builder.setTitle("采样点上传");

                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //用户点击确定后的操作
                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                // Set before the thread starts; the what == 3 branch closes the
                                // batch when the tally reaches this value.
                                uploadSize_Point = pointsInfos2.size();
                                progressDialog = new ProgressDialog(AboutActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                                progressDialog.setMessage("正在上传采样点信息，请稍后...");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // One form POST is enqueued per pending point, and the
                                            // loop does not wait for replies.
                                            for (int j = 0; j < pointsInfos2.size(); j++) {
                                                PointsInfo pointsInfo = pointsInfos2.get(j);
                                                final HashMap<String, String> paramsMap = new HashMap<>();
                                                paramsMap.put("UserName", String.valueOf(pointsInfo.getUser()));
                                                // SiteID is put as returned, without String.valueOf,
                                                // unlike the other fields.
                                                paramsMap.put("SiteID", pointsInfo.getSiteid());
                                                paramsMap.put("PointID", String.valueOf(pointsInfo.getPt_id()));
                                                paramsMap.put("PointX", String.valueOf(pointsInfo.getPt_x()));
                                                paramsMap.put("PointY", String.valueOf(pointsInfo.getPt_y()));

                                                paramsMap.put("GPSAccuracy", String.valueOf(pointsInfo.getGps_acc()));

                                                paramsMap.put("Height", String.valueOf(pointsInfo.getPt_h()));
                                                paramsMap.put("Altitude", String.valueOf(pointsInfo.getGps_h()));

                                                paramsMap.put("Wgs84X", String.valueOf(pointsInfo.getWgs84_x()));
                                                paramsMap.put("Wgs84Y", String.valueOf(pointsInfo.getWgs84_y()));
                                                // The point date is sent as its String.valueOf text;
                                                // no formatter is applied here.
                                                paramsMap.put("Time", String.valueOf(pointsInfo.getPt_date()));
                                                paramsMap.put("First_category", String.valueOf(pointsInfo.getType1()));
                                                paramsMap.put("Second_category", String.valueOf(pointsInfo.getType2()));
                                                paramsMap.put("Third_category", String.valueOf(pointsInfo.getType3()));
                                                // The fourth type value is sent under the "Remark"
                                                // key.
                                                paramsMap.put("Remark", String.valueOf(pointsInfo.getType4()));
                                                // 计算模式为空时按 "0" 上传
                                                if (pointsInfo.getPt_mode().equals("")) {
                                                    pointsInfo.setPt_mode("0");
                                                }
                                                paramsMap.put("YG_FGD", String.valueOf(pointsInfo.getPt_mode()));
                                                // YG_FGD carries the calculation mode and Ave_FGD
                                                // the point's pt_ndi value.
                                                paramsMap.put("Ave_FGD", String.valueOf(pointsInfo.getPt_ndi()));

                                                // Form fields go through OkhttpUtil.okHttpPost;
                                                // every outcome becomes a what == 3 message.
                                                OkhttpUtil.okHttpPost("http://" + Constant.SERVER_IP + Constant.serverContent + Constant.uplaodPoints, paramsMap, new CallBackUtil.CallBackString() {
                                                    @Override
                                                    public void onFailure(Call call, Exception e) {
                                                        Message msg = Message.obtain();
                                                        msg.what = 3;
                                                        msg.arg1 = 200;
                                                        msg.obj = "采样点信息上传失败";
                                                        handler.sendMessage(msg);
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            Message msg = Message.obtain();
                                                            // On status 1 the PointID echoed in the reply's
                                                            // "data" object, not the local record's id, is
                                                            // passed to Constant.updateFlag before the success
                                                            // message.
                                                            if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                                                                // 修改数据库上传标识
                                                                Constant.updateFlag(String.valueOf(((JSONObject) jsonObject.get("data")).get("PointID")));

                                                                msg.what = 3;
                                                                msg.arg1 = 200;
                                                                msg.obj = "采样点信息上传成功";
                                                                handler.sendMessage(msg);
                                                            } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                                                                msg.what = 3;
                                                                msg.arg1 = 200;
                                                                msg.obj = "采样点信息上传失败";
                                                                handler.sendMessage(msg);
                                                            } else {
                                                                // 未定义返回
                                                                msg.what = 3;
                                                                msg.arg1 = 200;
                                                                msg.obj = "采样点信息上传失败";
                                                                handler.sendMessage(msg);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            // A bad reply is routed through onFailure so every
                                                            // enqueued point still reports exactly once and the
                                                            // batch can complete.
                                                            onFailure(null, e);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                thread.start();
                            }
                        });
                        AlertDialog ad = builder.create();
                        ad.show();
                    } else if (pointsInfos1.size() == 0 && pointsInfos2.size() == 0) {
                        ToastUtils.showShort(AboutActivity.this, "当前设备没有需要上传的采样点数据");
                    } else {
                        ToastUtils.showShort(AboutActivity.this, "当前设备采集数据" + pointsInfos1.size() + "条,均已上传");
                    }
                } else {
                    ToastUtils.showShort(AboutActivity.this, "请连接网络后再试");
                }
            }
        });

        // 消息
        TextView messageTV = (TextView) findViewById(R.id.about_massage);
        // Opens TimeLineActivity with no extras.
        messageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(AboutActivity.this, TimeLineActivity.class);
                startActivity(settingIntent);
            }
        });

        // 返回箭头
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        // The back arrow finishes the activity directly.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through exitActivity, and the event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    //版本更新弹出框
    private void getUpdateVersion(String flag) {

        // A flag of "1" shows the dialog with style 10012; any other value uses 10010. Both paths
        // build the same fragment with data from initData.
        if (flag.equals("1")) {
            //使用fragment
            SimpleUpdateFragment updateFragment = new SimpleUpdateFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseUpdateDialogFragment.INTENT_KEY, initData(10012));
            updateFragment.setArguments(bundle);
            FragmentManager transition = getFragmentManager();
            updateFragment.show(transition, "tag");
        } else {
            //使用fragment
            SimpleUpdateFragment updateFragment = new SimpleUpdateFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseUpdateDialogFragment.INTENT_KEY, initData(10010));
            updateFragment.setArguments(bundle);
            FragmentManager transition = getFragmentManager();
            updateFragment.show(transition, "tag");
        }
    }

    /**
     * Builds the update description shown by the dialog: fixed title and content, a fixed download
     * URL, mustup false (not mandatory) and the requested view style.
     */
    private VersionInfo initData(int dialogStyle) {
        VersionInfo versionInfo = new VersionInfo();

        versionInfo.setContent("版本更新内容\n1.aaaaaaaaaa\n2.bbbbbbbbb");
        versionInfo.setTitle("版本更新");
        versionInfo.setMustup(false);
        versionInfo.setUrl("http://app-global.pgyer.com/YOUR_APK_KEY.apk?attname=app-debug.apk&sign=YOUR_SIGN&t=5c838314");

        versionInfo.setViewStyle(dialogStyle);
        return versionInfo;
    }


    // 样本照片下载

    private void downFile(String url, final String fileName, final String localPath) {
        // Every listener callback posts a what == 0 message. Success and failure carry the
        // matching text; progress carries an Integer that the Handler does not count.
        DownloadUtil.get().download(url, localPath, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = "文件下载成功";
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // The Integer progress value never equals the success or failure strings, so
                // index_success and index_fail are unchanged by these messages.
                msg.obj = progress;//将进度通知给handle
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = "文件下载失败";
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * Downloads every listed sample file that is not already in the online-download folder, then
     * leaves completion to the Handler.
     */
    private void downloadFiles() {
        // The target folder sits under samplepictures, so downloaded files also appear in the
        // sample viewer.
        final String samplePath = Environment.getExternalStorageDirectory().getPath() + getString(R.string.ws_folder) + "/samplepictures/在线下载/";

        final File fileWS = new File(samplePath);
        // The folder must exist before isInsideFolder resolves paths against it and before
        // downloads write into it.
        if (!fileWS.exists()) {
            fileWS.mkdirs();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset for this run so the "all downloaded" check below reflects only this loop.
                downloadCount = 0;
                for (int k = 0; k < downloadData.length(); k++) {
                    try {
                        // Example: an entry ending in "...?name=a.jpg" splits into two parts, and
                        // sp[1] = "a.jpg" becomes the local file name. An entry with no "=" throws
                        // at sp[1] and that item is skipped by the catch.
                        String fileURL = downloadData.getString(k);
                        String[] sp = fileURL.split("=");
                        String fileName = sp[1];

                        File file = new File(samplePath + fileName);
                        // Names that resolve outside the download folder are skipped. For example,
                        // "../x.jpg" canonicalises to the parent folder.
                        if (!isInsideFolder(fileWS, file)) {
                            continue;
                        }
                        // Only missing files are downloaded, and each one adds to
                        // downloadFileCount, the total that the what == 0 branch waits for.
                        if (!((file.exists()))) {
                            downFile(fileURL, fileName, samplePath);
                            downloadFileCount = downloadFileCount + 1;
                            downloadCount = 1;
                        }
                    } catch (Exception ex) {
                        // A failure on one entry skips only that entry; the loop continues with
                        // the next URL.
                        ex.getStackTrace();
                    }
                }

                // No download was started, so no reply will ever reach the completion check. This
                // message lets the Handler close the dialog.
                if (downloadCount == 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = "文件都已下载";
                    handler.sendMessage(msg);
                }
            }
        });

        thread.start();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator added to the
     * base stops a sibling such as ".../在线下载x/f" from matching ".../在线下载". Failures throw
     * IOException, which the caller catches per item.
     */
    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    // 采样点数据导出Excel
    public boolean writeExcel(Context context, String fileName)
            throws Exception {
        // Without mounted storage it returns false after its own toast, and no workbook is built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "SD卡不可用", Toast.LENGTH_LONG).show();
            return false;
        }
        // Points are queried again here, so the sheet matches the database at write time.
        List<PointsInfo> pointsInfos = Constant.queryAllPoints();
        // 设置Excel中的内容

        String[] title = {"序号", "采样点ID","采样人", "采样时间", "经度", "纬度", "第一类别", "第二类别", "第三类别", "其他类别",
                "计算模式", "覆盖度", "是否上传"};

        // 创建Excel工作簿
        XSSFWorkbook workbook = new XSSFWorkbook();
        // 创建一个工作表sheet
        XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("调查数据"));

        // 创建要显示属性的行
        Row headerRow = sheet.createRow(0);
        // Row 0 holds the 13 column titles; data starts at row 1.
        for (int i = 0; i < title.length; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(title[i]);
        }



        // 逐行写入采样点数据
        for (int i = 1; i < pointsInfos.size() + 1; i++) {
            // Loop index i is both the sheet row and the 序号 value. For example, i = 1 writes list
            // item 0 into row 1 with 序号 "1".
            PointsInfo pointsInfo = pointsInfos.get(i - 1);
            Row rowHead = sheet.createRow(i);
            Cell cell = rowHead.createCell(0);
            cell.setCellValue(String.valueOf(i));

            Cell cell0 = rowHead.createCell(1);
            cell0.setCellValue(getNullValue(String.valueOf(pointsInfo.getPt_id())));

            Cell cell1 = rowHead.createCell(2);
            cell1.setCellValue(getNullValue(String.valueOf(pointsInfo.getUser())));

            Cell cell2 = rowHead.createCell(3);
            // The date is passed as returned, so a null becomes an empty cell through
            // getNullValue.
            cell2.setCellValue(getNullValue(pointsInfo.getPt_date()));

            Cell cell3 = rowHead.createCell(4);
            cell3.setCellValue(getNullValue(String.valueOf(pointsInfo.getPt_x())));

            Cell cell4 = rowHead.createCell(5);
            cell4.setCellValue(getNullValue(String.valueOf(pointsInfo.getPt_y())));

            Cell cell5 = rowHead.createCell(6);
            cell5.setCellValue(getNullValue(String.valueOf(pointsInfo.getType1())));

            Cell cell6 = rowHead.createCell(7);
            cell6.setCellValue(getNullValue(String.valueOf(pointsInfo.getType2())));

            Cell cell7 = rowHead.createCell(8);
            cell7.setCellValue(getNullValue(String.valueOf(pointsInfo.getType3())));

            Cell cell8 = rowHead.createCell(9);
            cell8.setCellValue(getNullValue(String.valueOf(pointsInfo.getType4())));

            Cell cell9 = rowHead.createCell(10);
            // Calculation mode and coverage are written as their String.valueOf text without
            // getNullValue.
            cell9.setCellValue(String.valueOf(pointsInfo.getPt_mode()));

            Cell cell10 = rowHead.createCell(11);
            cell10.setCellValue(String.valueOf(pointsInfo.getPt_ndi()));

            Cell cell11 = rowHead.createCell(12);
            cell11.setCellValue(getNullValue(String.valueOf(pointsInfo.getFlag())));
        }

        // Same folder as shown in the caller's success toast; it is created if missing.
        String path = Environment.getExternalStorageDirectory().getPath() + getString(R.string.ws_folder) + "/Excels/";
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // A file with the same timestamp name is replaced by FileOutputStream.
            File file = new File(dir, fileName+".xlsx");
            // try-with-resources closes the stream even when writing fails.
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so the caller shows the export-failed toast. The finally
            // block still closes the workbook.
            throw e;
        } finally {
            workbook.close();
        }

        // Reached only after the file was written without an exception.
        return true;
    }

    //环境照片上传
    protected void Upload_PicsEnv(String url, Map<String, String> map, File file) {
        // Uploads one environment photo as a multipart form and reports the outcome as one what ==
        // 5 message. A new client is built on every call.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The photo is sent in a part named "file" with a generic binary type; a null file sends
        // only the text fields.
        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBody.addFormDataPart("file", file.getName(), body);
        }
        // Every map entry becomes a text part; String.valueOf turns a null value into the text
        // "null".
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // The request is tagged with this activity.
        Request request = new Request.Builder().url(url).post(requestBody.build()).tag(this).build();

        // Read timeout 30 * 6 * 1000 = 180000 ms, that is three minutes, for slow photo replies.
        OkHttpClient mOkHttpClient = client.newBuilder()
                .readTimeout(30 * 6 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // enqueue returns at once. The callbacks run on OkHttp's worker threads, which is why
        // results go through the Handler.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("UploadLog", "onFailure");
                Message msg = Message.obtain();
                msg.what = 5;
                msg.arg1 = 200;
                msg.obj = "环境照片信息上传失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is routed to onFailure below, so it is counted as a failure.
                if (response.isSuccessful()) {
                    // The body is read once into a string before parsing.
                    String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Message msg = Message.obtain();
                        // On status 1 the PictureID echoed in the reply's "data" is passed to
                        // Constant.updatePicEnvFlag before the success message.
                        if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                            // 修改数据库上传标识
                            Constant.updatePicEnvFlag(String.valueOf(((JSONObject) jsonObject.get("data")).get("PictureID")));
                            msg.what = 5;
                            msg.arg1 = 200;
                            msg.obj = "环境照片信息上传成功";
                            handler.sendMessage(msg);
                        } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                            msg.what = 5;
                            msg.arg1 = 200;
                            msg.obj = "环境照片信息上传失败";
                            handler.sendMessage(msg);
                        } else {
                            // 未定义返回
                            msg.what = 5;
                            msg.arg1 = 200;
                            msg.obj = "环境照片信息上传失败";
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors are wrapped and sent through onFailure so this photo still
                        // reports once.
                        onFailure(call, new IOException(e));
                    }

                } else {
                    // The status message and body text are logged before the failure is reported.
                    Log.i("UploadLog", response.message() + " error : body " + response.body().string());
                    onFailure(call, new IOException(response.message()));
                }

            }
        });
    }

    //优势种照片上传
    protected void Upload_TypePics(String url, Map<String, String> map, File file) {
        // Same request shape and three-minute read timeout as Upload_PicsEnv. Results are what ==
        // 6 messages, and status 1 calls Constant.updatePicTypeFlag.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBody.addFormDataPart("file", file.getName(), body);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(requestBody.build()).tag(this).build();

        OkHttpClient mOkHttpClient = client.newBuilder()
                .readTimeout(30 * 6 * 1000, TimeUnit.MILLISECONDS)
                .build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("UploadLog", "onFailure");
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = 200;
                msg.obj = "优势种照片信息上传失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx replies are parsed; anything else is counted as a dominant-species
                // failure.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Message msg = Message.obtain();
                        if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                            // 修改数据库上传标识
                            Constant.updatePicTypeFlag(String.valueOf(((JSONObject) jsonObject.get("data")).get("PictureID")));
                            msg.what = 6;
                            msg.arg1 = 200;
                            msg.obj = "优势种照片信息上传成功";
                            handler.sendMessage(msg);
                        } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                            msg.what = 6;
                            msg.arg1 = 200;
                            msg.obj = "优势种照片信息上传失败";
                            handler.sendMessage(msg);
                        } else {
                            // 未定义返回
                            msg.what = 6;
                            msg.arg1 = 200;
                            msg.obj = "优势种照片信息上传失败";
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A bad reply still produces exactly one what == 6 failure message.
                        onFailure(call, new IOException(e));
                    }

                } else {
                    Log.i("UploadLog", response.message() + " error : body " + response.body().string());
                    onFailure(call, new IOException(response.message()));
                }

            }
        });
    }

    //上传样点照片
    protected void post_file(String url, Map<String, String> map, File file) {
        // Same request shape and three-minute read timeout as Upload_PicsEnv. Results are what ==
        // 4 messages, and status 1 calls Constant.updatePicFlag.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBody.addFormDataPart("file", file.getName(), body);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(requestBody.build()).tag(this).build();

        OkHttpClient mOkHttpClient = client.newBuilder()
                .readTimeout(30 * 6 * 1000, TimeUnit.MILLISECONDS)
                .build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("UploadLog", "onFailure");
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = 200;
                msg.obj = "样点照片信息上传失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx replies are parsed; anything else is counted as a sample-point photo
                // failure.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Message msg = Message.obtain();
                        if (Integer.parseInt(jsonObject.get("status").toString()) == 1) {
                            // 修改数据库上传标识
                            Constant.updatePicFlag(String.valueOf(((JSONObject) jsonObject.get("data")).get("PictureID")));
                            msg.what = 4;
                            msg.arg1 = 200;
                            msg.obj = "样点照片信息上传成功";
                            handler.sendMessage(msg);
                        } else if (Integer.parseInt(jsonObject.get("status").toString()) == 0) {
                            msg.what = 4;
                            msg.arg1 = 200;
                            msg.obj = "样点照片信息上传失败";
                            handler.sendMessage(msg);
                        } else {
                            // 未定义返回
                            msg.what = 4;
                            msg.arg1 = 200;
                            msg.obj = "样点照片信息上传失败";
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A bad reply still produces exactly one what == 4 failure message.
                        onFailure(call, new IOException(e));
                    }

                } else {
                    Log.i("UploadLog", response.message() + " error : body " + response.body().string());
                    onFailure(call, new IOException(response.message()));
                }

            }
        });
    }

    //判断是否为null
    private String getNullValue(Object ob) {
        // Returns an empty string for null and String.valueOf otherwise, so an Excel cell never
        // receives a null.
        String value = "";
        if (ob != null) {
            value = String.valueOf(ob);
        }
        return value;
    }

    /**
     * EventBus delivers every posted String to this method on the main thread. Any non-null string
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointChosen(String itemPoint) {
        if (itemPoint != null) {
            exitActivity();
        }
    }

    // 退出
    private void exitActivity() {
        // The single exit path shared by the back key and the EventBus subscriber.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the finished activity no longer receives String
        // events.
        EventBus.getDefault().unregister(this);
    }
}
