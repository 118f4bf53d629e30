/*
 * Persists RecentlyChat rows in the recently_chat table, one row per group id, with an avatar, a
 * name, date text, last message text and a read flag. Every column is NOT NULL, so bindValues
 * binds each field directly and the read methods take values from the cursor without null checks.
 * The group id is the INTEGER PRIMARY KEY, which makes it SQLite's rowid. After an insert, the
 * returned row id is written back into the entity as its key.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 最近聊天 */
/**
 * DAO for table "recently_chat".
 */
public class RecentlyChatDao extends AbstractDao<RecentlyChat, Long> {

    public static final String TABLENAME = "recently_chat";

    /**
     * Properties of entity RecentlyChat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
		/**
		 * Ordinals give the cursor column relative to the offset. AlreadyRead is stored as an
		 * INTEGER 0 or 1.
		 */
		public final static Property GroupId = new Property(0, long.class, "groupId", true, "GROUP_ID");
		public final static Property GroupAvatar = new Property(1, String.class, "groupAvatar", false, "GROUP_AVATAR");
		public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
		public final static Property Date = new Property(3, String.class, "date", false, "DATE");
		public final static Property LastMsg = new Property(4, String.class, "lastMsg", false, "LAST_MSG");
		public final static Property AlreadyRead = new Property(5, boolean.class, "alreadyRead", false, "ALREADY_READ");
    }

    public RecentlyChatDao(DaoConfig config) {
        super(config);
    }
    
    public RecentlyChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'recently_chat' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: groupId
                "'GROUP_AVATAR' TEXT NOT NULL ," + // 1: groupAvatar
                "'GROUP_NAME' TEXT NOT NULL ," + // 2: groupName
                "'DATE' TEXT NOT NULL ," + // 3: date
                "'LAST_MSG' TEXT NOT NULL ," + // 4: lastMsg
                "'ALREADY_READ' INTEGER NOT NULL );"); // 5: alreadyRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'recently_chat'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecentlyChat entity) {
        stmt.clearBindings();
 
    	stmt.bindLong(1, entity.getGroupId());
        // There is no null guard here, and Android's bindString throws on a null argument. All
        // four string fields must therefore be set before an insert or update.
        stmt.bindString(2, entity.getGroupAvatar());
        stmt.bindString(3, entity.getGroupName());
        stmt.bindString(4, entity.getDate());
        stmt.bindString(5, entity.getLastMsg());
        // Booleans become 1 or 0. For example, a read chat stores 1, and readEntity turns it back
        // into true through getShort(...) != 0.
        stmt.bindLong(6, entity.getAlreadyRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the primitive group id boxed; the column is NOT NULL, so stored rows always
        // carry one.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecentlyChat readEntity(Cursor cursor, int offset) {
        RecentlyChat entity = new RecentlyChat( //
    		cursor.getLong(offset + 0),  // groupId
    		cursor.getString(offset + 1), // groupAvatar
    		cursor.getString(offset + 2), // groupName
    		cursor.getString(offset + 3), // date
    		cursor.getString(offset + 4), // lastMsg
    		cursor.getShort(offset + 5) != 0 // alreadyRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecentlyChat entity, int offset) {
        entity.setGroupId(cursor.getLong(offset + 0));
        entity.setGroupAvatar(cursor.getString(offset + 1));
        entity.setGroupName(cursor.getString(offset + 2));
        entity.setDate(cursor.getString(offset + 3));
        entity.setLastMsg(cursor.getString(offset + 4));
        entity.setAlreadyRead(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecentlyChat entity, long rowId) {
    	// Because GROUP_ID aliases the rowid, an entity inserted with groupId 42 gets rowId 42
    	// back, so this write leaves it unchanged.
    	entity.setGroupId(rowId);
        return rowId ;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecentlyChat entity) {
        // The primitive id is boxed, so only a null entity yields a null key.
        return entity != null ? entity.getGroupId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
