// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.MosaicDatasetRaster: one
// mosaic dataset of a SQLite database file; here each table of the file is one mosaic dataset, named by the table.
package com.esri.arcgisruntime.raster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MosaicDatasetRaster extends Raster {
    private final String name;

    public MosaicDatasetRaster(String databasePath, String name) {
        super(databasePath);
        this.name = name;
    }

    /** The mosaic dataset names of the file; empty when the file is missing or not a database. */
    public static List<String> getNames(String databasePath) {
        List<String> names = new ArrayList<>();
        if (!new File(databasePath).isFile()) {
            return names;
        }
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            names.clear();
        }
        return names;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected void onLoad() throws Exception {
        super.onLoad();
        if (!getNames(path).contains(name)) {
            throw new IllegalArgumentException("No mosaic dataset " + name + " in " + path);
        }
    }
}
