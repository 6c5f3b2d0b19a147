/*
 * Stores trade-account rows in the local SQLite table table_trade_account, keyed by trade account,
 * jyscode and envcode, along with an optional link to an ht account, an AES-encrypted password and
 * an autologin flag. Most methods open a handle from AccountDbHelper, keep it in the shared
 * database field and close it before returning, so concurrent calls on one instance would replace
 * each other's handle. saveAccount upserts a row and then makes it the only auto-login account of
 * its jyscode/envcode pair. getAutoLoginAccount and getAllAccounts read rows back and decrypt the
 * passwords, and getAllAccounts also maps each pair's codes to an int trade id through
 * TradeDataManager.
 */
package com.evnetra.htjy.android.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.crypto.AesCrypto;
import com.evnetra.htjy.android.model.LoginAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    /**
     * Kept for lookupTradeId, which needs it to reach the TradeDataManager singleton.
     */
    Context context;

    AccountDbHelper dbHelper;
    /**
     * Holds the handle of the call in progress and is reassigned by each call; accountExists,
     * called from upsertAccount, opens and closes its own handle before upsertAccount opens the
     * write handle.
     */
    SQLiteDatabase database;

    public AccountDao(Context context) {
        this.context = context;
        dbHelper = new AccountDbHelper(context);
    }

    private void writeLog(String msg) {
        PriceLogger.info("AccountDao..." + msg);
    }

    /**
     * 保存交易账号，并将其设为该jyscode和envcode下的自动登录账户
     *
     * @param jysCodeStr
     * @param envCodeStr
     * @param tradeAccount
     */
    public void saveAccount(String jysCodeStr, String envCodeStr, String tradeAccount) {
        // htAccount is passed as null, so an existing row keeps its htid and a new row takes the
        // schema default -1 (see upsertAccount).
        upsertAccount(null, tradeAccount, jysCodeStr, envCodeStr);
        // Runs after the upsert so the row exists when its flag is set; if the upsert threw, the
        // row may be missing and setAutoLogin then only clears flags.
        setAutoLogin(jysCodeStr, envCodeStr, tradeAccount);
    }

    /**
     * autologin = 1表示该jyscode和envcode下的自动登录账户，每个jyscode和envcode下只能有一个自动登录账户
     */
    public void setAutoLogin(String jyscodestr, String envcodestr, String tradeaccount) {
        // Clearing every flag of the pair before setting one keeps at most one autologin = 1 row
        // per jyscode/envcode. If tradeaccount has no row, the second update matches nothing and
        // the pair is left with no auto-login account.
        database = dbHelper.getReadableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("autologin", "0");
        // The instanceof test is false only for a null handle, so a non-null handle always takes
        // the SQLiteInstrumentation branch with the same arguments; every database call in these
        // files uses this pattern.
        if(!(database instanceof SQLiteDatabase)){ database.update("table_trade_account", contentvalues, "jyscode=? and envcode=?", new String[]{jyscodestr, envcodestr}); }else{ SQLiteInstrumentation.update(database, "table_trade_account", contentvalues, "jyscode=? and envcode=?", new String[]{jyscodestr, envcodestr}); };


        ContentValues contentvalue = new ContentValues();
        contentvalue.put("autologin", "1");
        if(!(database instanceof SQLiteDatabase)){ database.update("table_trade_account", contentvalue, "jyscode=? and envcode=? and tradeid=?", new String[]{jyscodestr, envcodestr, tradeaccount}); }else{ SQLiteInstrumentation.update(database, "table_trade_account", contentvalue, "jyscode=? and envcode=? and tradeid=?", new String[]{jyscodestr, envcodestr, tradeaccount}); };

        database.close();
    }

    /**
     * 查找jyscode、envcode下的自动登录账户
     */
    public LoginAccount getAutoLoginAccount(String jyscodestr, String envcodestr) {
        // Returns null when the pair has no auto-login row; if several rows match, only the first
        // cursor row is used.
        database = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        if(!(database instanceof SQLiteDatabase)){ cursor = database.query("table_trade_account", null, "jyscode=? and envcode=? and autologin=?", new String[]{
                jyscodestr, envcodestr, "1"
        }, null, null, null); }else{ cursor = SQLiteInstrumentation.query(database, "table_trade_account", null, "jyscode=? and envcode=? and autologin=?", new String[]{
                jyscodestr, envcodestr, "1"
        }, null, null, null); };
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToFirst();
        LoginAccount loginAccountInfo = new LoginAccount();
        loginAccountInfo.setTradeAccount(cursor.getString(cursor.getColumnIndex("tradeid")));
        // jyscode and envcode are stored as text, so Integer.parseInt throws NumberFormatException
        // if a stored value is not a decimal integer.
        loginAccountInfo.setJysCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("jyscode"))));
        loginAccountInfo.setEnvCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("envcode"))));
        loginAccountInfo.setAutoLogin(cursor.getString(cursor.getColumnIndex("autologin")));

        String aesloginpassword = cursor.getString(cursor.getColumnIndex("password"));
        String password = null;
        // "-1" is the column default and means no password was ever saved; such rows yield a null
        // password.
        if (!"-1".equals(aesloginpassword)) {
            try {
                password = AesCrypto.decrypt(aesloginpassword, "CHANGE_ME_16BYTE");
            } catch (Exception e) {
                e.printStackTrace();
                // If decryption fails, the stored text is returned unchanged. This covers a value
                // that updatePassword wrote unencrypted after its own encryption failed.
                password = aesloginpassword;
            }
        }
        loginAccountInfo.setPassword(password);

        cursor.close();
        database.close();
        return loginAccountInfo;
    }

    /**
     * 保存登录密码
     */
    public void updatePassword(String jyscodestr, String envcodestr, String tradeaccount, String password) {
        // Only updates an existing row that matches all three keys; when none matches, nothing is
        // written.
        database = dbHelper.getReadableDatabase();
        ContentValues contentvalue = new ContentValues();
        String aesloginpassword = password;
        try {
            // If encryption throws, aesloginpassword still holds the plain password, and that
            // value is written.
            aesloginpassword = AesCrypto.encrypt(password, "CHANGE_ME_16BYTE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentvalue.put("password", aesloginpassword);
        if(!(database instanceof SQLiteDatabase)){ database.update("table_trade_account", contentvalue, "jyscode=? and envcode=? and tradeid=?", new String[]{jyscodestr, envcodestr, tradeaccount}); }else{ SQLiteInstrumentation.update(database, "table_trade_account", contentvalue, "jyscode=? and envcode=? and tradeid=?", new String[]{jyscodestr, envcodestr, tradeaccount}); };

        database.close();
    }

    /**
     * 获取所有已登录账号
     */
    public List<LoginAccount> getAllAccounts() {
        // Returns null, not an empty list, when no row matches, so callers must check for null.
        database = dbHelper.getReadableDatabase();

        // "-1" is the htid default of table_trade_account and is kept when table_ht_account has no
        // rows.
        String htid = "-1";
        Cursor htcursor = null;
        if(!(database instanceof SQLiteDatabase)){ htcursor = database.query("table_ht_account", null, null, null, null, null, null); }else{ htcursor = SQLiteInstrumentation.query(database, "table_ht_account", null, null, null, null, null, null); };
        if (htcursor.getCount() > 0) {
            htcursor.moveToFirst();
            // Only the first row of table_ht_account is read; any further rows are ignored.
            htid = htcursor.getString(htcursor.getColumnIndex("htid"));
        }
        htcursor.close();

        List<LoginAccount> accountlist = new ArrayList<LoginAccount>();
        Cursor cursor = null;
        // Selects rows linked to that ht account plus rows never linked (htid -1). Example: with
        // htid "A", rows with htid "A" or "-1" are returned and a row with "B" is not. With an
        // empty ht table, both arguments are "-1".
        if(!(database instanceof SQLiteDatabase)){ cursor = database.query("table_trade_account", null, "htid=? or htid=?", new String[]{htid, "-1"}, null, null, null); }else{ cursor = SQLiteInstrumentation.query(database, "table_trade_account", null, "htid=? or htid=?", new String[]{htid, "-1"}, null, null, null); };
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LoginAccount loginAccountInfo = new LoginAccount();
            loginAccountInfo.setTradeAccount(cursor.getString(cursor.getColumnIndex("tradeid")));
            loginAccountInfo.setHtAccount(cursor.getString(cursor.getColumnIndex("htid")));
            loginAccountInfo.setJysCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("jyscode"))));
            loginAccountInfo.setEnvCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("envcode"))));
            loginAccountInfo.setAutoLogin(cursor.getString(cursor.getColumnIndex("autologin")));

            // 转换成tradeid
            int tradeid = lookupTradeId(loginAccountInfo.getJysCode(), loginAccountInfo.getEnvCode());
            // This int trade id comes from the code mapping and is separate from the text tradeid
            // column, which holds the trade account.
            loginAccountInfo.setTradeId(tradeid);

            String aesloginpassword = cursor.getString(cursor.getColumnIndex("password"));
            String password = null;
            if (!"-1".equals(aesloginpassword)) {
                try {
                    password = AesCrypto.decrypt(aesloginpassword, "CHANGE_ME_16BYTE");
                } catch (Exception e) {
                    e.printStackTrace();
                    password = aesloginpassword;
                }
            }
            loginAccountInfo.setPassword(password);
            cursor.moveToNext();
            accountlist.add(loginAccountInfo);
        }
        cursor.close();
        database.close();

        return accountlist;
    }

    /**
     * Maps the jyscode/envcode pair to an int trade id through the code mapping in
     * TradeDataManager's market data; conID receives the envcode.
     */
    private int lookupTradeId(int jysCode, int conID) {
        TradeDataManager appManager = TradeDataManager.getInstance(context);
        return appManager.getMarketData().getCodeMapping().toTradeId(jysCode, conID);
    }

    /**
     * 通过tradeAccount删除对应账号的所有配置信息
     *
     * @param tradeAccount
     */
    public void deleteAccount(String tradeAccount, String jyscodestr, String envcodestr) {
        // Deletes the row that matches all three key columns; the log line is written however many
        // rows matched.
        database = dbHelper.getWritableDatabase();
        if(!(database instanceof SQLiteDatabase)){ database.delete("table_trade_account", "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jyscodestr, envcodestr, tradeAccount}); }else{ SQLiteInstrumentation.delete(database, "table_trade_account", "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jyscodestr, envcodestr, tradeAccount}); };
        writeLog("deleteTradeAccount success! tradeAccount = " + tradeAccount);
    }

    /**
     * Updates the row if one already exists for the three key columns, otherwise inserts one.
     * Password and autologin are not in contentValues, so an update keeps them and an insert takes
     * the schema defaults -1 and 0. Any exception is printed and swallowed, so callers can't tell
     * that a write failed.
     */
    private void upsertAccount(String htAccount, String tradeAccount, String jysCodeStr, String envCodeStr) {
        writeLog("htAccount = " + htAccount + ", tradeAccount = " + tradeAccount);
        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put("tradeid", tradeAccount);
            // Leaving htid out when it is null means an update never erases an existing link to an
            // ht account.
            if (htAccount != null)
                contentValues.put("htid", htAccount);
            contentValues.put("jyscode", jysCodeStr);
            contentValues.put("envcode", envCodeStr);

            // accountExists opens and closes the shared database field itself, so the write handle
            // has to be fetched again afterwards.
            if (accountExists(tradeAccount, jysCodeStr, envCodeStr)) {
                database = dbHelper.getWritableDatabase();
                if(!(database instanceof SQLiteDatabase)){ database.update("table_trade_account", contentValues, "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jysCodeStr, envCodeStr, tradeAccount}); }else{ SQLiteInstrumentation.update(database, "table_trade_account", contentValues, "jyscode = ? and envcode = ? and tradeid = ?", new String[]{jysCodeStr, envCodeStr, tradeAccount}); };
            } else {
                database = dbHelper.getWritableDatabase();
                if(!(database instanceof SQLiteDatabase)){ database.insert("table_trade_account", null, contentValues); }else{ SQLiteInstrumentation.insert(database, "table_trade_account", null, contentValues); };
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Returns true when at least one row has the given key columns; the composite primary key
     * allows at most one.
     */
    private boolean accountExists(String tradeAccount, String jysCodeStr, String envCodeStr) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if(!(database instanceof SQLiteDatabase)){ cursor = database
                .query("table_trade_account", null, "jyscode = ? and envcode = ? and tradeid = ?",
                        new String[]{jysCodeStr, envCodeStr, tradeAccount}, null, null, null); }else{ cursor = SQLiteInstrumentation.query(database, "table_trade_account", null, "jyscode = ? and envcode = ? and tradeid = ?",
                        new String[]{jysCodeStr, envCodeStr, tradeAccount}, null, null, null); };

        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return false;
        }

        cursor.close();
        database.close();
        return true;
    }

}
