/*
 * Maps Account objects to rows of the SQLite table 'account' through greenDAO's AbstractDao, which
 * calls these methods: bindValues copies fields into a prepared statement by 1-based position, and
 * readKey and readEntity rebuild objects from a cursor row starting at a column offset. The CREATE
 * column order, the Properties ordinals, the bind positions and the cursor offsets follow one
 * sequence, so a column change must touch all four. A null user id on insert lets SQLite assign
 * the row id, which updateKeyAfterInsert then writes back into the entity.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** DAO for table "account". */
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Must match the table name in createTable and dropTable, which spell it as a literal rather
     * than using this constant.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the column position, so User_id at 0 is bound at position 1 and read
         * at offset + 0; the true flag marks it as the primary key.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", true, "USER_ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property User_email = new Property(3, String.class, "user_email", false, "USER_EMAIL");
        public final static Property User_phone = new Property(4, String.class, "user_phone", false, "USER_PHONE");
        public final static Property User_passwd = new Property(5, String.class, "user_passwd", false, "USER_PASSWD");
        public final static Property User_identy = new Property(6, String.class, "user_identy", false, "USER_IDENTY");
        public final static Property User_avatar = new Property(7, String.class, "user_avatar", false, "USER_AVATAR");
        public final static Property Gender = new Property(8, String.class, "gender", false, "GENDER");
        public final static Property Last_modify = new Property(9, long.class, "last_modify", false, "LAST_MODIFY");
    };


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'account' (", so
        // running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'account' (" + //
                "'USER_ID' INTEGER PRIMARY KEY ," + // 0: user_id
                "'TOKEN' TEXT NOT NULL ," + // 1: token
                "'USER_NAME' TEXT NOT NULL ," + // 2: user_name
                "'USER_EMAIL' TEXT NOT NULL ," + // 3: user_email
                "'USER_PHONE' TEXT," + // 4: user_phone
                "'USER_PASSWD' TEXT NOT NULL ," + // 5: user_passwd
                "'USER_IDENTY' TEXT NOT NULL ," + // 6: user_identy
                "'USER_AVATAR' TEXT NOT NULL ," + // 7: user_avatar
                "'GENDER' TEXT NOT NULL ," + // 8: gender
                "'LAST_MODIFY' INTEGER NOT NULL );"); // 9: last_modify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'account'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused, so clearing first makes a position skipped below for a null id
        // or phone become NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long user_id = entity.getUser_id();
        // A null id leaves position 1 NULL, and because USER_ID is an INTEGER PRIMARY KEY, SQLite
        // then picks a new row id.
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }
        // These columns are NOT NULL and are bound without checks, so token, user_name,
        // user_email, user_passwd, user_identy, user_avatar and gender must be non-null; Android's
        // bindString throws IllegalArgumentException on null.
        stmt.bindString(2, entity.getToken());
        stmt.bindString(3, entity.getUser_name());
        stmt.bindString(4, entity.getUser_email());
 
        String user_phone = entity.getUser_phone();
        // user_phone is the only nullable text column, so a null phone is left unbound and stored
        // as NULL.
        if (user_phone != null) {
            stmt.bindString(5, user_phone);
        }
        stmt.bindString(6, entity.getUser_passwd());
        stmt.bindString(7, entity.getUser_identy());
        stmt.bindString(8, entity.getUser_avatar());
        stmt.bindString(9, entity.getGender());
        stmt.bindLong(10, entity.getLast_modify());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, so when Account's columns start at index 5 of a cursor the
        // id is read from index 5; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Only columns 0 and 4 are NULL-checked, because every other column is NOT NULL in the
        // schema.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.getString(offset + 1), // token
            cursor.getString(offset + 2), // user_name
            cursor.getString(offset + 3), // user_email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_phone
            cursor.getString(offset + 5), // user_passwd
            cursor.getString(offset + 6), // user_identy
            cursor.getString(offset + 7), // user_avatar
            cursor.getString(offset + 8), // gender
            cursor.getLong(offset + 9) // last_modify
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.getString(offset + 1));
        entity.setUser_name(cursor.getString(offset + 2));
        entity.setUser_email(cursor.getString(offset + 3));
        entity.setUser_phone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_passwd(cursor.getString(offset + 5));
        entity.setUser_identy(cursor.getString(offset + 6));
        entity.setUser_avatar(cursor.getString(offset + 7));
        entity.setGender(cursor.getString(offset + 8));
        entity.setLast_modify(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // rowId equals USER_ID because an INTEGER PRIMARY KEY column is the row id, so storing it
        // gives an entity inserted with a null id its assigned key.
        entity.setUser_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
