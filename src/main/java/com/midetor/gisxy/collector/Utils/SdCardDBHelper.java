/*
 * Creates and seeds the app's offline SQLite database. It holds a params table of name/value
 * settings, a table of collected sample points, three photo tables linked to points by pt_id, and
 * a typelist of coded values. Each constructor call stores itself in a static field, so
 * getInstance returns null until some caller has built one. SQLiteOpenHelper runs onCreate only
 * when a database is first opened and the file has no schema yet. onUpgrade does nothing, so
 * raising DATABASE_VERSION leaves existing tables unchanged.
 */
package com.midetor.gisxy.collector.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 离线数据库辅助类
 */
public class SdCardDBHelper extends SQLiteOpenHelper {
    public final static String TAG = "SdCardDBHelper";
    /**
     * Name and version are read when the constructor passes them to SQLiteOpenHelper, so a later
     * change only affects helpers built after it.
     */
    public static String DATABASE_NAME = "autoLogin.db";
    public static int DATABASE_VERSION = 1;

    /**
     * Holds the most recently constructed helper; each new construction replaces it.
     */
    private static SdCardDBHelper _dbHelper = null;

    public static SdCardDBHelper getInstance() {
        return _dbHelper;
    }

    public SdCardDBHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Storing the instance does not open the database; that happens on the first
        // getReadableDatabase or getWritableDatabase call.
        _dbHelper = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.e(TAG, "开始创建数据库表");
        // One try covers every step. An SQLException skips the remaining tables and seeds, is
        // logged and thrown on, so creation is rolled back and runs again at the next open.
        // db.insert returns -1 rather than throwing, so a failed insert never reaches the catch.
        try {
            // Settings are stored one per row, as a name and a text value. Nothing makes name
            // unique, so a lookup by name relies on the single row seeded for each name below.
            String paramsSql = "create table if not exists params(_id integer primary key autoincrement,name varchar(20),"
                    + "value varchar)";
            db.execSQL(paramsSql);

            // The user and password start as empty strings, while both remember flags start as the
            // text "true".
            ContentValues usr = new ContentValues();
            usr.put("name", "user");
            usr.put("value", "");
            db.insert("params", null, usr);
            ContentValues psd = new ContentValues();
            psd.put("name", "password");
            psd.put("value", "");
            db.insert("params", null, psd);
            ContentValues rememberuser = new ContentValues();
            rememberuser.put("name", "rememberuser");
            rememberuser.put("value", "true");
            db.insert("params", null, rememberuser);
            ContentValues rememberpsd = new ContentValues();
            rememberpsd.put("name", "rememberpsd");
            rememberpsd.put("value", "true");
            db.insert("params", null, rememberpsd);
            ContentValues serverIP = new ContentValues();
            serverIP.put("name", "serverIP");
            // The default server is stored as one host:port string rather than as separate fields.
            serverIP.put("value", "203.0.113.10:8080");
            db.insert("params", null, serverIP);
            ContentValues sel_basemap = new ContentValues();
            sel_basemap.put("name", "basemap");
            sel_basemap.put("value", "Google地图");
            db.insert("params", null, sel_basemap);
            ContentValues ndi_tolerance = new ContentValues();
            ndi_tolerance.put("name", "ndi_tolerance");
            ndi_tolerance.put("value", "1");
            db.insert("params", null, ndi_tolerance);
            ContentValues uid = new ContentValues();
            uid.put("name", "uid");
            uid.put("value", "12345");
            db.insert("params", null, uid);

            // Numbers are stored as text and must be parsed by readers. isautologin uses "0" where
            // the remember flags use "true".
            ContentValues localcount = new ContentValues();
            localcount.put("name", "localcount");
            localcount.put("value", "100000");
            db.insert("params", null, localcount);

            ContentValues isAutoLogin = new ContentValues();
            isAutoLogin.put("name", "isautologin");
            isAutoLogin.put("value", "0");
            db.insert("params", null, isAutoLogin);

            // type1 to type3 are seeded with empty values so that each of these names already has
            // a row.
            ContentValues main_type1 = new ContentValues();
            main_type1.put("name", "type1");
            main_type1.put("value", "");
            db.insert("params", null, main_type1);
            ContentValues main_type2 = new ContentValues();
            main_type2.put("name", "type2");
            main_type2.put("value", "");
            db.insert("params", null, main_type2);
            ContentValues main_type3 = new ContentValues();
            main_type3.put("name", "type3");
            main_type3.put("value", "");
            db.insert("params", null, main_type3);


            Log.e(TAG, "创建离线用户表成功");

            //创建离线数据库
            String samplePointsSql = "create table if not exists samplepoints(_id"
                    + " integer primary key autoincrement,pt_id varchar(50),user varchar(20),pt_date TEXT,pt_x TEXT,pt_y TEXT,"
                    + "pt_h TEXT,gps_acc TEXT,"
                    + "type1 TEXT,type2 TEXT,"
                    + "type3 TEXT,type4 TEXT,"
                    + "pt_mode TEXT,pt_ndi REAL,"
                    + "flag INT,site_id TEXT,gps_h TEXT,"
                    + "w84_x TEXT,w84_y)";

            db.execSQL(samplePointsSql);

            //创建采集点照片表
            String picSql = "create table if not exists pictures(_id"
                    + " integer primary key autoincrement,pic_id TEXT,pt_id varchar(50),user varchar(20),"
                    + "pt_x TEXT,pt_y TEXT,"
                    + "pic_time TEXT,gps_time TEXT,"
                    + "pic_ndi REAL,pic_path TEXT,"
                    + "flag INT)";

            db.execSQL(picSql);

            //创建采集点环境照片表
            String picEnvSql = "create table if not exists picsenv(_id"
                    + " integer primary key autoincrement,pic_id TEXT,pt_id varchar(50),user varchar(20),"
                    + "pic_time TEXT,gps_time TEXT,"
                    + "pic_path TEXT,flag INT)";

            db.execSQL(picEnvSql);

            //创建采集点各属性类型对应照片表
            String picTypeSql = "create table if not exists picstype(_id"
                    + " integer primary key autoincrement,pic_id TEXT,pt_id varchar(50),user varchar(20),"
                    + "type_name TEXT,pic_path TEXT,"
                    + "flag INT,pic_time TEXT)";

            db.execSQL(picTypeSql);


            //创建主点列表
            String typeListTable = "create table if not exists typelist(_id"
                    + " integer primary key autoincrement,code INT,value TEXT,type varchar(20))";

            db.execSQL(typeListTable);

            // This seeds one entry with code 1 under type "1". The type is stored as text even
            // though code is an INT.
            ContentValues typeItem = new ContentValues();
            typeItem.put("code", 1);
            typeItem.put("value", "猪毛菜");
            typeItem.put("type", "1");
            db.insert("typelist", null, typeItem);


            Log.e(TAG, "创建离线信息表成功");
        } catch (SQLException se) {
            se.printStackTrace();
            Log.e(TAG, "创建离线所需数据库表失败");
            throw se;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
