/*
 * Opens the Account.db SQLite file at schema version 100 through SQLiteOpenHelper. On first use it
 * creates the ht-account and trade-account tables from SchemaStatements, and when upgrading an
 * older file it adds a unitcode column to table_ht_account.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class AccountDbHelper extends SQLiteOpenHelper {

    public AccountDbHelper(Context context) {
        // 100 is the schema version; SQLiteOpenHelper compares it with the version stored in the
        // file to decide between onCreate and onUpgrade.
        super(context, "Account.db", null, 100);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("VERSION----" + 100);
        // The ht-account table is created first. Both statements use "if not exists", so running
        // them against a file that already has the tables does not fail.
        if(!(db instanceof SQLiteDatabase)){ db.execSQL(SchemaStatements.createHtAccountTable()); }else{ SQLiteInstrumentation.execSQL(db,SchemaStatements.createHtAccountTable()); };

        if(!(db instanceof SQLiteDatabase)){ db.execSQL(SchemaStatements.createTradeAccountTable()); }else{ SQLiteInstrumentation.execSQL(db,SchemaStatements.createTradeAccountTable()); };

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println(oldVersion+"---"+"alter table 'table_ht_account' add column 'unitcode' varchar(2048) null default null");
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below 100, so
        // oldVersion is always under 102 and the column is added here. New files already get
        // unitcode from onCreate.
        if(oldVersion<102){
            if(!(db instanceof SQLiteDatabase)){ db.execSQL("alter table 'table_ht_account' add column 'unitcode' varchar(2048) null default null"); }else{ SQLiteInstrumentation.execSQL(db,"alter table 'table_ht_account' add column 'unitcode' varchar(2048) null default null"); };

        }

    }
}
