/*
 * Decrypts one encrypted file on a background thread and reports the outcome on the UI thread.
 * onPreExecute shows a progress dialog only when isViewTask is true. doInBackground checks that
 * the input file exists, hands both paths to EncodeTools.decryptFile, and returns a status string
 * that onPostExecute branches on. "isExist==false" is ignored silently, "ok" shows a toast and
 * asks the owning MapActivity to load its vector data, and anything else, an exception message, is
 * shown in a dialog.
 */
package com.midetor.gisxy.collector.PGPUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.Utils.DialogUtils;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.ToastUtils;

public class DecryptFileTask extends AsyncTask<Integer, Integer, String> {

    private static String TAG = DecryptFileTask.class.getSimpleName();
    private ProgressDialog progressDialog;
    private Context context = null;
    private boolean isViewTask = true;
    private String encryptFile = "";
    private String decryptFile = "";

    /**
     * The context must be a MapActivity for the success path, since onPostExecute casts it to call
     * loadVectorData.
     */
    public DecryptFileTask(Context c,boolean isView,String inputFile,String outputFile) {
        context = c;
        this.isViewTask = isView;
        this.encryptFile = inputFile;
        this.decryptFile = outputFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isViewTask)
            progressDialog = ProgressDialog.show(context, "工程初始化", "加密工程初始化中…");
        else
            Log.d(TAG, "加密工程初始化中…");
    }

    @Override
    protected String doInBackground(Integer... params) {
        try {
            Thread.sleep(500);

            boolean isExist = FileUtils.isExist(encryptFile);
            if (!isExist)
                return "isExist==false";

            EncodeTools.decryptFile(context, encryptFile, decryptFile);
            return "ok";
        } catch (Exception e) {
            Log.d(TAG, "加密工程解密异常:" + e.getMessage());
            // The message becomes the status string, so it is what the failure dialog shows after
            // the fixed prefix.
            return e.getMessage();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (isViewTask)
           progressDialog.dismiss();

        if ("isExist==false".equals(s)) {
            // no encrypted file present, nothing to decrypt
        } else if ("ok".equals(s)) {
            ToastUtils.showLong(context, "加密工程初始化成功");
            ((MapActivity) context).loadVectorData();

        } else {
            DialogUtils.showDialog(context, "加密工程初始化失败\n" + s);
        }
    }
}
