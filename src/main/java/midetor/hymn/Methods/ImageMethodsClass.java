/*
 * Turns a Drawable into a Bitmap, reusing a BitmapDrawable's own bitmap and otherwise rendering
 * the drawable at its intrinsic size, and rescales a Bitmap to a given width and height with
 * filtering.
 */
package midetor.hymn.Methods;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片相关操作
 */
public class ImageMethodsClass {
    /**
     * 功能：Drawable转Bitmap
     * @param drawable:需要转换的Drawable，按其固有大小绘制
     */
    public static Bitmap DrawableToBitmapFunction(Drawable drawable) {
        // A BitmapDrawable that has a bitmap gives back that same bitmap, not a drawn copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 没有固有大小的Drawable（如纯色）按1×1绘制
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Bounds must be set before draw, because a Drawable paints only into its bounds; a 48×32
        // drawable thus fills the whole 48×32 result.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    /**
     * 功能：缩放Bitmap到指定宽高
     * @param bitmap:需要缩放的Bitmap
     * @param width:目标宽度
     * @param height:目标高度
     */
    public static Bitmap ZoomBitmapFunction(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
