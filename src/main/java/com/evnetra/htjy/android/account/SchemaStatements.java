/*
 * Builds the two CREATE TABLE statements that AccountDbHelper runs when the database is first
 * created.
 */
package com.evnetra.htjy.android.account;

public class SchemaStatements {

    public static String createHtAccountTable() {
        StringBuffer sb = new StringBuffer();
        // htid is the primary key, so each ht account occupies one row; unitcode is part of the
        // fresh schema and matches the column onUpgrade adds to older files.
        sb.append("create table if not exists ")
                .append("table_ht_account")
                .append("(")
                .append("htid text primary key,")
                .append("nickname text,")
                .append("unitcode text,")
                .append("phone text")
                .append(");");
        return sb.toString();
    }

    public static String createTradeAccountTable() {
        StringBuffer sb = new StringBuffer();
        // All columns are text, so AccountDao passes codes as strings and parses them back with
        // Integer.parseInt. The defaults -1 for htid and password and 0 for autologin are what
        // AccountDao reads as unlinked, no password and not auto-login. The composite primary key
        // allows one row per trade account in each jyscode/envcode pair.
        sb.append("create table if not exists ")
                .append("table_trade_account")
                .append("(")
                .append("tradeid text,")
                .append("jyscode text,")
                .append("envcode text,")
                .append("htid text default -1,")
                .append("password text default -1,")
                .append("autologin text default 0,")
                .append("primary key (tradeid,jyscode,envcode)")
                .append(");");
        return sb.toString();
    }

}
