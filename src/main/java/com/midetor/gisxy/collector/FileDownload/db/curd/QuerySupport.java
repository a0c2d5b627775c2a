package com.midetor.gisxy.collector.FileDownload.db.curd;

/**
 * 查询辅助类：按IDaoSupport的实体类型T查询
 */
public class QuerySupport<T> {
}
