package com.midetor.gisxy.collector.FileDownload.db;

import android.database.sqlite.SQLiteDatabase;

import com.midetor.gisxy.collector.FileDownload.db.curd.QuerySupport;

import java.util.List;

public interface IDaoSupport<T> {
    /**
     * Binds the database and entity class that the other methods act on.
     */
    void init(SQLiteDatabase sqLiteDatabase, Class<T> clazz);
    long insert(T obj);
    void insert(List<T> dataList);

    /**
     * 更新方法
     *
     * @param obj 对象
     * @param whereClause whereClause = "id = ? and password = ?"
     * @param whereArgs new String[]{"1", "54256"}
     */
    int update(T obj, String whereClause, String... whereArgs);

    /**
     * 删除方法
     *
     * @param whereClause whereClause = "id = ? and password = ?"
     * @param whereArgs  new String[]{"1", "54256"}
     */
    int delete(String whereClause, String...whereArgs);

    /**
     * Returns a query helper typed to the same entity T.
     */
    QuerySupport<T> querySupport();

}
