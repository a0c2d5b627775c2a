// Part of the stand-in for the ArcGIS Runtime SDK for Android (com.esri.arcgisruntime.loadable): the common
// loading of the stand-in's loadables. loadAsync() loads at once on the calling thread; done-loading
// listeners added before run when loading ends, listeners added after it run at once.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLoadable implements Loadable {

    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private ArcGISRuntimeException loadError;
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();

    /** Does the loading; an exception makes the load fail with its message. */
    protected void onLoad() throws Exception {
    }

    @Override
    public void loadAsync() {
        if (loadStatus != LoadStatus.NOT_LOADED) {
            return;
        }
        loadStatus = LoadStatus.LOADING;
        try {
            onLoad();
            loadStatus = LoadStatus.LOADED;
        } catch (Exception e) {
            loadError = e instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) e
                    : new ArcGISRuntimeException(e.getMessage(), e);
            loadStatus = LoadStatus.FAILED_TO_LOAD;
        }
        List<Runnable> listeners = new ArrayList<>(doneLoadingListeners);
        doneLoadingListeners.clear();
        for (Runnable listener : listeners) {
            // Listeners run on the thread that called loadAsync, before it returns, whereas the
            // SDK calls done-loading listeners later, on the Android UI thread.
            listener.run();
        }
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.FAILED_TO_LOAD) {
            listener.run();
        } else {
            doneLoadingListeners.add(listener);
        }
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return loadError;
    }
}
