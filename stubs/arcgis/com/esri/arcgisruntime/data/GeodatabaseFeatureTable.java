// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.GeodatabaseFeatureTable: one
// table of a stand-in geodatabase (see Geodatabase). Its fields are the columns other than SHAPE, typed from their
// declared SQLite types (the INTEGER primary key is the OID); where clauses run in SQLite.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.JtsAdapter;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.locationtech.jts.io.WKTReader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeodatabaseFeatureTable extends FeatureTable {
    private static final String SHAPE = "SHAPE";
    private final Geodatabase geodatabase;
    private final String tableName;

    GeodatabaseFeatureTable(Geodatabase geodatabase, String tableName) {
        this.geodatabase = geodatabase;
        this.tableName = tableName;
    }

    static boolean hasShape(SQLiteDatabase database, String table) {
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (cursor.moveToNext()) {
                if (SHAPE.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    protected void onLoad() {
        try (Cursor cursor = geodatabase.database.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (!SHAPE.equalsIgnoreCase(name)) {
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("type")).toUpperCase(Locale.ROOT);
                    boolean key = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) > 0;
                    fields.add(new Field(name, fieldType(type, key)));
                }
            }
        }
        spatialReference = SpatialReference.create(4326);
        try (Cursor cursor = geodatabase.database.rawQuery("SELECT " + SHAPE + " FROM " + quote(tableName)
                + " WHERE " + SHAPE + " IS NOT NULL LIMIT 1", null)) {
            if (cursor.moveToNext()) {
                spatialReference = SpatialReference.create(srid(cursor.getString(0)));
            }
        }
    }

    /**
     * Types follow substrings of the declared SQLite type, so a DATE or DATETIME column falls
     * through to TEXT and its values come back as strings, where the SDK gives a DATE field read
     * as Calendar values.
     */
    private static Field.Type fieldType(String declared, boolean key) {
        if (declared.contains("INT")) {
            return key ? Field.Type.OID : declared.contains("SHORT") || declared.contains("SMALL") ? Field.Type.SHORT : Field.Type.INTEGER;
        }
        if (declared.contains("FLOAT")) {
            return Field.Type.FLOAT;
        }
        if (declared.contains("REAL") || declared.contains("DOUB") || declared.contains("NUMERIC")) {
            return Field.Type.DOUBLE;
        }
        return Field.Type.TEXT;
    }

    private static int srid(String wkt) {
        return wkt.startsWith("SRID=") ? Integer.parseInt(wkt.substring(5, wkt.indexOf(';'))) : 4326;
    }

    /** True when the geodatabase file can be written. */
    @Override
    public boolean canEditGeometry() {
        return new File(geodatabase.getPath()).canWrite();
    }

    @Override
    List<Feature> select(String whereClause) throws Exception {
        String sql = "SELECT * FROM " + quote(tableName);
        if (whereClause != null && !whereClause.trim().isEmpty()) {
            sql += " WHERE " + whereClause;
        }
        List<Feature> features = new ArrayList<>();
        WKTReader reader = new WKTReader();
        try (Cursor cursor = geodatabase.database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                Map<String, Object> attributes = new LinkedHashMap<>();
                for (Field field : fields) {
                    attributes.put(field.getName(), value(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getFieldType()));
                }
                String wkt = cursor.getString(cursor.getColumnIndexOrThrow(SHAPE));
                Geometry geometry = null;
                if (wkt != null) {
                    geometry = JtsAdapter.fromJts(reader.read(wkt.substring(wkt.indexOf(';') + 1)), spatialReference);
                }
                features.add(new Feature(geometry, attributes));
            }
        }
        return features;
    }

    private static Object value(Cursor cursor, int column, Field.Type type) {
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                if (type == Field.Type.OID) {
                    return cursor.getLong(column);
                }
                if (type == Field.Type.SHORT) {
                    return cursor.getShort(column);
                }
                if (type == Field.Type.INTEGER) {
                    return cursor.getInt(column);
                }
                return type == Field.Type.TEXT ? cursor.getString(column) : cursor.getDouble(column);
            case Cursor.FIELD_TYPE_FLOAT:
                if (type == Field.Type.FLOAT) {
                    return cursor.getFloat(column);
                }
                return type == Field.Type.TEXT ? cursor.getString(column) : cursor.getDouble(column);
            default:
                return cursor.getString(column);
        }
    }
}
