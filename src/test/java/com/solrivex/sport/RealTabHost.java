/*
 * Registers empty shadows for TabHost and TabHost.TabSpec that override nothing, so the real
 * framework code runs, while the view-group behaviour keeps its usual shadow.
 */
package com.solrivex.sport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and never puts their indicators
 * on the TabWidget, which MainActivity reads (the unread dot). These empty shadows, named in
 * robolectric.properties for the tests and the phone, let the real TabHost run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
