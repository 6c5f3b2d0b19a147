/*
 * Stores the user's own watch-list quotations in the hangqing_zx table, with the same operations
 * as the home-page DAO. Every call gets a database from its own DataBaseOpenHelper, runs one
 * parameterised SQL statement, and maps rows into DBQuotation by column position. Code is the only
 * lookup key, and it is not unique in the schema.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mr.Aser.bean.DBQuotation;

import java.util.ArrayList;
import java.util.List;

public class QuotationDao {
	
	private DataBaseOpenHelper dbOpenHelper;
	public QuotationDao(Context ctx){
		dbOpenHelper = new DataBaseOpenHelper(ctx);
	}
	
	/**
	 * Adds a new row each call; duplicates by code are not checked before the insert.
	 */
	public void insert(String hq_type, String hq_code, String hq_name, String hq_last, String hq_upnumber, String hq_uprate){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		if(cursor.moveToNext()){
			cursor.getLong(0);
		}
		cursor.close();
		Log.i("aa", "插入 hq_code=" + hq_code + " hq_name=" + hq_name);
		// The six values bind to the placeholders in order, and _id is filled in by AUTOINCREMENT.
		db.execSQL("insert into hangqing_zx(hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate) values(?,?,?,?,?,?)"
				, new Object[]{hq_type, hq_code, hq_name, hq_last, hq_upnumber, hq_uprate});
		db.close();
	}

	/**
	 * The code is used both as the new value and as the filter, so a matching row keeps its code
	 * while its other five fields are replaced.
	 */
	public void update(String hq_type, String hq_code, String hq_name, String hq_last, String hq_upnumber, String hq_uprate){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("update hangqing_zx set hq_type=?,hq_code=?,hq_name=?,hq_last=?,hq_upnum=?,hq_uprate=? where hq_code=?"
				, new Object[]{hq_type, hq_code, hq_name, hq_last, hq_upnumber, hq_uprate, hq_code});
		
		db.close();
	}

	/**
	 * Deletes all rows with this exact code; an unknown code changes nothing.
	 */
	public void delete(String code) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from hangqing_zx where hq_code=?", new Object[]{code});
		db.close();
	}
	
	/**
	 * The code is a LIKE pattern, so for example "60%" would match every code starting with 60. It
	 * returns the last matching row read, or null when there is none.
	 */
	public DBQuotation fetchData(String code) throws SQLException {
		DBQuotation dbHangqing = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from hangqing_zx where hq_code like ?", new String[]{code});
		while(cursor.moveToNext()){
			long id = cursor.getLong(0);
			String hq_type = cursor.getString(1);
			String hq_code = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_last = cursor.getString(4);
			String hq_upnum = cursor.getString(5);
			String hq_uprate = cursor.getString(6);
			
			dbHangqing = new DBQuotation(id, hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate);
		}
		cursor.close();
		db.close();
		return dbHangqing;
	}
	
	/**
	 * Ordered by descending _id, so the most recently inserted rows come first; startResult is the
	 * number of rows skipped.
	 */
	public List<DBQuotation> getScrollData_HQ(int startResult, int maxResult) {
		List<DBQuotation> dbHangqingList = new ArrayList<DBQuotation>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from hangqing_zx order by _id desc limit ?,?",
				new String[] { String.valueOf(startResult), String.valueOf(maxResult) });
		// Column positions match the table definition in DataBaseOpenHelper, so any change to the
		// column order there must be repeated here.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String hq_type = cursor.getString(1);
			String hq_code = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_last = cursor.getString(4);
			String hq_upnum = cursor.getString(5);
			String hq_uprate = cursor.getString(6);
			DBQuotation dbHangqing = new DBQuotation(id, hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate);
			dbHangqingList.add(dbHangqing);
		}
		cursor.close();
		return dbHangqingList;
	}
	
	/**
	 * 获取记录数
	 */
	public long getCount(){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		if(cursor.moveToNext()){
			db.close();
			long count = cursor.getLong(0);
			cursor.close();
			return count;
		}else{
			cursor.close();
			db.close();
			return 0;
		}
	}
}
