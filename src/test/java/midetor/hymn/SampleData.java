/*
 * Writes on-disk fixtures for the library's tests. featureFile creates a SQLite database whose
 * tables hold geometry as WKT text in a SHAPE column. configFile writes a map config XML whose
 * file layer names that database by absolute path and its tables by name. featureFile must run
 * first so its File can be passed to configFile. Both reuse fixed file names in the given
 * directory, replacing any earlier file.
 */
package midetor.hymn;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Test data for the library: a small feature-data file (a geodatabase or mobile map package of the ArcGIS
 * stand-in: SQLite tables with a WKT SHAPE column) and a map config XML naming it.
 */
public final class SampleData {
    /**
     * Only the static factories are meant to be used, so no instance can be made.
     */
    private SampleData() {
    }

    /** Tables XZQ (three district polygons with NAME and DLBM) and POI (two points), in that order. */
    public static File featureFile(File dir, String name) {
        File file = new File(dir, name);
        // Deleting first keeps CREATE TABLE from failing on a file left by an earlier run. The
        // result is ignored, so a missing file is fine.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // OBJECTID is INTEGER PRIMARY KEY, so SQLite assigns 1, 2, 3 in insert order.
        db.execSQL("CREATE TABLE XZQ (OBJECTID INTEGER PRIMARY KEY, NAME TEXT, DLBM TEXT, SHAPE TEXT)");
        db.execSQL("CREATE TABLE POI (OBJECTID INTEGER PRIMARY KEY, NAME TEXT, SHAPE TEXT)");
        String insertXzq = "INSERT INTO XZQ (NAME, DLBM, SHAPE) VALUES (?, ?, ?)";
        // The WKT puts longitude before latitude. The first two polygons share the edge x = 106.4,
        // and the third lies below both along y = 39.0. DLBM "01" occurs twice, so a query on it
        // returns two rows.
        db.execSQL(insertXzq, new Object[]{"大武口区", "01", "POLYGON ((106.2 39.0, 106.4 39.0, 106.4 39.2, 106.2 39.2, 106.2 39.0))"});
        db.execSQL(insertXzq, new Object[]{"惠农区", "02", "POLYGON ((106.4 39.0, 106.6 39.0, 106.6 39.2, 106.4 39.2, 106.4 39.0))"});
        db.execSQL(insertXzq, new Object[]{"平罗县", "01", "POLYGON ((106.2 38.8, 106.6 38.8, 106.6 39.0, 106.2 39.0, 106.2 38.8))"});
        String insertPoi = "INSERT INTO POI (NAME, SHAPE) VALUES (?, ?)";
        // The first point lies inside the first polygon and the second inside the third, which is
        // useful for spatial queries across the two tables.
        db.execSQL(insertPoi, new Object[]{"大武口公园", "POINT (106.3 39.1)"});
        db.execSQL(insertPoi, new Object[]{"火车站", "POINT (106.5 38.9)"});
        // Closing the database before returning lets the code under test open the file on its own.
        db.close();
        return file;
    }

    /**
     * A map config with the basemaps 影像 and 矢量 (the default) and the feature file as a file layer:
     * XZQ labelled 行政区, visible, opacity 0.8, scales 1:500000 to 1:1000; POI labelled 兴趣点, hidden.
     */
    public static File configFile(File dir, File featureFile) throws IOException {
        // The &amp; entities are there because the URL goes into an XML attribute. String.format
        // replaces only %s, here with img_c or vec_c, and leaves the braces untouched.
        String tile = "http://{subDomain}.tianditu.com/DataServer?T=%s&amp;X={col}&amp;Y={row}&amp;L={level}";
        // initial_extent is the bounding box of all three polygons, from 106.2 to 106.6 and from
        // 38.8 to 39.2. The second layer leaves both scale limits empty.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<map spatial_reference=\"4326\" initial_extent=\"106.2,38.8,106.6,39.2\" use_extent=\"true\">\n"
                + "  <basemaps>\n"
                + "    <basemap label=\"影像\" default_basemap=\"false\">\n"
                + "      <basemaplayer type=\"TIAN_DI_TU\" url_or_path=\"" + String.format(tile, "img_c") + "\"/>\n"
                + "    </basemap>\n"
                + "    <basemap label=\"矢量\" default_basemap=\"true\">\n"
                + "      <basemaplayer type=\"TIAN_DI_TU\" url_or_path=\"" + String.format(tile, "vec_c") + "\"/>\n"
                + "    </basemap>\n"
                + "  </basemaps>\n"
                + "  <filelayer label=\"石嘴山\" type=\"FILE_GEODATABASE\" url_or_path=\"" + featureFile.getAbsolutePath() + "\">\n"
                + "    <operationallayer label=\"行政区\" namefield=\"NAME\" index=\"XZQ\" visible=\"true\" alpha=\"0.8\" minscale=\"500000\" maxscale=\"1000\"/>\n"
                + "    <operationallayer label=\"兴趣点\" namefield=\"NAME\" index=\"POI\" visible=\"false\" alpha=\"1\" minscale=\"\" maxscale=\"\"/>\n"
                + "  </filelayer>\n"
                + "</map>\n";
        File file = new File(dir, "config.xml");
        // The explicit UTF-8 matches the encoding the XML declares, which the non-ASCII labels
        // need. try-with-resources closes the stream even if the write fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(xml);
        }
        return file;
    }
}
