/*
 * Maps User entities to the USER SQLite table through greenDAO's AbstractDao. Properties fixes
 * each column's ordinal, createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement, and both readEntity methods read one back from a cursor. All of these
 * rely on one column order: property ordinal n, bind index n + 1 and cursor column offset + n must
 * stay in step, or values land in the wrong fields. After an insert, updateKeyAfterInsert puts the
 * new row id into the entity, and getKey then returns it.
 */
package com.dorvelor.mobileapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER.
*/
public class UserDao extends AbstractDao<User, Long> 
{

    /**
     * Table name greenDAO uses for this DAO; createTable and dropTable spell 'USER' literally, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties 
    {
        /**
         * The first Property argument is the ordinal: bindValues binds property n at index n + 1,
         * and readEntity reads it from column offset + n. Id is the primary key, stored in column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property realName = new Property(2, String.class, "realName", false, "REALNAME");
        public final static Property nickName = new Property(3, String.class, "nickName", false, "NICKNAME");
        public final static Property sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property age = new Property(5, String.class, "age", false, "AGE");
        public final static Property telPhone = new Property(6, String.class, "telPhone", false, "TELPHONE");
        public final static Property im = new Property(7, String.class, "im", false, "IM");
        /**
         * Column names such as COMPANG here and BONDVIDEOLIVEROOMID below must match the CREATE
         * statement exactly, whatever the property is called, or queries built from these
         * Properties name columns that do not exist.
         */
        public final static Property company = new Property(8, String.class, "company", false, "COMPANG");
        public final static Property post = new Property(9, String.class, "post", false, "POST");
        public final static Property note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property province = new Property(11, String.class, "province", false, "PROVINCE");
        public final static Property city = new Property(12, String.class, "city", false, "CITY");
        public final static Property road = new Property(13, String.class, "road", false, "ROAD");
        public final static Property addr = new Property(14, String.class, "addr", false, "ADDR");
        public final static Property userLevel = new Property(15, String.class, "userLevel", false, "USERLEVEL");
        public final static Property headURL = new Property(16, String.class, "headURL", false, "HEADURL");
        public final static Property bindTextLiveRoomId = new Property(17, String.class, "bindTextLiveRoomId", false, "BINDTEXTLIVEROOMID");
        public final static Property bindVideoLiveRoomId = new Property(18, String.class, "bindVideoLiveRoomId", false, "BONDVIDEOLIVEROOMID");
        public final static Property paw = new Property(19, String.class, "paw", false, "PAW");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument constructor.
     */
    public UserDao(DaoConfig config) 
    {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) 
    {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) 
    {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'USER' (...), so
        // running it on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        
		// Only _id may be NULL; as an INTEGER PRIMARY KEY it takes SQLite's row id when inserted
		// as NULL, while every other column rejects NULL.
		String createStr = "CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' TEXT NOT NULL ," + // 1: userId
                "'REALNAME' TEXT NOT NULL ," + // 2: realName
                "'NICKNAME' TEXT NOT NULL ," + // 3: nickName
                "'SEX' TEXT NOT NULL ," + // 4: sex
                "'AGE' TEXT NOT NULL ," + // 5: age
                "'TELPHONE' TEXT NOT NULL ," + // 6: telPhone
                "'IM' TEXT NOT NULL ," + // 7: im
                "'COMPANG' TEXT NOT NULL ," + // 8: company
                "'POST' TEXT NOT NULL ," + // 9: post
                "'NOTE' TEXT NOT NULL ," + // 10: note
                "'PROVINCE' TEXT NOT NULL ," + // 11: province
                "'CITY' TEXT NOT NULL ," + // 12: city
                "'ROAD' TEXT NOT NULL ," + // 13: road
                "'ADDR' TEXT NOT NULL ," + // 14: addr
                "'USERLEVEL' TEXT NOT NULL ," + // 15: userLevel
                "'HEADURL' TEXT NOT NULL ," + // 16: headURL
                "'BINDTEXTLIVEROOMID' TEXT NOT NULL ," + // 17: bindTextLiveRoomId
                "'BONDVIDEOLIVEROOMID' TEXT NOT NULL ," + // 18: bindVideoLiveRoomId
				"'PAW' TEXT NOT NULL );"; // 19: paw

		// For a non-null db the instanceof test holds, so the statement runs through
		// SQLiteInstrumentation.execSQL.
		if (!(db instanceof SQLiteDatabase))
		{
			db.execSQL(createStr);
		} 
		else
		{
			SQLiteInstrumentation.execSQL(db, createStr);
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) 
    {
        // With ifExists true this reads DROP TABLE IF EXISTS 'USER' and succeeds when the table is
        // absent; all stored users are lost either way.
        String dropStr = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        if (!(db instanceof SQLiteDatabase))
		{
			db.execSQL(dropStr);
		}
		else
		{
			SQLiteInstrumentation.execSQL(db, dropStr);
		}
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) 
    {
        // Removes values left from the previous entity on a reused statement; without this step a
        // null id would keep the old id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, which SQLite treats as NULL, so an insert gets a fresh
        // row id.
        if (id != null) 
        {
            stmt.bindLong(1, id);
        }
        // Every string getter must return non-null: Android's bindString rejects null with
        // IllegalArgumentException, and the columns are NOT NULL anyway.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getRealName());
        stmt.bindString(4, entity.getNickName());
        stmt.bindString(5, entity.getSex());
        stmt.bindString(6, entity.getAge());
        stmt.bindString(7, entity.getTelPhone());
        stmt.bindString(8, entity.getIm());
        stmt.bindString(9, entity.getCompany());
        stmt.bindString(10, entity.getPost());
        stmt.bindString(11, entity.getNote());
        stmt.bindString(12, entity.getProvince());
        stmt.bindString(13, entity.getCity());
        stmt.bindString(14, entity.getRoad());
        stmt.bindString(15, entity.getAddr());
        stmt.bindString(16, entity.getUserLevel());
        stmt.bindString(17, entity.getHeadURL());
        stmt.bindString(18, entity.getBindTextLiveRoomId());
        stmt.bindString(19, entity.getBindVideoLiveRoomId());
        stmt.bindString(20, entity.getPaw());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) 
    {
        // The key sits in the first column of the entity's block, so offset + 0 is read; a NULL
        // there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) 
    {
        // Property n comes from column offset + n; with offset 4, userId is read from column 5 and
        // paw from column 23.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // realName
            cursor.getString(offset + 3), // nickName
            cursor.getString(offset + 4), // sex
            cursor.getString(offset + 5), // age
            cursor.getString(offset + 6), // telPhone
            cursor.getString(offset + 7), // im
            cursor.getString(offset + 8), // company
            cursor.getString(offset + 9), // post
            cursor.getString(offset + 10), // note
            cursor.getString(offset + 11), // province
            cursor.getString(offset + 12), // city
            cursor.getString(offset + 13), // road
            cursor.getString(offset + 14), // addr
            cursor.getString(offset + 15), // userLevel
            cursor.getString(offset + 16), // headURL
            cursor.getString(offset + 17), // bindTextLiveRoomId
            cursor.getString(offset + 18), // bindVideoLiveRoomId
			cursor.getString(offset + 19) // paw
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing User in place using the same column layout, so an
     * instance already held elsewhere is refreshed rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) 
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setRealName(cursor.getString(offset + 2));
        entity.setNickName(cursor.getString(offset + 3));
        entity.setSex(cursor.getString(offset + 4));
        entity.setAge(cursor.getString(offset + 5));
        entity.setTelPhone(cursor.getString(offset + 6));
        entity.setIm(cursor.getString(offset + 7));
        entity.setCompany(cursor.getString(offset + 8));
        entity.setPost(cursor.getString(offset + 9));
        entity.setNote(cursor.getString(offset + 10));
        entity.setProvince(cursor.getString(offset + 11));
        entity.setCity(cursor.getString(offset + 12));
        entity.setRoad(cursor.getString(offset + 13));
        entity.setAddr(cursor.getString(offset + 14));
        entity.setUserLevel(cursor.getString(offset + 15));
        entity.setHeadURL(cursor.getString(offset + 16));
        entity.setBindTextLiveRoomId(cursor.getString(offset + 17));
        entity.setBindVideoLiveRoomId(cursor.getString(offset + 18));
        entity.setPaw(cursor.getString(offset + 19));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) 
    {
        // Copies the row id SQLite assigned back into the entity; because _id is INTEGER PRIMARY
        // KEY, the row id is the _id value, so later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) 
    {
        // A null entity, or one not yet inserted, gives a null key.
        if(entity != null) 
        {
            return entity.getId();
        }
		else
		{
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao update existing User rows, not only insert and read them.
     */
    @Override    
    protected boolean isEntityUpdateable() 
    {
        return true;
    }

}
