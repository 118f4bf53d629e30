/*
 * Maps Campaign objects to the SQLite table 'campaign' through greenDAO's AbstractDao, which calls
 * bindValues to fill prepared statements and calls readKey and readEntity to rebuild objects from
 * cursor rows starting at a column offset. Every Campaign field is a primitive or a string that
 * defaults to empty, so bindValues binds all fourteen columns without null checks and the readers
 * never test for NULL. The Properties ordinals, the CREATE column order, the bind positions
 * (ordinal + 1) and the cursor offsets (offset + ordinal) must stay in step; for example, the
 * latitude has ordinal 13, bind position 14 and cursor index offset + 13.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** DAO for table "campaign". */
public class CampaignDao extends AbstractDao<Campaign, Long> {

    /**
     * Kept equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "campaign";

    /**
     * Properties of entity Campaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Typed as primitive long, unlike Account's boxed user id, so the key is never null and
         * SQLite never assigns it.
         */
        public final static Property Activity_id = new Property(0, long.class, "activity_id", true, "ACTIVITY_ID");
        public final static Property Activity_status = new Property(1, int.class, "activity_status", false, "ACTIVITY_STATUS");
        public final static Property Activity_name = new Property(2, String.class, "activity_name", false, "ACTIVITY_NAME");
        public final static Property Activity_tag = new Property(3, String.class, "activity_tag", false, "ACTIVITY_TAG");
        public final static Property Activity_location = new Property(4, String.class, "activity_location", false, "ACTIVITY_LOCATION");
        public final static Property Activity_summary = new Property(5, String.class, "activity_summary", false, "ACTIVITY_SUMMARY");
        public final static Property Activity_logo = new Property(6, String.class, "activity_logo", false, "ACTIVITY_LOGO");
        public final static Property Activity_phone = new Property(7, String.class, "activity_phone", false, "ACTIVITY_PHONE");
        public final static Property Sponsor_user_id = new Property(8, long.class, "sponsor_user_id", false, "SPONSOR_USER_ID");
        public final static Property Activity_time = new Property(9, long.class, "activity_time", false, "ACTIVITY_TIME");
        public final static Property Activity_lushu = new Property(10, long.class, "activity_lushu", false, "ACTIVITY_LUSHU");
        public final static Property Activity_group_id = new Property(11, long.class, "activity_group_id", false, "ACTIVITY_GROUP_ID");
        public final static Property Activity_location_longtitude = new Property(12, double.class, "activity_location_longtitude", false, "ACTIVITY_LOCATION_LONGTITUDE");
        public final static Property Activity_location_latitude = new Property(13, double.class, "activity_location_latitude", false, "ACTIVITY_LOCATION_LATITUDE");
    };


    public CampaignDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS 'campaign' (", so
        // running it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACTIVITY_ID is an INTEGER PRIMARY KEY and so is the SQLite row id itself; all fourteen
        // columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'campaign' (" + //
                "'ACTIVITY_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: activity_id
                "'ACTIVITY_STATUS' INTEGER NOT NULL ," + // 1: activity_status
                "'ACTIVITY_NAME' TEXT NOT NULL ," + // 2: activity_name
                "'ACTIVITY_TAG' TEXT NOT NULL ," + // 3: activity_tag
                "'ACTIVITY_LOCATION' TEXT NOT NULL ," + // 4: activity_location
                "'ACTIVITY_SUMMARY' TEXT NOT NULL ," + // 5: activity_summary
                "'ACTIVITY_LOGO' TEXT NOT NULL ," + // 6: activity_logo
                "'ACTIVITY_PHONE' TEXT NOT NULL ," + // 7: activity_phone
                "'SPONSOR_USER_ID' INTEGER NOT NULL ," + // 8: sponsor_user_id
                "'ACTIVITY_TIME' INTEGER NOT NULL ," + // 9: activity_time
                "'ACTIVITY_LUSHU' INTEGER NOT NULL ," + // 10: activity_lushu
                "'ACTIVITY_GROUP_ID' INTEGER NOT NULL ," + // 11: activity_group_id
                "'ACTIVITY_LOCATION_LONGTITUDE' REAL NOT NULL ," + // 12: activity_location_longtitude
                "'ACTIVITY_LOCATION_LATITUDE' REAL NOT NULL );"); // 13: activity_location_latitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'campaign'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Campaign entity) {
        // Clearing drops the previous entity's values from the reused statement before all
        // fourteen positions are rebound.
        stmt.clearBindings();
        // The id is always bound, so an insert stores exactly this key; a Campaign whose id was
        // never set goes in as 0.
        stmt.bindLong(1, entity.getActivity_id());
        stmt.bindLong(2, entity.getActivity_status());
        // A null string here makes bindString throw IllegalArgumentException, so the entity's
        // string fields must stay non-null.
        stmt.bindString(3, entity.getActivity_name());
        stmt.bindString(4, entity.getActivity_tag());
        stmt.bindString(5, entity.getActivity_location());
        stmt.bindString(6, entity.getActivity_summary());
        stmt.bindString(7, entity.getActivity_logo());
        stmt.bindString(8, entity.getActivity_phone());
        stmt.bindLong(9, entity.getSponsor_user_id());
        stmt.bindLong(10, entity.getActivity_time());
        stmt.bindLong(11, entity.getActivity_lushu());
        stmt.bindLong(12, entity.getActivity_group_id());
        // The coordinates bind as doubles into the REAL columns at positions 13 and 14.
        stmt.bindDouble(13, entity.getActivity_location_longtitude());
        stmt.bindDouble(14, entity.getActivity_location_latitude());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed because ACTIVITY_ID is NOT NULL; the long is boxed into the
        // returned Long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Campaign readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in the constructor's parameter order, which matches the
        // column order.
        Campaign entity = new Campaign( //
            cursor.getLong(offset + 0), // activity_id
            cursor.getInt(offset + 1), // activity_status
            cursor.getString(offset + 2), // activity_name
            cursor.getString(offset + 3), // activity_tag
            cursor.getString(offset + 4), // activity_location
            cursor.getString(offset + 5), // activity_summary
            cursor.getString(offset + 6), // activity_logo
            cursor.getString(offset + 7), // activity_phone
            cursor.getLong(offset + 8), // sponsor_user_id
            cursor.getLong(offset + 9), // activity_time
            cursor.getLong(offset + 10), // activity_lushu
            cursor.getLong(offset + 11), // activity_group_id
            cursor.getDouble(offset + 12), // activity_location_longtitude
            cursor.getDouble(offset + 13) // activity_location_latitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Campaign entity, int offset) {
        // Refreshes an existing object in place instead of allocating one, using the same offsets
        // as the method above.
        entity.setActivity_id(cursor.getLong(offset + 0));
        entity.setActivity_status(cursor.getInt(offset + 1));
        entity.setActivity_name(cursor.getString(offset + 2));
        entity.setActivity_tag(cursor.getString(offset + 3));
        entity.setActivity_location(cursor.getString(offset + 4));
        entity.setActivity_summary(cursor.getString(offset + 5));
        entity.setActivity_logo(cursor.getString(offset + 6));
        entity.setActivity_phone(cursor.getString(offset + 7));
        entity.setSponsor_user_id(cursor.getLong(offset + 8));
        entity.setActivity_time(cursor.getLong(offset + 9));
        entity.setActivity_lushu(cursor.getLong(offset + 10));
        entity.setActivity_group_id(cursor.getLong(offset + 11));
        entity.setActivity_location_longtitude(cursor.getDouble(offset + 12));
        entity.setActivity_location_latitude(cursor.getDouble(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Campaign entity, long rowId) {
        // Because ACTIVITY_ID is the row id, rowId equals the id that was bound, so this writes
        // back the same value.
        entity.setActivity_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Campaign entity) {
        // Autoboxes the primitive id, so the result is null only for a null entity.
        if(entity != null) {
            return entity.getActivity_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Campaign objects may be changed in place through
        // their setters.
        return true;
    }
    
}
