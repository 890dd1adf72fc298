/*
 * Holds table-name constants; TABLE_NEWS names the news table that DBOpenHelper creates.
 */
package com.lannelor.venus.bll.db;

/**
 * @Description: TODO(定义数据库表名称)
 */
public class DBCommon {

	public static final String TABLE_NEWS = "table_news";

}
