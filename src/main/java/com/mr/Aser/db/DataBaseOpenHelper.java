/*
 * Creates and versions the local SQLite database "aser.sql", holding two quotation tables with the
 * same layout: an autoincrement _id and six text columns for type, code, name, last, up number and
 * up rate. QuotationDao and Home4QuotationDao each build their own instance and read or write one
 * table each, referring to tables and columns by literal names.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * 行情表  自选
	 */
	public static final String KEY_ID = "_id";
	public static final String HANGQING_TYPE = "hq_type";
	public static final String HANGQING_CODE = "hq_code";
	public static final String HANGQING_NAME = "hq_name";
	public static final String HANGQING_LAST = "hq_last";
	public static final String HANGQING_UPNUM = "hq_upnum";
	public static final String HANGQING_UPRATE = "hq_uprate";
	
	public static final String HANGQING_PINYIN = "hq_pinyin";
	
	private static final String DBNAME = "aser.sql";			//数据库名称
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases already created at
	 * the older version.
	 */
	private static final int VERSION = 1;						//版本
	
	private static final String DB_TABLE_ZX = "hangqing_zx";
	
	private static final String DB_TABLE_HM4 = "hangqing_hm4";
	
	/** 自选行情表 */
	private static final String DB_CREATE_ZX =  "CREATE TABLE "+ DB_TABLE_ZX +"("
			+KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+HANGQING_TYPE+" TEXT,"
			+HANGQING_CODE +" TEXT,"
			+HANGQING_NAME +" TEXT,"
			+HANGQING_LAST +" TEXT,"
			+HANGQING_UPNUM +" TEXT,"
			+HANGQING_UPRATE +" TEXT)";
	
	/**
	 * Same columns in the same order as the first table, so both DAOs can read a row by the fixed
	 * indexes 0 to 6.
	 */
	private static final String DB_CREATE_HM4 =  "CREATE TABLE "+ DB_TABLE_HM4 +"("
			+KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+HANGQING_TYPE+" TEXT,"
			+HANGQING_CODE +" TEXT,"
			+HANGQING_NAME +" TEXT,"
			+HANGQING_LAST +" TEXT,"
			+HANGQING_UPNUM +" TEXT,"
			+HANGQING_UPRATE +" TEXT)";
	
	
	
	public DataBaseOpenHelper(Context context){
		super(context, DBNAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so both tables are made together in
		// one pass.
		db.execSQL(DB_CREATE_ZX);

		db.execSQL(DB_CREATE_HM4);
}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On any version change both tables are dropped together with their stored rows.
		db.execSQL("drop table if exists "+ DB_TABLE_ZX);

		db.execSQL("drop table if exists "+ DB_TABLE_HM4);

		
	}

}
