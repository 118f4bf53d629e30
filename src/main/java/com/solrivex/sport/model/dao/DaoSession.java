/*
 * Builds one set of DAOs per session from the master's shared config map. For each of the eleven
 * entity types, the constructor clones the shared DaoConfig and gives the clone its own identity
 * scope of the requested type. It then wraps the clone in a DAO bound to this session and
 * registers that DAO under its entity class. Because the configs are cloned, entity caches belong
 * to this session alone and are not seen by other sessions built from the same map. The getters
 * expose those DAOs, and clear() empties every cache without touching the database.
 */
package com.solrivex.sport.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * 会话管理器，用来管理当前所有Dao
 */

public class DaoSession extends AbstractDaoSession {

	/**
	 * Per-session clones of the master's configs. Each holds the identity scope that clear()
	 * empties.
	 */
	private final DaoConfig accountDaoConfig;
	private final DaoConfig groupListStoreDaoConfig;
	private final DaoConfig campaignListStoreDaoConfig;
	private final DaoConfig lushuListStoreDaoConfig;
	private final DaoConfig sportMessageDaoConfig;
	private final DaoConfig systemMessageDaoConfig;
	private final DaoConfig recentlyChatDaoConfig;
	private final DaoConfig campaignDaoConfig;
	private final DaoConfig campaignCommentDaoConfig;
	private final DaoConfig rideInfoDaoConfig;
	private final DaoConfig userConfigDaoConfig;

	/**
	 * Created once in the constructor and returned unchanged by the getters, so every caller of
	 * this session shares the same instance.
	 */
	private final AccountDao accountDao;
	private final GroupListStoreDao groupListStoreDao;
	private final CampaignListStoreDao campaignListStoreDao;
	private final LushuListStoreDao lushuListStoreDao;
	private final SportMessageDao sportMessageDao;
	private final SystemMessageDao systemMessageDao;
	private final RecentlyChatDao recentlyChatDao;
	private final CampaignDao campaignDao;
	private final CampaignCommentDao campaignCommentDao;
	private final RideInfoDao rideInfoDao;
	private final UserConfigDao userConfigDao;

	/**
	 * The type decides the caching mode for all eleven DAOs. daoConfigMap must contain an entry
	 * for each DAO class used below.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// clone() leaves the map's entry untouched, and initIdentityScope then attaches a fresh
		// scope to the copy only. A DAO class missing from the map makes get return null and this
		// line throw.
		accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
		accountDaoConfig.initIdentityScope(type);

		groupListStoreDaoConfig = daoConfigMap.get(GroupListStoreDao.class).clone();
		groupListStoreDaoConfig.initIdentityScope(type);

		campaignListStoreDaoConfig = daoConfigMap.get(CampaignListStoreDao.class).clone();
		campaignListStoreDaoConfig.initIdentityScope(type);

		lushuListStoreDaoConfig = daoConfigMap.get(LushuListStoreDao.class).clone();
		lushuListStoreDaoConfig.initIdentityScope(type);

		sportMessageDaoConfig = daoConfigMap.get(SportMessageDao.class).clone();
		sportMessageDaoConfig.initIdentityScope(type);

		systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
		systemMessageDaoConfig.initIdentityScope(type);

		recentlyChatDaoConfig = daoConfigMap.get(RecentlyChatDao.class).clone();
		recentlyChatDaoConfig.initIdentityScope(type);

		campaignDaoConfig = daoConfigMap.get(CampaignDao.class).clone();
		campaignDaoConfig.initIdentityScope(type);

		campaignCommentDaoConfig = daoConfigMap.get(CampaignCommentDao.class).clone();
		campaignCommentDaoConfig.initIdentityScope(type);

		rideInfoDaoConfig = daoConfigMap.get(RideInfoDao.class).clone();
		rideInfoDaoConfig.initIdentityScope(type);

		userConfigDaoConfig = daoConfigMap.get(UserConfigDao.class).clone();
		userConfigDaoConfig.initIdentityScope(type);

		// DAOs are created only after all configs are ready, since each constructor takes its
		// configured clone.
		accountDao = new AccountDao(accountDaoConfig, this);
		groupListStoreDao = new GroupListStoreDao(groupListStoreDaoConfig, this);
		campaignListStoreDao = new CampaignListStoreDao(campaignListStoreDaoConfig, this);
		lushuListStoreDao = new LushuListStoreDao(lushuListStoreDaoConfig, this);
		sportMessageDao = new SportMessageDao(sportMessageDaoConfig, this);
		systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
		recentlyChatDao = new RecentlyChatDao(recentlyChatDaoConfig, this);
		campaignDao = new CampaignDao(campaignDaoConfig, this);
		campaignCommentDao = new CampaignCommentDao(campaignCommentDaoConfig, this);
		rideInfoDao = new RideInfoDao(rideInfoDaoConfig, this);
		userConfigDao = new UserConfigDao(userConfigDaoConfig, this);

		// Maps each entity class to its DAO so that the base session's generic calls, given an
		// entity object or class, can find the matching DAO.
		registerDao(Account.class, accountDao);
		registerDao(GroupListStore.class, groupListStoreDao);
		registerDao(CampaignListStore.class, campaignListStoreDao);
		registerDao(LushuListStore.class, lushuListStoreDao);
		registerDao(SportMessage.class, sportMessageDao);
		registerDao(SystemMessage.class, systemMessageDao);
		registerDao(RecentlyChat.class, recentlyChatDao);
		registerDao(Campaign.class, campaignDao);
		registerDao(CampaignComment.class, campaignCommentDao);
		registerDao(RideInfo.class, rideInfoDao);
		registerDao(UserConfig.class, userConfigDao);
	}

	/**
	 * Forgets the cached entity objects in every scope. Rows in the database are unchanged, and
	 * later loads build new objects from the cursor.
	 */
	public void clear() {
		accountDaoConfig.getIdentityScope().clear();
		groupListStoreDaoConfig.getIdentityScope().clear();
		campaignListStoreDaoConfig.getIdentityScope().clear();
		lushuListStoreDaoConfig.getIdentityScope().clear();
		sportMessageDaoConfig.getIdentityScope().clear();
		systemMessageDaoConfig.getIdentityScope().clear();
		recentlyChatDaoConfig.getIdentityScope().clear();
		campaignDaoConfig.getIdentityScope().clear();
		campaignCommentDaoConfig.getIdentityScope().clear();
		rideInfoDaoConfig.getIdentityScope().clear();
		userConfigDaoConfig.getIdentityScope().clear();
	}

	public AccountDao getAccountDao() {
		return accountDao;
	}

	public GroupListStoreDao getGroupListStoreDao() {
		return groupListStoreDao;
	}

	public CampaignListStoreDao getCampaignListStoreDao() {
		return campaignListStoreDao;
	}

	public LushuListStoreDao getLushuListStoreDao() {
		return lushuListStoreDao;
	}

	public SportMessageDao getSportMessageDao() {
		return sportMessageDao;
	}

	public SystemMessageDao getSystemMessageDao() {
		return systemMessageDao;
	}

	public RecentlyChatDao getRecentlyChatDao() {
		return recentlyChatDao;
	}

	public CampaignDao getCampaignDao() {
		return campaignDao;
	}

	public CampaignCommentDao getCampaignCommentDao() {
		return campaignCommentDao;
	}

	public RideInfoDao getRideInfoDao() {
		return rideInfoDao;
	}

	public UserConfigDao getUserConfigDao() {
		return userConfigDao;
	}
}
