/*
 * Stores CampaignComment objects in the table 'campaign_comment' through greenDAO's AbstractDao,
 * each row holding a text key, an optional byte blob and a last-modified number. The key is text
 * rather than the row id, so updateKeyAfterInsert ignores the SQLite row id and the entity keeps
 * the key it was inserted with. bindValues and the cursor readers walk the three columns in the
 * same order as the CREATE statement.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "campaign_comment".
*/
public class CampaignCommentDao extends AbstractDao<CampaignComment, String> {

    public static final String TABLENAME = "campaign_comment";

    /**
     * Properties of entity CampaignComment.<br/>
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


    public CampaignCommentDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'campaign_comment' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'DATA' BLOB," + // 1: data
                "'LAST_MODIFIED' INTEGER NOT NULL );"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'campaign_comment'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CampaignComment entity) {
        // Clearing first makes a skipped key or blob become NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        // A null key leaves position 1 NULL, and the NOT NULL constraint on URI_KEY then makes the
        // insert fail.
        if (uriKey != null) {
            stmt.bindString(1, uriKey);
        }
 
        // DATA is the only nullable column, so a null blob is stored as NULL.
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
        stmt.bindLong(3, entity.getLastModified());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CampaignComment readEntity(Cursor cursor, int offset) {
        // Columns 0 and 1 go through isNull so that NULL cells become null fields.
        CampaignComment entity = new CampaignComment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CampaignComment entity, int offset) {
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CampaignComment entity, long rowId) {
        // rowId is unused because the key is the URI_KEY text, not the SQLite row id, so the
        // entity's own key is returned unchanged.
        return entity.getUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CampaignComment entity) {
        // A null entity yields a null key.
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
