// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.util.ListenableList
// (here a plain list class, which the view's graphics, overlays and the map's layer lists extend).
package com.esri.arcgisruntime.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * No change listeners, unlike ArcGIS Runtime's ListenableList, which notifies added listeners.
 */
public class ListenableList<E> extends AbstractList<E> implements RandomAccess {

    private final List<E> items = new ArrayList<>();

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, element);
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, element);
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }
}
