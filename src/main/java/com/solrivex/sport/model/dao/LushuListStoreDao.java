/*
 * Stores LushuListStore objects in the lushulist table as rows of a URI key, an optional byte
 * payload and a last-modified time. It uses the same column layout and binding rules as the group
 * list cache. Static methods create and drop the table, and the instance methods translate between
 * entities and statement bindings or cursor columns, reading from the given cursor offset.
 */
package com.solrivex.sport.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class LushuListStoreDao extends AbstractDao<LushuListStore, String> {

	public static final String TABLENAME = "lushulist";

	/**
	 * Properties of entity LushuListStore.<br>
	 * Can be used for QueryBuilder and for referencing column names.
	 */

	public static class Properties {
		/**
		 * Index values line up with cursor columns 0 to 2; SQLiteStatement positions start at 1
		 * instead.
		 */
		public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
		public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
		public final static Property LastModified = new Property(2, long.class, "lastModified", false, "LAST_MODIFIED");
	};

	public LushuListStoreDao(DaoConfig config) {
		super(config);
	}

	public LushuListStoreDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
				"'DATA' BLOB," + // 1: data
				"'LAST_MODIFIED' INTEGER NOT NULL );"); // 2: lastModified
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LushuListStore entity) {
		// Without this reset, a null data field would reuse the previous entity's blob, because
		// skipped indices keep their old binding.
		stmt.clearBindings();

		String uriKey = entity.getUriKey();
		if (uriKey != null) {
			stmt.bindString(1, uriKey);
		}

		byte[] data = entity.getData();
		// Null payloads are left unbound and so stored as NULL; readEntity maps a NULL column back
		// to a null array.
		if (data != null) {
			stmt.bindBlob(2, data);
		}
		stmt.bindLong(3, entity.getLastModified());
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	public LushuListStore readEntity(Cursor cursor, int offset) {
		LushuListStore entity = new LushuListStore( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
				cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
				cursor.getLong(offset + 2) // lastModified
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LushuListStore entity, int offset) {
		entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
		entity.setLastModified(cursor.getLong(offset + 2));
	}

	@Override
	protected String updateKeyAfterInsert(LushuListStore entity, long rowId) {
		return entity.getUriKey();
	}

	@Override
	public String getKey(LushuListStore entity) {
		// Returns null for a null entity rather than throwing.
		return entity != null ? entity.getUriKey() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
