/*
 * Builds one greenDAO session over a database, giving it its own EventDao whose identity scope
 * follows the type passed in.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventDaoConfig;

    private final EventDao eventDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope leaves the master's config untouched.
        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        // Must come after the clone so the scope is set on the copy; Session keeps loaded entities
        // by key, None keeps none.
        eventDaoConfig.initIdentityScope(type);

        eventDao = new EventDao(eventDaoConfig, this);

        // Lets the session's generic entity calls find the DAO for Event.
        registerDao(Event.class, eventDao);
    }

    public EventDao getEventDao() {
        return eventDao;
    }

}
