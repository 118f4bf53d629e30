/*
 * Opens sportall.db through DaoOpenHelper and checks that exactly 11 app tables exist, leaving out
 * Android's and SQLite's own. It then checks that SystemMessage rows get rising ids in insert
 * order, so ordering by Id descending returns the newest first.
 */
package com.solrivex.sport.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.solrivex.sport.model.dao.DaoMaster;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.SystemMessage;
import com.solrivex.sport.model.dao.SystemMessageDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void allTablesAreCreatedAndSystemMessagesSortByNewestId() {
		SQLiteDatabase db = new DaoOpenHelper(RuntimeEnvironment.getApplication(), "sportall.db", null)
				.getWritableDatabase();
		// In LIKE, "_" matches any single character, so both patterns leave out every android_ and
		// sqlite_ prefixed table.
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name NOT LIKE ?",
				new String[]{"table", "android_%", "sqlite_%"});
		assertEquals(11, tables.getCount());
		tables.close();

		DaoSession session = new DaoMaster(db).newSession();
		for (String body : new String[]{"first", "second"}) {
			// The id is left unset, so the database gives the two messages ids 1 and 2.
			SystemMessage message = new SystemMessage();
			message.setMessageType("systemNotification");
			message.setBody(body);
			session.getSystemMessageDao().insert(message);
		}
		List<SystemMessage> newestFirst = session.getSystemMessageDao().queryBuilder()
				.orderDesc(SystemMessageDao.Properties.Id).list();
		assertEquals("second", newestFirst.get(0).getBody());
		assertEquals(2L, (long) newestFirst.get(0).getId());
	}
}
