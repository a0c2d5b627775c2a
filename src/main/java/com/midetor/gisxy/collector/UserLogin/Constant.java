/*
 * Static helpers over the local SQLite database reached through SdCardDBHelper.getInstance(). They
 * cover sampling points (samplepoints), three picture tables (pictures, picstype, picsenv), a type
 * dictionary (typelist) and name/value settings (params), alongside mutable static session and
 * server fields. Each of the four record tables follows one cycle: an add method inserts a row
 * with flag 0, the matching queryUpload method selects flag 0 rows, and an update flag method sets
 * flag 1 so the row drops out of that query. Queries map cursor columns by position into entity
 * objects and parse times as yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.InfoEntity.TypeInfo;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

/**
 * 常量类
 */
public class Constant {

	/** 存放配置文件 */
	public static final String CONFIG_FILE = "config.xml";

	/**
	 * Set only by initService; clearNotify and clearAllNotify dereference it, so calling either
	 * before initService throws a NullPointerException.
	 */
	public static NotificationManager mNotificationManager;
	/**
	 * Session values are non-final statics shared across the process, so any code may reassign
	 * them and every later reader sees the new value; these literals are only the starting values.
	 */
	public static String CURRENT_USER = "admin";
	public static String CURRENT_USER_LEVEL = "注册";
	/**
	 * Holds a host and port only, with no scheme and no path.
	 */
	public static String SERVER_IP = "203.0.113.10:8080";
	public static String NDI = "1";
	public static String UID = "";

	/**
	 * Starts with a slash and has no trailing slash, so an endpoint path that itself begins with a
	 * slash can be appended without doubling it.
	 */
	public static String serverContent = "/SpringMVCUpload";

	/**
	 * Each endpoint path from here down starts with a slash and ends with a question mark, so a
	 * query string can be appended directly after it.
	 */
	public static String userLogin = "/login?";
	public static String setPWD = "/modifyPassword?";
	public static String userRegister = "/registernew?";
	// 上传采样点
	public static String uplaodPoints = "/addLocaton?";
	// 上传照片信息
	public static String uploadPicInfoOnly = "/addPictureOnly?";
	// 上传照片
	public static String uploadPicture = "/uploadNew?";
	public static String uploadPicEnv = "/uploadAllEnviroment?";
	public static String uploadTypePic = "/uploadCategory?";
	public static String downloadFiles = "/File/showFile?";
	public static String getTypeDir = "/getExcelDic?";

	/**
	 * 获取本地参数信息
	 * 
	 * @return
	 */
	public static Map<String, String> getParams() {
		// Selects every column of params, so column 1 is read as the name and column 2 as the
		// value by their position in the table. Changing the table's column order changes what
		// lands in the map. A name that appears twice keeps the value of the last row read.
		Map<String, String> params = new HashMap<String, String>();
		Cursor cursor = SdCardDBHelper.getInstance().getReadableDatabase()
				.query("params", null, null, null, null, null, null);
		// On an empty table moveToFirst returns false and an empty map is returned. Otherwise the
		// loop runs exactly getCount times and reads the current row before advancing.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				String name = cursor.getString(1);
				String value = cursor.getString(2);
				params.put(name, value);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return params;
	}

	/**
	 * 更新采样点标志字段
	 * 
	 * @param ptID
	 */
	public static void updateFlag(String ptID) {
		// Setting flag to 1 takes the point out of queryUploadPoints, which selects flag 0. Every
		// row sharing this pt_id is changed, and an unknown id changes nothing and reports
		// nothing.
		ContentValues cv = new ContentValues();
		cv.put("flag", "1");
		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);
	}

	/**
	 * 更新采样点位置信息
	 * 
	 * @param ptID
	 * @param pointsInfo
	 */
	public static boolean updatePointInfos(String ptID, PointsInfo pointsInfo) {
		// Writes pt_h, type1, type2, type3, pt_mode and type4 in that order, each with its own
		// update call on the same pt_id filter. An exception partway leaves the earlier columns
		// already written.
		boolean flag_result = false;
		ContentValues cv = new ContentValues();
		cv.put("pt_h", pointsInfo.getPt_h());
		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };
		int updateR = 0;
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		cv = new ContentValues();
		cv.put("type1", pointsInfo.getType1());
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		cv = new ContentValues();
		cv.put("type2", pointsInfo.getType2());
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		cv = new ContentValues();
		cv.put("type3", pointsInfo.getType3());
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		cv = new ContentValues();
		cv.put("pt_mode", pointsInfo.getPt_mode());
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		cv = new ContentValues();
		cv.put("type4", pointsInfo.getType4());
		// Only this last update's row count decides the result. True needs exactly one matched
		// row, so an unknown pt_id (0 rows) or two rows sharing the id (2 rows) both return false,
		// even though the earlier columns were still written in the second case.
		updateR = SdCardDBHelper.getInstance().getWritableDatabase()
				.update("samplepoints", cv, whereClause, whereArgs);

		if (updateR == 1) {
			flag_result = true;
		}

		return flag_result;
	}

	/**
	 * 更新照片标志字段
	 * 
	 * @param picID
	 */
	public static void updatePicFlag(String picID) {
		// Flag 1 removes the picture from queryUploadPictures; rows are matched by pic_id.
		ContentValues cv = new ContentValues();
		cv.put("flag", "1");
		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("pictures", cv, whereClause, whereArgs);
	}

	/**
	 * 根据点ID查询对应属性信息
	 * 
	 * @param ptID
	 * @return
	 */
	public static List<PointsInfo> queryPointById(String ptID) {
		// The whole column list is a single array element that reaches SQLite as comma-separated
		// names. The getter indices 0 to 17 below follow the order of names in this string and
		// must change whenever it does.
		String columns[] = {
				"pt_id,user,pt_date,pt_x,pt_y,pt_h,gps_acc,type1,type2,type3,type4,pt_mode,pt_ndi,flag,site_id,gps_h,w84_x,w84_y" };
		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };

		// Sorting is by date(pt_date), the calendar day only, so points taken on the same day have
		// no fixed order among themselves.
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("samplepoints", columns, whereClause, whereArgs, null,
						null, "date(pt_date) asc", null);
		if (cursor == null) {

			return null;
		}
		List<PointsInfo> points = new ArrayList<PointsInfo>();
		PointsInfo ptInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ptInfo = new PointsInfo();
				ptInfo.setPt_id(cursor.getString(0));
				ptInfo.setUser(cursor.getString(1));
				try {
					Date d = sdf.parse(cursor.getString(2));
				} catch (Exception e) {
				}
				// pt_date is copied through as the stored text, in whatever form addPointInfos was
				// given.
				ptInfo.setPt_date(cursor.getString(2));
				// pt_x, pt_y, pt_h, gps_acc and pt_ndi are stored as text by addPointInfos and
				// parsed back here. A null value throws NullPointerException and a non-numeric one
				// throws NumberFormatException, so the whole method fails and no list is returned.
				ptInfo.setPt_x(Double.parseDouble(cursor.getString(3)));
				ptInfo.setPt_y(Double.parseDouble(cursor.getString(4)));
				ptInfo.setPt_h(Double.parseDouble(cursor.getString(5)));
				ptInfo.setGps_acc(Double.parseDouble(cursor.getString(6)));
				ptInfo.setType1(cursor.getString(7));
				ptInfo.setType2(cursor.getString(8));
				ptInfo.setType3(cursor.getString(9));
				ptInfo.setType4(cursor.getString(10));
				ptInfo.setPt_mode(cursor.getString(11));
				ptInfo.setPt_ndi(Float.parseFloat(cursor.getString(12)));
				// getInt yields 0 or 1 whether flag holds the integer 0 written on insert or the
				// text "1" written by updateFlag.
				ptInfo.setFlag(cursor.getInt(13));
				ptInfo.setSiteid(cursor.getString(14));// 点的站号
				ptInfo.setGps_h(cursor.getDouble(15));// 接受机天线高
				ptInfo.setWgs84_x(cursor.getDouble(16));
				ptInfo.setWgs84_y(cursor.getDouble(17));
				points.add(ptInfo);
			}
		}
		cursor.close();
		return points;
	}

	/**
	 * 查询所有待上传的采样点
	 * 
	 * @return
	 */
	public static List<PointsInfo> queryUploadPoints() {

		// Uses the same column mapping as queryPointById, but returns every point still at flag 0,
		// meaning inserted by addPointInfos and not yet marked by updateFlag.
		String columns[] = {
				"pt_id,user,pt_date,pt_x,pt_y,pt_h,gps_acc,type1,type2,type3,type4,pt_mode,pt_ndi,flag,site_id,gps_h,w84_x,w84_y" };
		String whereClause = "flag=?";
		String[] whereArgs = new String[] { "0" };

		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("samplepoints", columns, whereClause, whereArgs, null,
						null, "date(pt_date) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PointsInfo> points = new ArrayList<PointsInfo>();
		PointsInfo ptInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ptInfo = new PointsInfo();
				ptInfo.setPt_id(cursor.getString(0));
				ptInfo.setUser(cursor.getString(1));
				try {
					Date d = sdf.parse(cursor.getString(2));
				} catch (Exception e) {
				}
				ptInfo.setPt_date(cursor.getString(2));
				ptInfo.setPt_x(Double.parseDouble(cursor.getString(3)));
				ptInfo.setPt_y(Double.parseDouble(cursor.getString(4)));
				ptInfo.setPt_h(Double.parseDouble(cursor.getString(5)));
				ptInfo.setGps_acc(Double.parseDouble(cursor.getString(6)));
				ptInfo.setType1(cursor.getString(7));
				ptInfo.setType2(cursor.getString(8));
				ptInfo.setType3(cursor.getString(9));
				ptInfo.setType4(cursor.getString(10));
				ptInfo.setPt_mode(cursor.getString(11));
				ptInfo.setPt_ndi(Float.parseFloat(cursor.getString(12)));
				ptInfo.setFlag(cursor.getInt(13));
				ptInfo.setSiteid(cursor.getString(14));
				ptInfo.setGps_h(cursor.getDouble(15));
				ptInfo.setWgs84_x(cursor.getDouble(16));
				ptInfo.setWgs84_y(cursor.getDouble(17));
				points.add(ptInfo);
			}
		}
		cursor.close();
		return points;
	}

	/**
	 * 更新参数
	 * 
	 * @param params
	 */
	public static void updateParams(Map<String, String> params) {
		// Each key is a separate update of the row whose name equals it. A key with no existing
		// row in params is not inserted, and its update silently affects zero rows. An empty map
		// does nothing.
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next().getKey();
			ContentValues cv = new ContentValues();
			cv.put("value", params.get(key));
			String whereClause = "name=?";
			String[] whereArgs = new String[] { (String) key };
			SdCardDBHelper.getInstance().getWritableDatabase()
					.update("params", cv, whereClause, whereArgs);
		}
	}

	/**
	 * 查询指定日期采样点
	 * 
	 * @param db
	 * @param collectorDate
	 * @return
	 */
	public static List<PointsInfo> queryPointsByDate(SQLiteDatabase db,
			String collectorDate) {
		// Only 15 columns are listed, so gps_h, w84_x and w84_y are not set on the returned
		// objects, unlike the other point queries.
		String columns[] = {
				"pt_id,user,pt_date,pt_x,pt_y,pt_h,gps_acc,type1,type2,type3,type4,pt_mode,pt_ndi,flag,site_id" };
		// Uses the caller's db instead of SdCardDBHelper. Matching compares the day part, so
		// collectorDate must be in the YYYY-MM-DD form that SQLite's date() returns. A value that
		// includes a time part matches no row.
		Cursor cursor = db.query("samplepoints", columns, "date(pt_date)=?",
				new String[] { collectorDate }, null, null, "date(pt_date) asc",
				null);
		if (cursor == null) {
			return null;
		}

		List<PointsInfo> points = new ArrayList<PointsInfo>();
		PointsInfo ptInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// There is no getCount guard here: on an empty cursor moveToNext returns false at once,
		// and an empty list is returned.
		while (cursor.moveToNext()) {
			ptInfo = new PointsInfo();
			ptInfo.setPt_id(cursor.getString(0));
			ptInfo.setUser(cursor.getString(1));
			try {
				Date d = sdf.parse(cursor.getString(2));
			} catch (Exception e) {
			}
			ptInfo.setPt_date(cursor.getString(2));
			ptInfo.setPt_x(Double.parseDouble(cursor.getString(3)));
			ptInfo.setPt_y(Double.parseDouble(cursor.getString(4)));
			ptInfo.setPt_h(Double.parseDouble(cursor.getString(5)));
			ptInfo.setGps_acc(Double.parseDouble(cursor.getString(6)));
			ptInfo.setType1(cursor.getString(7));
			ptInfo.setType2(cursor.getString(8));
			ptInfo.setType3(cursor.getString(9));
			ptInfo.setType4(cursor.getString(10));
			ptInfo.setPt_mode(cursor.getString(11));
			ptInfo.setPt_ndi(Float.parseFloat(cursor.getString(12)));
			ptInfo.setFlag(cursor.getInt(13));
			ptInfo.setSiteid(cursor.getString(14));
			points.add(ptInfo);
		}
		cursor.close();
		return points;
	}

	/**
	 * 初始化通知栏
	 * 
	 * @param con
	 * @return
	 */
	public static boolean initService(Activity con) {
		// 初始化通知栏服务
		mNotificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Always returns true. The Activity is used only to look up the system service, which is
		// kept in the static field for the clear methods.
		return true;
	}

	/**
	 * 根据ID号清除某一通知
	 * 
	 * @param notifyId
	 */
	public void clearNotify(int notifyId) {
		// This is an instance method, unlike the rest of the class, so a caller needs a Constant
		// object even though all state it uses is static.
		mNotificationManager.cancel(notifyId);// 删除一个特定的通知ID对应的通知
	}

	/**
	 * 清除所有通知
	 */
	public void clearAllNotify() {
		// cancelAll removes every notification this app has posted, through the same static
		// manager.
		mNotificationManager.cancelAll();// 删除你发的所有通知
	}

	/**
	 * 查询所有采样点
	 * 
	 * @return
	 */
	public static List<PointsInfo> queryAllPoints() {
		String columns[] = {
				"pt_id,user,pt_date,pt_x,pt_y,pt_h,gps_acc,type1,type2,type3,type4,pt_mode,pt_ndi,flag,site_id,gps_h,w84_x,w84_y" };

		// Ordered by _id descending, so the highest _id comes first. This differs from the
		// date-ascending order of the other point queries.
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("samplepoints", columns, null, null, null, null,
						"_id desc", null);
		if (cursor == null) {
			return null;
		}
		List<PointsInfo> points = new ArrayList<PointsInfo>();
		PointsInfo ptInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ptInfo = new PointsInfo();
				ptInfo.setPt_id(cursor.getString(0));
				ptInfo.setUser(cursor.getString(1));
				try {
					Date d = sdf.parse(cursor.getString(2));
				} catch (Exception e) {
				}
				ptInfo.setPt_date(cursor.getString(2));
				ptInfo.setPt_x(Double.parseDouble(cursor.getString(3)));
				ptInfo.setPt_y(Double.parseDouble(cursor.getString(4)));
				ptInfo.setPt_h(Double.parseDouble(cursor.getString(5)));
				ptInfo.setGps_acc(Double.parseDouble(cursor.getString(6)));
				ptInfo.setType1(cursor.getString(7));
				ptInfo.setType2(cursor.getString(8));
				ptInfo.setType3(cursor.getString(9));
				ptInfo.setType4(cursor.getString(10));
				ptInfo.setPt_mode(cursor.getString(11));
				ptInfo.setPt_ndi(Float.parseFloat(cursor.getString(12)));
				ptInfo.setFlag(cursor.getInt(13));
				ptInfo.setSiteid(cursor.getString(14));
				ptInfo.setGps_h(cursor.getDouble(15));
				ptInfo.setWgs84_x(cursor.getDouble(16));
				ptInfo.setWgs84_y(cursor.getDouble(17));
				points.add(ptInfo);
			}
		}
		cursor.close();
		return points;
	}

	/**
	 * 根据点ID删除点位置信息
	 * 
	 * @param ptID
	 */
	public static boolean deletePointById(String ptID) {
		// Succeeds unless delete reports -1. A pt_id that matches nothing deletes 0 rows and still
		// returns true, so true does not prove a point existed. Pictures linked by pt_id are left
		// in place; deletePicsById, deletePicTypeById and deletePicEnvById remove them separately.
		boolean flag_result = false;

		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };

		int pointDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("samplepoints", whereClause, whereArgs);

		if (pointDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

	/**
	 * 根据点ID删除照片
	 * 
	 * @param ptID
	 */
	public static boolean deletePicsById(String ptID) {
		// Removes every pictures row for the point. By the same -1 test, a point with no pictures
		// still returns true.
		boolean flag_result = false;

		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };

		int picsDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("pictures", whereClause, whereArgs);

		if (picsDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 根据照片ID删除数据库中的照片
	 * 
	 * @param picID
	 */
	public static boolean deletePicsByPicId(String picID) {
		// Deletes by pic_id; zero matched rows still counts as success.
		boolean flag_result = false;

		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };

		int picsDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("pictures", whereClause, whereArgs);

		if (picsDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 根据点id查询照片
	 *
	 * @param ptId
	 * @return
	 */
	public static List<PictureInfos> queryPicsByPointId(String ptId) {
		// These are ten columns in one element, mapped to indices 0 to 9 in the order written
		// here.
		String columns[] = { "pic_id,pt_id,user,pic_time,gps_time,pt_x,pt_y,pic_path,pic_ndi,flag" };

		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptId };

		// Sorting is by the day part of pic_time, so pictures from the same day come back in no
		// fixed order.
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("pictures", columns, whereClause, whereArgs, null,
						null, "date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				// gps_time is parsed first. If it fails, neither date is set. If gps_time parses
				// but pic_time fails, the gps date is lost too, because setGps_date runs last.
				// Either way the row is still added with unset dates.
				try {
					Date d;
					d = sdf.parse(cursor.getString(4));
					picInfo.setPic_date(sdf.parse(cursor.getString(3)));
					picInfo.setGps_date(d);
				} catch (Exception e) {
				}
				// pt_x, pt_y and pic_ndi are text written with String.valueOf and parsed back
				// here. A null or non-numeric value throws out of the method.
				picInfo.setPt_x(Double.parseDouble(cursor.getString(5)));
				picInfo.setPt_y(Double.parseDouble(cursor.getString(6)));
				picInfo.setPic_path(cursor.getString(7));
				picInfo.setPic_ndi(Float.parseFloat(cursor.getString(8)));
				picInfo.setFlag(cursor.getInt(9));
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 查询所有照片
	 * 
	 * @return
	 */
	public static List<PictureInfos> queryAllPictures() {

		String columns[] = {
				"pic_id,pt_id,user,pic_time,gps_time,pt_x,pt_y,pic_path,pic_ndi,flag" };
		// Returns every picture regardless of flag, in ascending day order of pic_time.
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("pictures", columns, null, null, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				// Here pic_time is parsed and set before gps_time, so a bad gps_time still leaves
				// pic_date filled, the reverse of queryPicsByPointId.
				try {
					Date d = sdf.parse(cursor.getString(3));
					picInfo.setPic_date(d);
					Date d1;
					d1 = sdf.parse(cursor.getString(4));
					picInfo.setGps_date(d1);
				} catch (Exception e) {
				}
				picInfo.setPt_x(Double.parseDouble(cursor.getString(5)));
				picInfo.setPt_y(Double.parseDouble(cursor.getString(6)));
				picInfo.setPic_path(cursor.getString(7));
				picInfo.setPic_ndi(Float.parseFloat(cursor.getString(8)));
				picInfo.setFlag(cursor.getInt(9));
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 查询所有待上传的照片
	 * 
	 * @return
	 */
	public static List<PictureInfos> queryUploadPictures() {

		String columns[] = {
				"pic_id,pt_id,user,pic_time,gps_time,pt_x,pt_y,pic_path,pic_ndi,flag" };

		// flag 0 selects pictures inserted by addPicInfos and not yet marked by updatePicFlag.
		String whereClause = "flag=?";
		String[] whereArgs = new String[] { "0" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("pictures", columns, whereClause, whereArgs, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				try {
					Date d = sdf.parse(cursor.getString(3));
					picInfo.setPic_date(d);
					Date d1;
					d1 = sdf.parse(cursor.getString(4));
					picInfo.setGps_date(d1);
				} catch (Exception e) {
				}
				picInfo.setPt_x(Double.parseDouble(cursor.getString(5)));
				picInfo.setPt_y(Double.parseDouble(cursor.getString(6)));
				picInfo.setPic_path(cursor.getString(7));
				picInfo.setPic_ndi(Float.parseFloat(cursor.getString(8)));
				picInfo.setFlag(cursor.getInt(9));
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 获取所有类型码和信息
	 * 
	 * @return
	 */
	public static List<TypeInfo> queryAllTypes() {
		// There is no ORDER BY, so this query does not fix the row order of the returned list.
		String columns[] = { "code,value,type" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("typelist", columns, null, null, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		List<TypeInfo> types = new ArrayList<TypeInfo>();
		TypeInfo typeInfo;

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				typeInfo = new TypeInfo();
				typeInfo.setCode(cursor.getInt(0));
				typeInfo.setValue(cursor.getString(1));
				typeInfo.setType(cursor.getString(2));
				types.add(typeInfo);
			}
		}

		cursor.close();
		return types;
	}

	/**
	 * 添加类型信息
	 * 
	 * @param typeInfos
	 */
	public static boolean addTypeInfo(TypeInfo typeInfos) {
		// insert returns the new row id or -1 on failure, and only -1 gives false. Both outcomes
		// are logged under the tag Constraints.
		boolean flag_result = false;
		ContentValues infoValue = new ContentValues();
		infoValue.put("code", typeInfos.getCode());
		infoValue.put("value", typeInfos.getValue());
		infoValue.put("type", typeInfos.getType());
		long noteID = SdCardDBHelper.getInstance().getWritableDatabase()
				.insert("typelist", null, infoValue);
		if (noteID == -1) {
			flag_result = false;
			Log.e("Constraints", "插入类型信息失败");
		} else {
			flag_result = true;
			Log.e("Constraints", "插入类型信息成功");
		}

		return flag_result;
	}

	/**
	 * 删除所有类型
	 * 
	 */
	public static boolean deleteTypeLists() {
		// The _id>0 condition removes every row with a positive _id. Under the -1 test an already
		// empty table still returns true.
		boolean flag_result = false;
		int typeDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("typelist", "_id>?", new String[] { "0" });
		if (typeDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

	/**
	 * 添加照片信息
	 * 
	 * @param pictureInfos
	 */
	public static boolean addPicInfos(PictureInfos pictureInfos) {
		boolean flag_result = false;
		ContentValues infoValue = new ContentValues();
		infoValue.put("pic_id", pictureInfos.getPic_id());
		infoValue.put("pt_id", pictureInfos.getPt_id());
		infoValue.put("user", pictureInfos.getUser());
		// Both getPic_date and getGps_date must be non-null, or format throws before anything is
		// inserted. Times are written with the same pattern and GMT+8 zone the queries parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		infoValue.put("pic_time", sdf.format(pictureInfos.getPic_date()));
		infoValue.put("gps_time", sdf.format(pictureInfos.getGps_date()));
		// Coordinates and pic_ndi go in as text, for example 116.5 becomes "116.5", which the
		// picture queries read back with parseDouble and parseFloat.
		infoValue.put("pt_x", String.valueOf(pictureInfos.getPt_x()));
		infoValue.put("pt_y", String.valueOf(pictureInfos.getPt_y()));
		infoValue.put("pic_path", pictureInfos.getPic_path());
		infoValue.put("pic_ndi", String.valueOf(pictureInfos.getPic_ndi()));
		// flag 0 queues the picture for queryUploadPictures until updatePicFlag sets it to 1.
		infoValue.put("flag", 0);

		// A result of -1 means the insert failed; any other value is the new row id and returns
		// true.
		long noteID = SdCardDBHelper.getInstance().getWritableDatabase()
				.insert("pictures", null, infoValue);
		if (noteID == -1) {
			flag_result = false;
			Log.e("Constraints", "插入照片信息失败");
		} else {
			flag_result = true;
			Log.e("Constraints", "插入照片信息成功");
		}

		return flag_result;
	}

	/**
	 * 删除所有照片
	 * 
	 */
	public static boolean deletePictures() {
		// The _id>0 filter clears every pictures row with a positive id, uploaded or not.
		boolean flag_result = false;
		int pictureDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("pictures", "_id>?", new String[] { "0" });
		if (pictureDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 添加优势种照片
	 * 
	 * @param mainTypePicInfos
	 * @return
	 */
	public static boolean addPicsType(MainTypePicInfos mainTypePicInfos) {
		// Follows the same pattern as addPicInfos for picstype, with a type name and a single time
		// but no coordinates or NDI. getPic_date must be non-null or format throws before anything
		// is inserted.
		boolean flag_result = false;
		ContentValues infoValue = new ContentValues();
		infoValue.put("pic_id", mainTypePicInfos.getPic_id());
		infoValue.put("pt_id", mainTypePicInfos.getPt_id());
		infoValue.put("user", mainTypePicInfos.getUser());
		infoValue.put("type_name", mainTypePicInfos.getType_name());
		infoValue.put("pic_path", mainTypePicInfos.getPic_path());
		// Writing in GMT+8 matches the zone the picstype queries parse with, so a Date round-trips
		// to the same instant, to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		infoValue.put("pic_time", sdf.format(mainTypePicInfos.getPic_date()));
		infoValue.put("flag", 0);

		long noteID = SdCardDBHelper.getInstance().getWritableDatabase()
				.insert("picstype", null, infoValue);
		if (noteID == -1) {
			flag_result = false;
			Log.e("Constraints", "插入优势种照片信息失败");
		} else {
			flag_result = true;
			Log.e("Constraints", "插入优势种照片信息成功");
		}

		return flag_result;
	}

	/**
	 * 删除所有优势种照片
	 * 
	 * @return
	 */
	public static boolean deletePicsType() {
		// Removes all picstype rows with a positive _id; an empty table still returns true.
		boolean flag_result = false;
		int typePicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picstype", "_id>?", new String[] { "0" });
		if (typePicDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 根据照片ID删除优势种照片记录
	 * 
	 * @param picID
	 * @return
	 */
	public static boolean deletePicTypeByPicId(String picID) {
		// Deletes the picstype row for one pic_id; zero matches still returns true.
		boolean flag_result = false;
		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };

		int typePicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picstype", whereClause, whereArgs);
		if (typePicDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 根据采样点ID删除数据库中优势种照片记录
	 *
	 * @param ptID
	 * @return
	 */
	public static boolean deletePicTypeById(String ptID) {
		// Removes every picstype row for the point; a point without such pictures still returns
		// true.
		boolean flag_result = false;
		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };

		int typePicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picstype", whereClause, whereArgs);
		if (typePicDelete == -1)
			flag_result = false;
		else
			flag_result = true;

		return flag_result;
	}

	/**
	 * 获取所有优势种照片
	 * 
	 * @return
	 */
	public static List<MainTypePicInfos> queryAllPisType() {
		// pic_time is the last column here (index 6), not in its insert position, so the getter
		// indices follow this string.
		String columns[] = { "pic_id,pt_id,user,type_name,pic_path,flag,pic_time" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("picstype", columns, null, null, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<MainTypePicInfos> pics = new ArrayList<MainTypePicInfos>();
		MainTypePicInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new MainTypePicInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				picInfo.setType_name(cursor.getString(3));
				picInfo.setPic_path(cursor.getString(4));
				picInfo.setFlag(cursor.getInt(5));
				// If pic_time fails to parse, only pic_date stays unset; the other fields are
				// already filled and the row is still added.
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(6)));
				} catch (Exception e) {

				}
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 根据点id获取所有优势种照片
	 * 
	 * @param pointID
	 * @return
	 */
	public static List<MainTypePicInfos> queryPisTypeByPtID(String pointID) {
		// Uses the same mapping as queryAllPisType, restricted to one pt_id.
		String columns[] = { "pic_id,pt_id,user,type_name,pic_path,flag,pic_time" };
		String whereClause = "pt_id=?";
		String[] wherwArgs = new String[] { pointID };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("picstype", columns, whereClause, wherwArgs, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<MainTypePicInfos> pics = new ArrayList<MainTypePicInfos>();
		MainTypePicInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new MainTypePicInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				picInfo.setType_name(cursor.getString(3));
				picInfo.setPic_path(cursor.getString(4));
				picInfo.setFlag(cursor.getInt(5));
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(6)));
				} catch (Exception e) {

				}
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 获取所有待上传的优势种照片
	 * 
	 * @return
	 */
	public static List<MainTypePicInfos> queryUploadPictsType() {
		// flag 0 selects picstype rows not yet marked by updatePicTypeFlag.
		String columns[] = { "pic_id,pt_id,user,type_name,pic_path,flag,pic_time" };
		String whereClause = "flag=?";
		String[] whereArgs = new String[] { "0" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("picstype", columns, whereClause, whereArgs, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<MainTypePicInfos> pics = new ArrayList<MainTypePicInfos>();
		MainTypePicInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new MainTypePicInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				picInfo.setType_name(cursor.getString(3));
				picInfo.setPic_path(cursor.getString(4));
				picInfo.setFlag(cursor.getInt(5));
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(6)));
				} catch (Exception e) {

				}
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 更新上传标记字段
	 * 
	 * @param picID
	 */
	public static void updatePicTypeFlag(String picID) {
		// Flag 1 removes the row from queryUploadPictsType.
		ContentValues cv = new ContentValues();
		cv.put("flag", "1");
		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("picstype", cv, whereClause, whereArgs);
	}

	/**
	 * 更新地物照片的NDI
	 * 
	 * @param picID
	 * @param ndi
	 * @return
	 */
	public static boolean updatePicNDIInfos(String picID, float ndi) {
		// Unlike the delete helpers, success here needs at least one changed row, so an unknown
		// picID returns false.
		boolean flag_result = false;

		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };
		ContentValues cv = new ContentValues();
		// The value is stored as a number, whereas addPicInfos writes pic_ndi as text. The queries
		// read it with getString and parseFloat in both cases.
		cv.put("pic_ndi", ndi);
		int updateCount = SdCardDBHelper.getInstance().getWritableDatabase()
				.update("pictures", cv, whereClause, whereArgs);
		if (updateCount > 0)
			flag_result = true;
		return flag_result;
	}

	/**
	 * 添加环境照片
	 * 
	 * @param pictureInfos
	 * @return
	 */
	public static boolean addPicsEnv(PictureInfos pictureInfos) {
		// Stores both times, the path and flag 0, but no coordinates or NDI. getPic_date and
		// getGps_date must both be non-null or format throws before the insert.
		boolean flag_result = false;
		ContentValues infoValue = new ContentValues();
		infoValue.put("pic_id", pictureInfos.getPic_id());
		infoValue.put("pt_id", pictureInfos.getPt_id());
		infoValue.put("user", pictureInfos.getUser());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		infoValue.put("pic_time", sdf.format(pictureInfos.getPic_date()));
		infoValue.put("gps_time", sdf.format(pictureInfos.getGps_date()));
		infoValue.put("pic_path", pictureInfos.getPic_path());
		infoValue.put("flag", 0);

		long noteID = SdCardDBHelper.getInstance().getWritableDatabase()
				.insert("picsenv", null, infoValue);
		if (noteID == -1) {
			flag_result = false;
			Log.e("Constraints", "插入环境照片信息失败");
		} else {
			flag_result = true;
			Log.e("Constraints", "插入环境照片信息成功");
		}

		return flag_result;
	}

	/**
	 * 删除所有环境照片
	 * 
	 * @return
	 */
	public static boolean deletePicsEnv() {
		// Removes all picsenv rows with a positive _id; an empty table still returns true.
		boolean flag_result = false;
		int envPicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picsenv", "_id>?", new String[] { "0" });
		if (envPicDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

	/**
	 * 根据照片id删除环境照片
	 * 
	 * @return
	 */
	public static boolean deletePicEnvByPicId(String picID) {
		// Deletes by pic_id; zero matched rows still returns true.
		boolean flag_result = false;
		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };

		int envPicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picsenv", whereClause, whereArgs);
		if (envPicDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

	/**
	 * 根据点id删除环境照片
	 * 
	 * @param ptID
	 * @return
	 */
	public static boolean deletePicEnvById(String ptID) {
		// Removes every environment picture for the point; none matching still returns true.
		boolean flag_result = false;
		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { ptID };

		int envPicDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("picsenv", whereClause, whereArgs);
		if (envPicDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

	/**
	 * 查询所有环境照片
	 * 
	 * @return
	 */
	public static List<PictureInfos> queryAllPisEnv() {
		// There are seven columns, so coordinates and NDI are never set on the returned objects,
		// and pic_path sits at index 5.
		String columns[] = {
				"pic_id,pt_id,user,pic_time,gps_time,pic_path,flag" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("picsenv", columns, null, null, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				// pic_date is set before gps_time is parsed. A bad gps_time keeps pic_date, while
				// a bad pic_time leaves both unset; the row is added either way.
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(3)));
					picInfo.setGps_date(sdf.parse(cursor.getString(4)));
				} catch (Exception e) {

				}
				picInfo.setPic_path(cursor.getString(5));
				picInfo.setFlag(cursor.getInt(6));
				pics.add(picInfo);
			}
		}
		cursor.close();

		return pics;
	}

	/**
	 * 按照点id获取环境照片
	 * 
	 * @param pointID
	 * @return
	 */
	public static List<PictureInfos> queryPisEnvByPtID(String pointID) {
		// Uses the same mapping as queryAllPisEnv, limited to one pt_id.
		String columns[] = {
				"pic_id,pt_id,user,pic_time,gps_time,pic_path,flag" };

		String whereClause = "pt_id=?";
		String[] whereArgs = new String[] { pointID };

		Cursor cursor = SdCardDBHelper
				.getInstance()
				.getWritableDatabase()
				.query("picsenv", columns, whereClause, whereArgs, null, null, "date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(3)));
					picInfo.setGps_date(sdf.parse(cursor.getString(4)));
				} catch (Exception e) {

				}
				picInfo.setPic_path(cursor.getString(5));
				picInfo.setFlag(cursor.getInt(6));
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 获取所有待上传的环境照片
	 * 
	 * @return
	 */
	public static List<PictureInfos> queryUploadPictsEnv() {
		// flag 0 selects environment pictures not yet marked by updatePicEnvFlag.
		String columns[] = {
				"pic_id,pt_id,user,pic_time,gps_time,pic_path,flag" };
		String whereClause = "flag=?";
		String[] whereArgs = new String[] { "0" };
		Cursor cursor = SdCardDBHelper.getInstance().getWritableDatabase()
				.query("picsenv", columns, whereClause, whereArgs, null, null,
						"date(pic_time) asc", null);
		if (cursor == null) {
			return null;
		}
		List<PictureInfos> pics = new ArrayList<PictureInfos>();
		PictureInfos picInfo;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				picInfo = new PictureInfos();
				picInfo.setPic_id(cursor.getString(0));
				picInfo.setPt_id(cursor.getString(1));
				picInfo.setUser(cursor.getString(2));
				try {
					picInfo.setPic_date(sdf.parse(cursor.getString(3)));
					picInfo.setGps_date(sdf.parse(cursor.getString(4)));
				} catch (Exception e) {

				}
				picInfo.setPic_path(cursor.getString(5));
				picInfo.setFlag(cursor.getInt(6));
				pics.add(picInfo);
			}
		}
		cursor.close();
		return pics;
	}

	/**
	 * 更新环境照片上传标记
	 * 
	 * @param picID
	 */
	public static void updatePicEnvFlag(String picID) {
		// Flag 1 removes the row from queryUploadPictsEnv.
		ContentValues cv = new ContentValues();
		cv.put("flag", "1");
		String whereClause = "pic_id=?";
		String[] whereArgs = new String[] { picID };
		SdCardDBHelper.getInstance().getWritableDatabase()
				.update("picsenv", cv, whereClause, whereArgs);
	}

	/**
	 * 插入采样点信息
	 * 
	 * @param pointsInfo
	 * @return
	 */
	public static boolean addPointInfos(PointsInfo pointsInfo) {
		// pt_date is stored as given, not formatted. Ordering by date(pt_date) and the day match
		// in queryPointsByDate only work when it is in a form SQLite's date() accepts, such as
		// yyyy-MM-dd HH:mm:ss.
		boolean flag_result = false;
		ContentValues infoValue = new ContentValues();
		infoValue.put("pt_id", pointsInfo.getPt_id());
		infoValue.put("pt_date", pointsInfo.getPt_date());
		infoValue.put("user", pointsInfo.getUser());
		// Numeric fields go in as text through String.valueOf, and the point queries parse them
		// back with parseDouble and parseFloat.
		infoValue.put("pt_x", String.valueOf(pointsInfo.getPt_x()));
		infoValue.put("pt_y", String.valueOf(pointsInfo.getPt_y()));
		infoValue.put("pt_h", String.valueOf(pointsInfo.getPt_h()));
		infoValue.put("gps_h", String.valueOf(pointsInfo.getGps_h()));
		infoValue.put("gps_acc", String.valueOf(pointsInfo.getGps_acc()));
		infoValue.put("type1", pointsInfo.getType1());
		infoValue.put("type2", pointsInfo.getType2());
		infoValue.put("type3", pointsInfo.getType3());
		infoValue.put("type4", pointsInfo.getType4());

		infoValue.put("w84_x", String.valueOf(pointsInfo.getWgs84_x()));
		infoValue.put("w84_y", String.valueOf(pointsInfo.getWgs84_y()));

		infoValue.put("pt_mode", pointsInfo.getPt_mode());
		infoValue.put("pt_ndi", String.valueOf(pointsInfo.getPt_ndi()));
		// flag 0 queues the point for queryUploadPoints until updateFlag sets it to 1.
		infoValue.put("flag", 0);
		infoValue.put("site_id", String.valueOf(pointsInfo.getSiteid()));

		// A result of -1 means the insert failed and returns false; both outcomes are logged.
		long noteID = SdCardDBHelper.getInstance().getWritableDatabase()
				.insert("samplepoints", null, infoValue);
		if (noteID == -1) {
			flag_result = false;
			Log.e("Constraints", "插入采样点信息失败");
		} else {
			flag_result = true;
			Log.e("Constraints", "插入采样点信息成功");
		}

		return flag_result;
	}

	/**
	 * 删除所有采样点
	 * 
	 * @return
	 */
	public static boolean deletePoints() {
		// The _id>0 filter removes all points with a positive id but leaves their pictures in the
		// three picture tables.
		boolean flag_result = false;
		int pointDelete = SdCardDBHelper.getInstance().getWritableDatabase()
				.delete("samplepoints", "_id>?", new String[] { "0" });
		if (pointDelete == -1)
			flag_result = false;
		else
			flag_result = true;
		return flag_result;
	}

}
