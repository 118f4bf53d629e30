/*
 * Persists CampaignListStore objects in the table 'campaignlist' through greenDAO's AbstractDao,
 * each row being a text key, an optional byte blob and a last-modified number. It has the same
 * layout and key handling as CampaignCommentDao: the key is the URI_KEY string, not the SQLite row
 * id, so inserts never change the entity's key. Column positions run 0 to 2 in Properties and the
 * cursor readers, and 1 to 3 in bindValues.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "campaignlist".
*/
public class CampaignListStoreDao extends AbstractDao<CampaignListStore, String> {

    /**
     * Must match the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "campaignlist";

    /**
     * Properties of entity CampaignListStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * Ordinal 0 is the text primary key, bound at position 1 and read at offset + 0.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(2, long.class, "lastModified", false, "LAST_MODIFIED");
    };


    public CampaignListStoreDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignListStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'campaignlist' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'DATA' BLOB," + // 1: data
                "'LAST_MODIFIED' INTEGER NOT NULL );"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'campaignlist'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CampaignListStore entity) {
        // Clearing first makes a null key or blob skipped below end up NULL rather than keeping
        // the previous row's value.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        // An unbound key becomes NULL and is rejected by the NOT NULL primary key, so inserts need
        // a non-null key.
        if (uriKey != null) {
            stmt.bindString(1, uriKey);
        }
 
        byte[] data = entity.getData();
        // A null data array is stored as NULL, the only nullable column.
        if (data != null) {
            stmt.bindBlob(2, data);
        }
        // lastModified is primitive, so it is always bound at position 3.
        stmt.bindLong(3, entity.getLastModified());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 of this entity's block holds the key; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CampaignListStore readEntity(Cursor cursor, int offset) {
        CampaignListStore entity = new CampaignListStore( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CampaignListStore entity, int offset) {
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CampaignListStore entity, long rowId) {
        // The row id SQLite returns is ignored, since the caller already set the text key.
        return entity.getUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CampaignListStore entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getUriKey();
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
