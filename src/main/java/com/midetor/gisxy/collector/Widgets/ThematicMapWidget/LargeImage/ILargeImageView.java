/*
 * Contract for a view that shows a large image. It can load the image from a resource id, an asset
 * name, a BitmapDecoderFactory (optionally with a placeholder), a Drawable or a Bitmap. It also
 * exposes the scale, the image size, whether loading finished, and a BlockImageLoader load
 * listener.
 */
package com.midetor.gisxy.collector.Widgets.ThematicMapWidget.LargeImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

interface ILargeImageView {

    void setScale(float scale);

    float getScale();

    void setImage(int resId);

    void setImage(String assetName);

    void setImage(BitmapDecoderFactory factory, Drawable placeholder);

    void setImage(BitmapDecoderFactory factory);

    void setImage(Drawable res);

    void setImage(Bitmap bitmap);

    void setImageDrawable(Drawable res);

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

    boolean hasLoad();

    int getImageWidth();

    int getImageHeight();
}
