/*
 * Keeps the quotations shown on the home page in the hangqing_hm4 table. Each method opens the
 * database through its own DataBaseOpenHelper, runs one parameterised statement, and turns rows
 * into DBQuotation objects by fixed column index. Rows are keyed only by hq_code at the SQL level,
 * and nothing here stops the same code from being stored twice.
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

/**
 * 首页自选
 * 
 */
public class Home4QuotationDao {
	
	private DataBaseOpenHelper dbOpenHelper;
	public Home4QuotationDao(Context ctx){
		dbOpenHelper = new DataBaseOpenHelper(ctx);
	}
	/**
	 * Appends a row with a fresh _id; calling it twice with the same code leaves two rows with
	 * that code.
	 */
	public void insert(String hq_type, String hq_code, String hq_name, String hq_last, String hq_upnumber, String hq_uprate){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_hm4", null);
		if(cursor.moveToNext()){
			cursor.getLong(0);
		}
		cursor.close();
		Log.i("h4db", "插入 hq_code=" + hq_code + " hq_name=" + hq_name);
		// Values are passed as bound arguments, so quotes inside a name or code cannot break the
		// statement.
		db.execSQL("insert into hangqing_hm4(hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate) values(?,?,?,?,?,?)"
				, new Object[]{hq_type, hq_code, hq_name, hq_last, hq_upnumber, hq_uprate});
		db.close();
	}
	/**
	 * Finds rows by hq_code and rewrites every column; hq_code is set to the same value, so the
	 * code itself cannot be changed here. It affects every row with that code, and none if the
	 * code is absent.
	 */
	public void update(String hq_type, String hq_code, String hq_name, String hq_last, String hq_upnumber, String hq_uprate){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("update hangqing_hm4 set hq_type=?,hq_code=?,hq_name=?,hq_last=?,hq_upnum=?,hq_uprate=? where hq_code=?"
				, new Object[]{hq_type, hq_code, hq_name, hq_last, hq_upnumber, hq_uprate, hq_code});
		db.close();
	}

	/**
	 * Removes every row whose code matches exactly.
	 */
	public void delete(String code) {
		Log.d("h4db", "delete  >>"+code);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from hangqing_hm4 where hq_code=?", new Object[]{code});
		db.close();
	}
	
	/**
	 * Uses LIKE, so % or _ in the argument act as wildcards; without them it matches the whole
	 * code. When several rows match, each overwrites the previous result, so the last row read is
	 * returned; null if none match.
	 */
	public DBQuotation fetchData(String code) throws SQLException {
		DBQuotation dbHangqing = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from hangqing_hm4 where hq_code like ?", new String[]{code});
		while(cursor.moveToNext()){
			// Indexes follow the CREATE order: 0 _id, 1 type, 2 code, 3 name, 4 last, 5 up number,
			// 6 up rate.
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
	 * Pages through rows newest first by _id; "limit ?,?" is offset then count, so startResult 10
	 * and maxResult 10 returns the 11th to 20th newest rows.
	 */
	public List<DBQuotation> getScrollData_HQ(int startResult, int maxResult) {
		List<DBQuotation> dbHangqingList = new ArrayList<DBQuotation>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from hangqing_hm4 order by _id desc limit ?,?",
				new String[] { String.valueOf(startResult), String.valueOf(maxResult) });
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
		Log.i("h4db", "getcount??");
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_hm4", null);
		// count(*) always yields one row, so this branch is the usual path and the else branch
		// returns 0.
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
