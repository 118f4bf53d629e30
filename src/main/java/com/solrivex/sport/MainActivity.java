/*
 * Hosts the four-tab main screen and starts app-wide services at launch. onCreate first runs init,
 * which starts a location loader feeding LocationService, logs in to the XMPP server, starts push
 * and checks for updates. It then sets up the tab host and chooses the starting tab from the
 * intent's data path. onNewIntent reuses that path logic to switch tabs or rebuild the current
 * one. onResume and acceptMessage toggle the unread dot on the message tab, and the back key asks
 * whether to go to the background or quit.
 */
package com.solrivex.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.google.inject.Inject;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.sankuai.model.Request;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.base.locate.LocationCache;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.FragmentTabHost;
import com.solrivex.sport.common.view.NotificationExtend;
import com.solrivex.sport.discovery.DiscoveryFragment;
import com.solrivex.sport.message.MessageFragment;
import com.solrivex.sport.mine.MineFragment;
import com.solrivex.sport.mine.setting.UpdateChecker;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.model.data.CheckVersionRequest;
import com.solrivex.sport.model.data.bean.CheckVersionResult;
import com.solrivex.sport.push.Utils;
import com.solrivex.sport.sport.SportFragment;
import com.solrivex.sport.xmppmanager.XmppConnection;

public class MainActivity extends BaseActivity {

	/**
	 * Tags are indexed like the tabs added in initTabFragment; handleIntent and showUnreadDot rely
	 * on index 0 being sport and 1 being message.
	 */
	private static final String[] TAB_TAG = new String[] { "sport",
		"message", "campaign", "mine" };

	private FragmentTabHost fragmentTabHost;

	@Inject
	private AccountService accountService;

	@Inject
	private LocationLoaderFactory locationLoaderFactory;

	/**
	 * Callbacks for the location loader started in init; the refresh strategy asks for a new fix
	 * rather than a stored one.
	 */
	private LoaderManager.LoaderCallbacks<Location> locateLoaderCallback = new LoaderManager.LoaderCallbacks<Location>() {

		@Override
		public Loader<Location> onCreateLoader(int id, Bundle args) {
			return locationLoaderFactory.createLocationLoader(MainActivity.this,
					LocationLoaderFactory.LoadStrategy.refresh);
		}

		@Override
		public void onLoadFinished(Loader<Location> loader, Location data) {
			// No fix in time: the loader delivers null, which is not stored.
			if (data != null)
				LocationService.getInstance(getApplicationContext()).setLocation(
					data);
		}

		@Override
		public void onLoaderReset(Loader<Location> loader) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.canTouchBack = false;

		setContentView(R.layout.main);

		init();

		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Setup must come before handleIntent, which reads getCurrentTab; while no tabs exist that
		// index may be negative, and handleIntent clamps it to 0.
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.fl_real_content);
		fragmentTabHost.getTabWidget().setDividerDrawable(null);

		// 更新fragmentTab
		int defCheckTab = handleIntent(getIntent());

		initTabFragment();

		// Set only after initTabFragment, so the index refers to a tab that exists.
		fragmentTabHost.setCurrentTab(defCheckTab);

	}

	@Override
	protected void onResume() {
		super.onResume();

		showUnreadDot();
	}

	@Override
	public void acceptMessage(final SportMessage msg) {
		showUnreadDot();
	}

	private void showUnreadDot() {
		// Shows the dot only when the user is logged in and has unread messages; in every other
		// case it is hidden, so after logout it disappears on the next resume or message.
		if (accountService.isLogin()
				&& SportUtils.haveUnreadMessage(MainActivity.this)) {
			// 有未读消息时显示提示
			fragmentTabHost
					.getTabWidget()
					.getChildTabViewAt(1)
					.findViewById(R.id.message_new)
					.setVisibility(View.VISIBLE);
		} else {
			fragmentTabHost
					.getTabWidget()
					.getChildTabViewAt(1)
					.findViewById(R.id.message_new)
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FragmentManager fm = getSupportFragmentManager();

		// 处理intent
		final int defCheckTab = handleIntent(intent);

		// A null result means no fragment with that tag is in the manager, which leads to
		// rebuilding all tabs below.
		Fragment defCheckTabFragment = fm.findFragmentByTag(TAB_TAG[defCheckTab]);

		if (defCheckTabFragment == null) {
			// 找不到对应的标签页时重新初始化
			fragmentTabHost.clearAllTabs();
			initTabFragment();
		}

		// Detaching and reattaching the same fragment rebuilds its view so it reflects the new
		// intent; state-loss commits are allowed because a new intent can arrive after state was
		// saved. Tabs rebuilt above already show a new fragment.
		if (defCheckTabFragment != null && defCheckTab == fragmentTabHost.getCurrentTab()) {
			fm.beginTransaction().detach(defCheckTabFragment)
					.attach(defCheckTabFragment).commitAllowingStateLoss();
		} else {
			// 切换到默认列表
			fragmentTabHost.setCurrentTab(defCheckTab);
		}
	}

	/**
	 * 根据intent的数据路径选择要显示的标签页
	 *
	 * @param intent
	 */
	private int handleIntent(Intent intent) {
		// Keeps the current tab unless the intent carries a data URI. A path containing "message",
		// such as /message/list, selects tab 1; any other path, such as /sport, selects tab 0.
		int defCheckTab = fragmentTabHost.getCurrentTab();
		if (defCheckTab < 0) {
			defCheckTab = 0;
		}
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			if (uri.getPath().contains("message")) {
				defCheckTab = 1;
			} else {
				defCheckTab = 0;
			}
		}
		return defCheckTab;
	}

	private void init() {
		// 初始化定位
		final LoaderManager lm = getSupportLoaderManager();
		// The loader ID is shared with LocationCache; initLoader reuses an existing loader with
		// that ID rather than starting a second one.
		lm.initLoader(LocationCache.LOADER_ID_LOCATE, null, locateLoaderCallback);

		// 登陆OPENFIRE
		SportUtils.loginOpenfire(this, accountService);

		// init baidupush
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));

		checkUpdate();
	}

	private void checkUpdate() {

		// doLoadData asks for a network fetch of the version info for this platform and version
		// name; only on success is the result passed to UpdateChecker, which decides whether to
		// prompt.
		new AbstractModelAsyncTask<CheckVersionResult>() {

			@Override
			protected CheckVersionResult doLoadData() throws Exception {
				CheckVersionRequest checkVersionRequest = new CheckVersionRequest(
						Consts.PLATFORM, BaseConfig.versionName);
				// Request.Origin.NET asks for the result from the network.
				return checkVersionRequest.execute(Request.Origin.NET);
			}

			protected void onSuccess(CheckVersionResult checkVersionResult) {
				UpdateChecker updateChecker = new UpdateChecker(
						MainActivity.this, checkVersionResult);
				updateChecker.checkUpdate();
			};
		}.exe();
	}

	/**
	 * The add order defines the tab indices that match TAB_TAG; showUnreadDot expects the message
	 * indicator layout to contain R.id.message_new.
	 */
	private void initTabFragment() {

		LayoutInflater inflater = LayoutInflater.from(this);
		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(TAB_TAG[0]).setIndicator(
						inflater.inflate(R.layout.host_tab_sport, null)),
				SportFragment.class, null);
		fragmentTabHost
		.addTab(
				fragmentTabHost
				.newTabSpec(TAB_TAG[1])
				.setIndicator(
						inflater.inflate(
								R.layout.host_tab_message, null)),
								MessageFragment.class, null);
		fragmentTabHost
		.addTab(
				fragmentTabHost
				.newTabSpec(TAB_TAG[2])
				.setIndicator(
						inflater.inflate(
								R.layout.host_tab_discovery, null)),
								DiscoveryFragment.class, null);
		fragmentTabHost.addTab(
				fragmentTabHost.newTabSpec(TAB_TAG[3]).setIndicator(
						inflater.inflate(R.layout.host_tab_mine, null)),
				MineFragment.class, null);
	}

	public void onBackPressed() {

		// The first button sends the task to the background instead of finishing; the second
		// closes the XMPP connection and finishes the activity.
		SportUtils.showAlertDialog(MainActivity.this,
				getString(R.string.info),
				getString(R.string.logout_stop_record_warning), 0,
				getString(R.string.backgroup), getString(R.string.logout),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A positive isRiding means a ride is in progress, so a notification is
						// posted and isBackRemind is cleared; otherwise isBackRemind is set.
						if (SingleManager.isRiding > 0) {
							showNotification();
							SingleManager.isBackRemind = false;
						} else {
							SingleManager.isBackRemind = true;
						}
						moveTaskToBack(true);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 退出，断开连接
						try {
							// Failures while closing are swallowed, so finish always runs.
							XmppConnection.closeConnection();
						} catch (Exception e) {
						}
						SingleManager.isBackRemind = false;
						finish();
					}
				}).show();
	}

	private void showNotification() {
		NotificationExtend notificationExtend = new NotificationExtend(this);
		notificationExtend.showNotification();
	}

}
