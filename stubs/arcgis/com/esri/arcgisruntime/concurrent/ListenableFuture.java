// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.concurrent.ListenableFuture.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/** A future whose done listeners run once it completes; a listener added after that runs at once. */
public interface ListenableFuture<V> extends Future<V> {

    void addDoneListener(Runnable listener);
}
