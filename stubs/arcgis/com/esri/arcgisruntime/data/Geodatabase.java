// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.Geodatabase: here a
// geodatabase file is a SQLite file holding one table per feature table, in creation order, each with a SHAPE
// column of WKT text (optionally prefixed "SRID=wkid;", else WGS 84) and plain attribute columns. It loads when
// the file exists and is such a database.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Geodatabase extends AbstractLoadable {
    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();
    SQLiteDatabase database;

    public Geodatabase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Geodatabase file not found: " + path);
        }
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        List<String> names = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        for (String name : names) {
            if (GeodatabaseFeatureTable.hasShape(database, name)) {
                tables.add(new GeodatabaseFeatureTable(this, name));
            }
        }
    }

    /** Empty until the geodatabase has loaded. */
    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return tables;
    }
}
