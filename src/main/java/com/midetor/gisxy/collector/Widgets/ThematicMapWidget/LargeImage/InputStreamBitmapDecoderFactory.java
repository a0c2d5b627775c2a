/*
 * Builds a region decoder from the InputStream given at construction, so the same stream is
 * consumed by each call to made().
 */
package com.midetor.gisxy.collector.Widgets.ThematicMapWidget.LargeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
	private InputStream inputStream;

	public InputStreamBitmapDecoderFactory(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public BitmapRegionDecoder made() throws IOException {
		// The false argument is the isShareable flag of BitmapRegionDecoder.newInstance.
		return BitmapRegionDecoder.newInstance(inputStream, false);
	}
}
