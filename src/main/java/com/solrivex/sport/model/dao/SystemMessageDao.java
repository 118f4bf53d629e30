/*
 * Maps SystemMessage to the system_message table for greenDAO. createTable and dropTable run the
 * DDL, bindValues writes an entity into the framework's prepared insert or update statement, and
 * readKey and readEntity rebuild it from a cursor row. One index scheme ties them together:
 * Property ordinal i is statement parameter i+1 and cursor column offset+i, so a column added in
 * one place must be added at the same position in all of them. After an insert, the framework
 * passes the new rowid to updateKeyAfterInsert, which sets the entity's id so the same object can
 * then be updated or deleted by key.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** DAO for table "system_message". */
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    public static final String TABLENAME = "system_message";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the rowid, so ordering by it gives insertion order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageType = new Property(1, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
        public final static Property InquiryMsgId = new Property(3, String.class, "inquiryMsgId", false, "INQUIRY_MSG_ID");
        public final static Property Button = new Property(4, String.class, "button", false, "BUTTON");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        /**
         * A Java boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property AlreadyRead = new Property(8, boolean.class, "alreadyRead", false, "ALREADY_READ");
        public final static Property Result = new Property(9, int.class, "result", false, "RESULT");
    };


    public SystemMessageDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // createTable(db, true) yields "CREATE TABLE IF NOT EXISTS 'system_message' (...)", so it
        // does nothing when the table is already there; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids of deleted rows from coming back, so newer rows always sort higher.
        db.execSQL("CREATE TABLE " + constraint + "'system_message' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MESSAGE_TYPE' TEXT," + // 1: messageType
                "'BODY' TEXT," + // 2: body
                "'INQUIRY_MSG_ID' TEXT," + // 3: inquiryMsgId
                "'BUTTON' TEXT," + // 4: button
                "'NAME' TEXT," + // 5: name
                "'AVATAR' TEXT," + // 6: avatar
                "'DATE' TEXT," + // 7: date
                "'ALREADY_READ' INTEGER NOT NULL ," + // 8: alreadyRead
                "'RESULT' INTEGER NOT NULL );"); // 9: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // dropTable(db, true) yields "DROP TABLE IF EXISTS 'system_message'", which is a no-op on
        // a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'system_message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without this a parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The message properties may be absent, so each text column is bound only when set.
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(2, messageType);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }
        String inquiryMsgId = entity.getInquiryMsgId();
        if (inquiryMsgId != null) {
            stmt.bindString(4, inquiryMsgId);
        }
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(5, button);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getAlreadyRead() ? 1L: 0L);
        // The int is widened to long for binding, e.g. result 2 is stored as 2.
        stmt.bindLong(10, entity.getResult());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's ten columns start in the cursor row, 0 for a plain load,
        // so column i is read at offset+i; every text column maps NULL back to null.
        SystemMessage entity = new SystemMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inquiryMsgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // button
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
            cursor.getShort(offset + 8) != 0, // alreadyRead
            cursor.getInt(offset + 9) // result
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        // Overwrites all ten fields of an existing object in place from the row, so a refreshed
        // object matches the table without creating a new instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInquiryMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setButton(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlreadyRead(cursor.getShort(offset + 8) != 0);
        entity.setResult(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        // The id column is the rowid, so the new rowid is written back as the entity's id.
        entity.setId(rowId);
        // The returned rowid is what the framework takes as the key of the inserted entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMessage entity) {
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
        // Reports the entity as mutable, so the framework may change an existing object in place,
        // as readEntity(cursor, entity, offset) does.
        return true;
    }
    
}
