package com.solrivex.sport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Robolectric hands receivers a bare ContextImpl, which RoboGuice's context scope refuses
 * (LoginReceiver); Android hands a manifest receiver a wrapper around the Application, as this
 * does. Named in robolectric.properties for the tests and the phone.
 */
@Implements(BroadcastReceiver.class)
public class ReceiverContext extends ShadowBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		super.onReceive(context instanceof ContextWrapper ? context : new ContextWrapper(context.getApplicationContext()),
				intent, abort);
	}
}
