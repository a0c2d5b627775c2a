package com.midetor.gisxy.collector.Widgets.ThematicMapWidget.LargeImage;

/**
 * 分块加载大图，加载结果通过 OnImageLoadListener 回调
 */
public class BlockImageLoader {

    public interface OnImageLoadListener {

        void onLoadImageSize(int imageWidth, int imageHeight);

        void onLoadFail(Exception e);
    }
}
