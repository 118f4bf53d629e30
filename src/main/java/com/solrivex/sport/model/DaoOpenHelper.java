package com.solrivex.sport.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrivex.sport.model.dao.DaoMaster;

/**
 * The app's database helper: a new schema version drops and recreates every table.
 */
public class DaoOpenHelper extends DaoMaster.DevOpenHelper {

	public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
}
