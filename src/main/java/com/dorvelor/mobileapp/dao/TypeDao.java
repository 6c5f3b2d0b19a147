package com.dorvelor.mobileapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TYPE.
 */
public class TypeDao extends AbstractDao<Type, Long> {

    public static final String TABLENAME = "TYPE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property loginName = new Property(2, String.class, "loginName", false, "LOGINNAME");
    }

    public TypeDao(DaoConfig config) {
        super(config);
    }

    public TypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'TYPE' ('_id' INTEGER PRIMARY KEY ,'TYPE' TEXT,'LOGINNAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TYPE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Type entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getType() != null) stmt.bindString(2, entity.getType());
        if (entity.getLoginName() != null) stmt.bindString(3, entity.getLoginName());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Type readEntity(Cursor cursor, int offset) {
        return new Type(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Type entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setType(cursor.getString(offset + 1));
        entity.setLoginName(cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Type entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Type entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
