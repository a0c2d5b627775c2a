// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.SymbolStyle: a style file
// of symbols looked up by key. Here a style file is a SQLite file with a table ITEMS(KEY TEXT, COLOR INTEGER); a
// key gives a solid fill symbol of its colour. It loads when the file exists and holds that table.
package com.esri.arcgisruntime.symbology;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SymbolStyle extends AbstractLoadable {
    private final String stylePath;
    private final Map<String, Integer> colors = new HashMap<>();

    SymbolStyle(String stylePath) {
        this.stylePath = stylePath;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(stylePath).isFile()) {
            throw new FileNotFoundException("Style file not found: " + stylePath);
        }
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(stylePath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT KEY, COLOR FROM ITEMS", null)) {
            while (cursor.moveToNext()) {
                colors.put(cursor.getString(0), cursor.getInt(1));
            }
        }
    }

    /** The symbol of the first key the style holds; loads the style first. */
    public ListenableFuture<Symbol> getSymbolAsync(List<String> keys) {
        loadAsync();
        if (getLoadStatus() != LoadStatus.LOADED) {
            return CompletedFuture.failed(getLoadError());
        }
        // Only the first key found counts; ArcGIS Runtime combines the symbols of all keys into
        // one multilayer symbol.
        for (String key : keys) {
            if (colors.containsKey(key)) {
                return CompletedFuture.<Symbol>of(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, colors.get(key), null));
            }
        }
        return CompletedFuture.failed(new IllegalArgumentException("No symbol in " + stylePath + " for " + keys));
    }
}
