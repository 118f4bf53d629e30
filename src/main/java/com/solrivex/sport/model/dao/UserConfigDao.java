/*
 * Maps UserConfig, one id and two int settings, to the user_config table for greenDAO, with the
 * same flow as the other DAOs: DDL through createTable and dropTable, entity to statement through
 * bindValues, and cursor to entity through readKey and readEntity. Property ordinal i is statement
 * parameter i+1 and cursor column offset+i. After an insert, updateKeyAfterInsert copies the new
 * rowid into the entity's id.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** DAO for table "user_config". */
public class UserConfigDao extends AbstractDao<UserConfig, Long> {

    public static final String TABLENAME = "user_config";

    /**
     * Properties of entity UserConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both settings are plain ints, stored and read back unchanged, with no range check here.
         */
        public final static Property Global_push_available = new Property(1, int.class, "global_push_available", false, "GLOBAL_PUSH_AVAILABLE");
        public final static Property Global_vibrator_available = new Property(2, int.class, "global_vibrator_available", false, "GLOBAL_VIBRATOR_AVAILABLE");
    };


    public UserConfigDao(DaoConfig config) {
        super(config);
    }
    
    public UserConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // createTable(db, true) adds "IF NOT EXISTS ", so an existing table is left as it is; with
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite gives a new row max(rowid)+1, so after the highest row is
        // deleted its id can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'user_config' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GLOBAL_PUSH_AVAILABLE' INTEGER NOT NULL ," + // 1: global_push_available
                "'GLOBAL_VIBRATOR_AVAILABLE' INTEGER NOT NULL );"); // 2: global_vibrator_available
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // dropTable(db, true) yields "DROP TABLE IF EXISTS 'user_config'", a no-op on a missing
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_config'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserConfig entity) {
        // The statement is reused, and a null id is left unbound, so clearing keeps a previous
        // entity's id from staying in parameter 1.
        stmt.clearBindings();
 
        // A null id lets SQLite pick the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ints are widened to long; the columns are NOT NULL, and primitives can never be
        // null here.
        stmt.bindLong(2, entity.getGlobal_push_available());
        stmt.bindLong(3, entity.getGlobal_vibrator_available());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserConfig readEntity(Cursor cursor, int offset) {
        // Cursor columns offset+0 to offset+2 follow the column order; a NULL id maps to null.
        UserConfig entity = new UserConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // global_push_available
            cursor.getInt(offset + 2) // global_vibrator_available
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserConfig entity, int offset) {
        // Refreshes an existing object in place by overwriting all three fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlobal_push_available(cursor.getInt(offset + 1));
        entity.setGlobal_vibrator_available(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserConfig entity, long rowId) {
        // The id column is the rowid, so the new rowid becomes the entity's id and is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserConfig entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports the entity as mutable, so the framework may change an existing object in place.
        return true;
    }
    
}
