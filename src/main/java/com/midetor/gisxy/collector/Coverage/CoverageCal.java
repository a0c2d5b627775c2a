/*
 * Estimates the fraction of an image file's pixels whose normalized green-red difference, (g - r)
 * / (g + r), reaches a tolerance. NDI_NEW reads each pixel directly from the decoded Bitmap. NDI
 * first converts the Bitmap to a [row][column][RGB] array through BitmapUtil.Bitmap2RGB and then
 * scans that array. Both return a ratio between 0 and 1, and both return 0 when the file cannot be
 * opened.
 */
package com.midetor.gisxy.collector.Coverage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CoverageCal {

    /**
     * 覆盖度--适用小图片
     * 采用新的解析方式（bitmap.getPixel(i,j)）
     * 算法中使用（裸土-植被）计算植被比例
     */
    public static double NDI_NEW(String filepath, double tolerance) {
        // 得到图片的宽，高
        int width;
        int hight;
        //图像像素个数统计本身（通过tolerace筛选之后的）
        int iCount = 0;
        //文件读取
        FileInputStream in;
        try {
            in = new FileInputStream(filepath);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            width = bmp.getWidth();
            hight = bmp.getHeight();
            //像素
            int pixel;
            //RGB值
            int r, g, b, a;
            //归一化
            double dValue;
            //统计所有像素
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < hight; j++) {
                    pixel = bmp.getPixel(i, j);
                    r = Color.red(pixel);
                    g = Color.green(pixel);
                    b = Color.blue(pixel);
                    a = Color.alpha(pixel);
                    // When g and r are both 0, this is 0.0/0, which gives NaN and fails the >=
                    // test, so such pixels never count. For example, r=50 and g=150 give 100/200 =
                    // 0.5.
                    dValue = 1.0*(g - r) / (g + r );
                    if (dValue >= tolerance) {
                        iCount++;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives 0 coverage instead of an exception.
            return 0;
        }
        // The int pixel count is divided as a double, so 30 matching pixels in a 10x10 image give
        // 0.3.
        return 1.0*iCount / (width * hight);
    }

    /**
     * 计算覆盖度
     *
     * @param filepath  图片路径
     * @param tolerance 容差
     */
    public static double NDI(String filepath, double tolerance)
            throws IOException {
        //文件读取
        FileInputStream in;
        // Only FileNotFoundException is caught here; an IOException from close still reaches the
        // caller, as the throws clause declares.
        try {
            in = new FileInputStream(filepath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int[][][] picArr = BitmapUtil.Bitmap2RGB(bitmap);

            if (picArr != null) {
                //图像像素个数统计本身（通过tolerace筛选之后的）
                int iCount = 0;
                double dValue;
                for (int i = 0; i < picArr.length; i++) {
                    for (int j = 0; j < picArr[i].length; j++) {
                        int r = picArr[i][j][0];
                        int g = picArr[i][j][1];
                        int b = picArr[i][j][2];
                        dValue = 1.0*(g - r) / (g + r );
                        if (dValue >= tolerance) {
                            iCount++;
                        }
                    }
                }
                // The first row's length is used as the width for every row, so 12 hits over a 4x5
                // array give 0.6.
                return 1.0*iCount / (picArr.length * picArr[0].length);

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This is reached when the file is missing or Bitmap2RGB returns null.
        return 0;

    }

}
