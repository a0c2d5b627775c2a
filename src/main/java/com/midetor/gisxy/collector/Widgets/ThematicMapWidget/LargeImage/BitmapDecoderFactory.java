/*
 * Defines a single call that builds a BitmapRegionDecoder and may throw IOException.
 */
package com.midetor.gisxy.collector.Widgets.ThematicMapWidget.LargeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
	BitmapRegionDecoder made() throws IOException;
}
