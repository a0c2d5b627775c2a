/*
 * Wraps RxPGPUtils file operations around a key pair stored as raw resources: the public key
 * encrypts, and the private key with RxPGPUtils.getKeyPassword() decrypts. loadFileContent reads a
 * file's text, decrypting it when isencode is set, while encryptFile and decryptFile write a
 * transformed copy from one path to another.
 */
package com.midetor.gisxy.collector.PGPUtil;

import android.content.Context;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;

import org.spongycastle.openpgp.PGPException;

public class EncodeTools {
    /**
     * Selects whether loadFileContent decrypts the file or reads it as plain text.
     */
    private static boolean isencode = true;

    /**
     * Returns null when decryption throws, after a long toast naming the file and the error, so
     * callers must handle a null result.
     */
    public static String loadFileContent(Context context, String strFile) {
        String text = null;
        if (isencode) {
            // get private key resources text
            InputStream in_privatekey = context.getResources().openRawResource(R.raw.data_private);

            // load encrypt file content
            try {
                text = RxPGPUtils.loadEncryptFileContent(strFile, in_privatekey,
                        RxPGPUtils.getKeyPassword());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(context, "EncodeTool-当前工程加密配置文件读取异常,\n" + strFile + "\n异常信息：" + e.getMessage());
            }

        } else {
            // open text
            text = FileUtils.openTxt(strFile);
        }
        return text;
    }

    public static void encryptFile(Context context, String inputFileName, String outputFileName)
            throws NoSuchProviderException, IOException, PGPException {
        // get public key resources text
        InputStream in_publickey = context.getResources().openRawResource(R.raw.data_public);

        // encrypt file
        RxPGPUtils.encryptFile(inputFileName, outputFileName, in_publickey, false, true);
    }

    /**
     * Exceptions are not caught here; DecryptFileTask turns them into its failure message.
     */
    public static void decryptFile(Context context, String inputFileName, String outputFileName)
            throws Exception {

        // get private key resources text
        InputStream in_privatekey = context.getResources().openRawResource(R.raw.data_private);

        // decrypt file
        RxPGPUtils.decryptFile(inputFileName, outputFileName, in_privatekey,
                RxPGPUtils.getKeyPassword());

    }
}
