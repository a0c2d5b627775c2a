/*
 * Encrypts a plain file to an output path on a background thread, then closes the calling screen.
 * doInBackground checks that the input exists and calls EncodeTools.encryptFile, returning "ok",
 * "isExist==false", or null when encryption throws. onPostExecute dismisses the optional progress
 * dialog, deletes the plain input after success and shows a toast on null. It then finishes the
 * context as an Activity whatever the result, so the context must be an Activity.
 */
package com.midetor.gisxy.collector.PGPUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.ToastUtils;

public class EncryptFileTask extends AsyncTask<Integer, Integer, String> {

    private static String TAG = EncryptFileTask.class.getSimpleName();
    private ProgressDialog progressDialog;
    private Context context = null;
    private boolean isViewTask = true;
    private String decryptFile = "";
    private String encryptFile = "";

    /**
     * Note the order: inputFile is the plain file to encrypt, and outputFile receives the
     * encrypted copy.
     */
    public EncryptFileTask(Context c,boolean isView,String inputFile,String outputFile) {
        context = c;
        isViewTask = isView;
        this.decryptFile = inputFile;
        this.encryptFile = outputFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isViewTask)
            progressDialog = ProgressDialog.show(context, "系统加密", "工程加密中…");
        else
            Log.d(TAG, "执行工程加密…");
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Stays null on the exception path, and onPostExecute reads null as a failed encrypt.
        String result = null;
        try {
            boolean isExist = FileUtils.isExist(decryptFile);
            if (!isExist)
                return "isExist==false";
            EncodeTools.encryptFile(context, decryptFile, encryptFile);
            return "ok";
        } catch (Exception e) {
            Log.d(TAG, "执行工程加密异常:" + e.toString());
        }
        return result;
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

        // The plain file is deleted only after a successful encrypt; on any other result it stays
        // on disk, and a failed encrypt is shown to the user.
        if ("ok".equals(s))
            FileUtils.deleteFiles(decryptFile);
        else if (s == null)
            ToastUtils.showShort(context, "工程加密失败");

        ((Activity) context).finish();
    }
}
