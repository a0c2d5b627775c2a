/*
 * Copies a bitmap's pixels into a row-major [row][column][channel] array of red, green and blue
 * values from 0 to 255, dropping alpha. A null bitmap yields null.
 */
package com.midetor.gisxy.collector.Coverage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtil {

    /**
     * 将图片转换为 [行][列][R,G,B] 数组，图片为空时返回 null
     */
    public static int[][][] Bitmap2RGB(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][][] rgb = new int[height][width][3];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i starts at i*width in the flat buffer; for example, width 3, row 1, column
                // 2 reads index 5.
                int pixel = pixels[i * width + j];
                rgb[i][j][0] = Color.red(pixel);
                rgb[i][j][1] = Color.green(pixel);
                rgb[i][j][2] = Color.blue(pixel);
            }
        }
        return rgb;
    }
}
