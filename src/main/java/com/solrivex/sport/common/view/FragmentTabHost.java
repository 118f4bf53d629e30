/*
 * Puts fragments behind TabHost tabs. setup must run first, since addTab uses the fragment
 * manager. Each tab holds a TabInfo with its tag, fragment class and arguments. onTabChanged
 * detaches the last tab's fragment and attaches the chosen one, creating it on first use.
 * Fragments stay in the manager under their tags, so detached ones keep their state.
 */
package com.solrivex.sport.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments: the chosen tab's fragment is attached in the container given
 * to setup, the others are detached. Each fragment is added under its tab's tag.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Holds one entry per added tab, in order; onTabChanged finds entries by tag here.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	/**
	 * The tab whose fragment is attached now, or null before the first switch or after
	 * clearAllTabs.
	 */
	private TabInfo lastTab;

	private static class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		// Calls TabHost's own setup first, which the platform needs before tabs are added.
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		// The host listens to itself, so every tab switch runs onTabChanged.
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's own content is an empty view; the fragment shows in the container.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		// A fragment kept by the manager (restored state, or tabs added again after clearAllTabs)
		// is reused, detached until its tab is chosen.
		info.fragment = fragmentManager.findFragmentByTag(info.tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			// Detached so it stays hidden until its tab is chosen; onTabChanged then attaches it.
			fragmentManager.beginTransaction().detach(info.fragment).commit();
		}
		tabs.add(info);
		// Added last, so the TabInfo is already in the list if the host switches to this tab and
		// calls onTabChanged.
		super.addTab(tabSpec);
	}

	@Override
	public void clearAllTabs() {
		super.clearAllTabs();
		// Fragments stay in the manager, so tabs added again find them by tag.
		tabs.clear();
		lastTab = null;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			// No break: with duplicate tags the last entry wins.
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// An unknown tag or the tab already shown changes nothing.
		if (newTab == null || newTab == lastTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			// Detach destroys the fragment's view but keeps the fragment and its state in the
			// manager.
			ft.detach(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			// Fragment.instantiate needs the class to have a public no-argument constructor; the
			// tab's args become its arguments.
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			// Added under the tab's tag, so a later findFragmentByTag in addTab finds it.
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		lastTab = newTab;
		ft.commit();
		// Runs the transaction now, so the new fragment's view exists when the switch returns.
		fragmentManager.executePendingTransactions();
	}
}
