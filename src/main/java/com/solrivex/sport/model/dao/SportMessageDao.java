/*
 * Maps SportMessage objects to rows of the "sport_message" table for greenDAO's AbstractDao, with
 * messageId as the string key. createTable and dropTable manage the schema, and bindValues writes
 * an entity's fields into a prepared statement. readKey and the two readEntity methods read those
 * fields back from a cursor. The column order must match everywhere it appears: the Properties
 * ordinals, the CREATE statement, the 1-based bind indices and the 0-based cursor offsets.
 * Changing one without the others would put values into the wrong columns.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "sport_message".
*/
public class SportMessageDao extends AbstractDao<SportMessage, String> {

    /**
     * createTable and dropTable write the table name out literally instead of using this constant,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "sport_message";

    /**
     * Properties of entity SportMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make messageId the primary key. Each ordinal equals the
         * column's cursor offset in readEntity and is one less than its bind index in bindValues.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property MessageType = new Property(1, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MessageRange = new Property(2, String.class, "messageRange", false, "MESSAGE_RANGE");
        /**
         * groupId and userId are primitive longs, so they always have a value. They are stored as
         * INTEGER columns and read back with getLong.
         */
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(5, String.class, "level", false, "LEVEL");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(8, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property GroupAvatar = new Property(9, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
        public final static Property Msg = new Property(11, String.class, "msg", false, "MSG");
        public final static Property VoiceLength = new Property(12, String.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property VoiceName = new Property(13, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property VoiceUrl = new Property(14, String.class, "voiceUrl", false, "VOICE_URL");
    };


    /**
     * Builds the DAO without a DaoSession, so only the base class's configuration is set.
     */
    public SportMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to the base class along with the configuration.
     */
    public SportMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS 'sport_message'
        // (", so it does nothing when the table already exists. With false, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column, including the primary key, is declared NOT NULL. Inserting a row fails if
        // any bound value is SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "'sport_message' (" + //
                "'MESSAGE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "'MESSAGE_TYPE' TEXT NOT NULL ," + // 1: messageType
                "'MESSAGE_RANGE' TEXT NOT NULL ," + // 2: messageRange
                "'GROUP_ID' INTEGER NOT NULL ," + // 3: groupId
                "'USER_ID' INTEGER NOT NULL ," + // 4: userId
                "'LEVEL' TEXT NOT NULL ," + // 5: level
                "'GROUP_NAME' TEXT NOT NULL ," + // 6: groupName
                "'USER_NAME' TEXT NOT NULL ," + // 7: userName
                "'USER_AVATAR' TEXT NOT NULL ," + // 8: userAvatar
                "'GROUP_AVATAR' TEXT NOT NULL ," + // 9: groupAvatar
                "'DATE' TEXT NOT NULL ," + // 10: date
                "'MSG' TEXT NOT NULL ," + // 11: msg
                "'VOICE_LENGTH' TEXT NOT NULL ," + // 12: voiceLength
                "'VOICE_NAME' TEXT NOT NULL ," + // 13: voiceName
                "'VOICE_URL' TEXT NOT NULL );"); // 14: voiceUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, this gives "DROP TABLE IF EXISTS 'sport_message'", so dropping a
        // missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'sport_message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SportMessage entity) {
        // The statement is reused across entities. Clearing it first ensures a skipped binding,
        // such as a null messageId, becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // messageId is bound only when it is non-null. If it is left unbound, index 1 is NULL and
        // the NOT NULL key column rejects the row.
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
        // The remaining string columns are bound with no null check, so the entity must supply a
        // non-null value for each one, as the NOT NULL schema requires.
        stmt.bindString(2, entity.getMessageType());
        stmt.bindString(3, entity.getMessageRange());
        // Each bind index is the column ordinal plus one. For example, groupId has ordinal 3 and
        // binds at index 4, and voiceUrl has ordinal 14 and binds at index 15.
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getUserId());
        stmt.bindString(6, entity.getLevel());
        stmt.bindString(7, entity.getGroupName());
        stmt.bindString(8, entity.getUserName());
        stmt.bindString(9, entity.getUserAvatar());
        stmt.bindString(10, entity.getGroupAvatar());
        stmt.bindString(11, entity.getDate());
        stmt.bindString(12, entity.getMsg());
        stmt.bindString(13, entity.getVoiceLength());
        stmt.bindString(14, entity.getVoiceName());
        stmt.bindString(15, entity.getVoiceUrl());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the cursor position where this table's columns
        // start, so with offset 0 the key is cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SportMessage readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order exactly. Only messageId is
        // checked for NULL; every other column is read directly, which relies on the NOT NULL
        // schema.
        SportMessage entity = new SportMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.getString(offset + 1), // messageType
            cursor.getString(offset + 2), // messageRange
            cursor.getLong(offset + 3), // groupId
            cursor.getLong(offset + 4), // userId
            cursor.getString(offset + 5), // level
            cursor.getString(offset + 6), // groupName
            cursor.getString(offset + 7), // userName
            cursor.getString(offset + 8), // userAvatar
            cursor.getString(offset + 9), // groupAvatar
            cursor.getString(offset + 10), // date
            cursor.getString(offset + 11), // msg
            cursor.getString(offset + 12), // voiceLength
            cursor.getString(offset + 13), // voiceName
            cursor.getString(offset + 14) // voiceUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SportMessage entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, using the same offsets
        // as the constructor-based readEntity.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessageType(cursor.getString(offset + 1));
        entity.setMessageRange(cursor.getString(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setLevel(cursor.getString(offset + 5));
        entity.setGroupName(cursor.getString(offset + 6));
        entity.setUserName(cursor.getString(offset + 7));
        entity.setUserAvatar(cursor.getString(offset + 8));
        entity.setGroupAvatar(cursor.getString(offset + 9));
        entity.setDate(cursor.getString(offset + 10));
        entity.setMsg(cursor.getString(offset + 11));
        entity.setVoiceLength(cursor.getString(offset + 12));
        entity.setVoiceName(cursor.getString(offset + 13));
        entity.setVoiceUrl(cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SportMessage entity, long rowId) {
        // The key is the string messageId that the entity already carries. The SQLite rowId is
        // ignored because it is not this table's key.
        return entity.getMessageId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SportMessage entity) {
        // A null entity has no key, so the method returns null instead of failing.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity type.
        return true;
    }
    
}
