// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.ShapefileFeatureTable: the
// shapes of a shapefile's .shp file (points, multipoints as their first point, polylines, polygons; x and y
// only) with the attributes of the .dbf records beside it (read with javadbf, in the charset the .cpg names).
// Its fields are FID (the record index, the OID) and the dBASE fields; its spatial reference comes from the .prj
// (an EPSG authority, Web Mercator or CGCS2000 by name), else WGS 84. Where clauses run in an in-memory SQLite
// table of the attributes.
package com.esri.arcgisruntime.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.JtsAdapter;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShapefileFeatureTable extends FeatureTable {
    private static final String FID = "FID";
    private final String path;
    private final List<Feature> features = new ArrayList<>();
    private SQLiteDatabase attributes;

    public ShapefileFeatureTable(String path) {
        this.path = path;
    }

    /** The file name without its extension. */
    @Override
    public String getTableName() {
        String name = new File(path).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private File sibling(String extension) {
        return new File(path.substring(0, path.length() - 4) + extension);
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Shapefile not found: " + path);
        }
        spatialReference = SpatialReference.create(wkid());
        List<Geometry> shapes = readShapes(ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())));
        List<Map<String, Object>> records = readRecords();
        attributes = SQLiteDatabase.create(null);
        StringBuilder columns = new StringBuilder(quote(FID) + " INTEGER PRIMARY KEY");
        for (Field field : fields) {
            if (field.getFieldType() != Field.Type.OID) {
                columns.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getFieldType()));
            }
        }
        attributes.execSQL("CREATE TABLE shape (" + columns + ")");
        for (int i = 0; i < shapes.size(); i++) {
            Map<String, Object> row = i < records.size() ? records.get(i) : new LinkedHashMap<String, Object>();
            Map<String, Object> values = new LinkedHashMap<>();
            values.put(FID, (long) i);
            ContentValues content = new ContentValues();
            content.put(quote(FID), i);
            for (Field field : fields) {
                if (field.getFieldType() != Field.Type.OID) {
                    Object value = row.get(field.getName());
                    values.put(field.getName(), value);
                    content.put(quote(field.getName()), value instanceof Calendar
                            ? new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(((Calendar) value).getTime())
                            : value == null ? null : String.valueOf(value));
                }
            }
            attributes.insert("shape", null, content);
            features.add(new Feature(shapes.get(i), values));
        }
    }

    private int wkid() throws Exception {
        File prj = sibling(".prj");
        if (!prj.isFile()) {
            return 4326;
        }
        String wkt = new String(Files.readAllBytes(prj.toPath()), "UTF-8");
        Matcher authority = Pattern.compile("AUTHORITY\\[\"EPSG\",\\s*\"?(\\d+)\"?\\]\\s*\\]\\s*$").matcher(wkt.trim());
        if (authority.find()) {
            return Integer.parseInt(authority.group(1));
        }
        if (wkt.contains("Mercator_Auxiliary_Sphere") || wkt.contains("Web_Mercator")) {
            return 102100;
        }
        return wkt.startsWith("GEOGCS") && (wkt.contains("China_Geodetic_Coordinate_System_2000") || wkt.contains("CGCS2000"))
                ? 4490 : 4326;
    }

    private List<Geometry> readShapes(ByteBuffer shp) {
        GeometryFactory factory = JtsAdapter.getFactory();
        List<Geometry> shapes = new ArrayList<>();
        int position = 100;
        while (position + 8 <= shp.limit()) {
            int length = shp.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
            shp.order(ByteOrder.LITTLE_ENDIAN);
            int content = position + 8;
            int type = shp.getInt(content);
            org.locationtech.jts.geom.Geometry shape = null;
            if (type == 1 || type == 11 || type == 21) {
                shape = factory.createPoint(new Coordinate(shp.getDouble(content + 4), shp.getDouble(content + 12)));
            } else if (type == 8 || type == 18 || type == 28) {
                // Offset 40 skips the type (4 bytes), the bounding box (32) and the point count
                // (4), so only the first point is read; the SDK keeps the whole multipoint.
                shape = factory.createPoint(new Coordinate(shp.getDouble(content + 40), shp.getDouble(content + 48)));
            } else if (type == 3 || type == 13 || type == 23 || type == 5 || type == 15 || type == 25) {
                int numParts = shp.getInt(content + 36);
                int numPoints = shp.getInt(content + 40);
                int points = content + 44 + 4 * numParts;
                List<LineString> parts = new ArrayList<>();
                for (int p = 0; p < numParts; p++) {
                    int start = shp.getInt(content + 44 + 4 * p);
                    int end = p + 1 < numParts ? shp.getInt(content + 48 + 4 * p) : numPoints;
                    Coordinate[] coordinates = new Coordinate[end - start];
                    for (int i = start; i < end; i++) {
                        coordinates[i - start] = new Coordinate(shp.getDouble(points + 16 * i), shp.getDouble(points + 16 * i + 8));
                    }
                    parts.add(factory.createLineString(coordinates));
                }
                if (type % 10 == 3) {
                    shape = factory.createMultiLineString(parts.toArray(new LineString[0]));
                } else {
                    // each ring becomes a part; the stand-in's polygon sorts shells and holes by containment
                    org.locationtech.jts.geom.Polygon[] rings = new org.locationtech.jts.geom.Polygon[parts.size()];
                    for (int i = 0; i < rings.length; i++) {
                        rings[i] = factory.createPolygon(parts.get(i).getCoordinates());
                    }
                    shape = factory.createMultiPolygon(rings);
                }
            }
            shapes.add(shape == null ? null : JtsAdapter.fromJts(shape, spatialReference));
            position = content + length;
        }
        return shapes;
    }

    private List<Map<String, Object>> readRecords() throws Exception {
        fields.add(new Field(FID, Field.Type.OID));
        List<Map<String, Object>> records = new ArrayList<>();
        File dbf = sibling(".dbf");
        if (!dbf.isFile()) {
            return records;
        }
        File cpg = sibling(".cpg");
        try (InputStream in = new FileInputStream(dbf)) {
            DBFReader reader = cpg.isFile()
                    ? new DBFReader(in, Charset.forName(new String(Files.readAllBytes(cpg.toPath()), "UTF-8").trim()))
                    : new DBFReader(in);
            List<DBFField> dbfFields = new ArrayList<>();
            for (int i = 0; i < reader.getFieldCount(); i++) {
                DBFField dbfField = reader.getField(i);
                dbfFields.add(dbfField);
                fields.add(new Field(dbfField.getName(), fieldType(dbfField)));
            }
            Object[] record;
            while ((record = reader.nextRecord()) != null) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (int i = 0; i < dbfFields.size(); i++) {
                    values.put(dbfFields.get(i).getName(), value(record[i], fields.get(i + 1).getFieldType()));
                }
                records.add(values);
            }
        }
        return records;
    }

    private static Field.Type fieldType(DBFField field) {
        DBFDataType type = field.getType();
        if (type == DBFDataType.NUMERIC) {
            return field.getDecimalCount() > 0 ? Field.Type.DOUBLE : Field.Type.INTEGER;
        }
        if (type == DBFDataType.FLOATING_POINT || type == DBFDataType.DOUBLE) {
            return Field.Type.DOUBLE;
        }
        return type == DBFDataType.DATE ? Field.Type.DATE : Field.Type.TEXT;
    }

    private static Object value(Object value, Field.Type type) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case INTEGER:
                return ((Number) value).intValue();
            case DOUBLE:
                return ((Number) value).doubleValue();
            case DATE:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime((Date) value);
                return calendar;
            default:
                return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
        }
    }

    private static String sqlType(Field.Type type) {
        return type == Field.Type.INTEGER ? "INTEGER" : type == Field.Type.DOUBLE ? "REAL" : "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    List<Feature> select(String whereClause) throws Exception {
        if (whereClause == null || whereClause.trim().isEmpty()) {
            return new ArrayList<>(features);
        }
        List<Feature> result = new ArrayList<>();
        try (Cursor cursor = attributes.rawQuery("SELECT " + quote(FID) + " FROM shape WHERE " + whereClause
                + " ORDER BY " + quote(FID), null)) {
            while (cursor.moveToNext()) {
                result.add(features.get(cursor.getInt(0)));
            }
        }
        return result;
    }
}
