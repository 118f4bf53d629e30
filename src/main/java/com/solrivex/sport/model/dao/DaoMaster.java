/*
 * Defines the database schema for the sport data tables. Static helpers create or drop all eleven
 * tables. The constructor registers each DAO class so that its config lands in the inherited
 * config map, and newSession hands that map to a DaoSession. OpenHelper creates the tables when
 * SQLiteOpenHelper first opens the database. DevOpenHelper rebuilds everything from scratch
 * whenever a database stored at an older version is opened.
 */
package com.solrivex.sport.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed both to the helper and to the base master. Raising it makes SQLiteOpenHelper call
	 * onUpgrade on databases stored at a lower version.
	 */
	public static final int SCHEMA_VERSION = 4;

	/**
	 * With ifNotExists false, each CREATE fails if its table is already present, so callers
	 * working on an existing database pass true.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		AccountDao.createTable(db, ifNotExists);
		GroupListStoreDao.createTable(db, ifNotExists);
		CampaignListStoreDao.createTable(db, ifNotExists);
		LushuListStoreDao.createTable(db, ifNotExists);
		SportMessageDao.createTable(db, ifNotExists);
		SystemMessageDao.createTable(db, ifNotExists);
		RecentlyChatDao.createTable(db, ifNotExists);
		CampaignDao.createTable(db, ifNotExists);
		CampaignCommentDao.createTable(db, ifNotExists);
		RideInfoDao.createTable(db, ifNotExists);
		UserConfigDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		AccountDao.dropTable(db, ifExists);
		GroupListStoreDao.dropTable(db, ifExists);
		CampaignListStoreDao.dropTable(db, ifExists);
		LushuListStoreDao.dropTable(db, ifExists);
		SportMessageDao.dropTable(db, ifExists);
		SystemMessageDao.dropTable(db, ifExists);
		RecentlyChatDao.dropTable(db, ifExists);
		CampaignDao.dropTable(db, ifExists);
		CampaignCommentDao.dropTable(db, ifExists);
		RideInfoDao.dropTable(db, ifExists);
		UserConfigDao.dropTable(db, ifExists);
	}

	/**
	 * Every DAO that DaoSession looks up must be registered here. Otherwise the session's map
	 * lookup yields null and its clone call fails.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(AccountDao.class);
		registerDaoClass(GroupListStoreDao.class);
		registerDaoClass(CampaignListStoreDao.class);
		registerDaoClass(LushuListStoreDao.class);
		registerDaoClass(SportMessageDao.class);
		registerDaoClass(SystemMessageDao.class);
		registerDaoClass(RecentlyChatDao.class);
		registerDaoClass(CampaignDao.class);
		registerDaoClass(CampaignCommentDao.class);
		registerDaoClass(RideInfoDao.class);
		registerDaoClass(UserConfigDao.class);
	}

	@Override
	public DaoSession newSession() {
		// Defaults to a session-wide identity scope, so repeated loads of one key in this session
		// return the same cached entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Left abstract because onUpgrade is not implemented here; subclasses decide how to migrate.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all tables on upgrade. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
					+ " by dropping all tables");
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
