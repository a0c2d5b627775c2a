// Part of the stand-in for the ArcGIS Runtime SDK for Android (com.esri.arcgisruntime.concurrent):
// the stand-in completes its futures at once on the calling thread; this is the future it hands out.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class CompletedFuture<V> implements ListenableFuture<V> {

    private final V value;
    private final Throwable error;

    private CompletedFuture(V value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <V> CompletedFuture<V> of(V value) {
        return new CompletedFuture<>(value, null);
    }

    public static <V> CompletedFuture<V> failed(Throwable error) {
        return new CompletedFuture<>(null, error);
    }

    @Override
    public void addDoneListener(Runnable listener) {
        // Runs the listener at once on the calling thread; the SDK calls done listeners on the
        // Android UI thread.
        listener.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
