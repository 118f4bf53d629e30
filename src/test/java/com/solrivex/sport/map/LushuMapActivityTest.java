/*
 * Opens the route-planning map for route 1 and checks that the fetched route is drawn as one
 * polyline with a start marker and an end marker. It then checks that sharing with storage removed
 * shows the failure toast yet still hands WeChat an image. The backend is started and an account
 * registered before the activity is built, because the screen loads the route over the network as
 * soon as it is created.
 */
package com.solrivex.sport.map;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.idleUntil;
import static com.solrivex.sport.AppTestSupport.shareToWeChat;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LushuMapActivityTest {

	@Test
	public void routeIsDrawnWithStartAndEndMarkers() throws Exception {
		BackendTestSupport.start("1.0");
		register("planner");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LushuMapActivity.class).putExtra("id", 1L);
		LushuMapActivity activity = Robolectric.buildActivity(LushuMapActivity.class, intent).setup().get();
		AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
		// The route arrives asynchronously, so the test polls until the single polyline exists
		// before it reads points or markers.
		await(() -> map.getPolylines().size() == 1);

		// Route 1 of stubs/server/data.json: four points from Tiananmen to the Summer Palace.
		assertEquals(4, map.getPolylines().get(0).getPoints().size());
		// Markers are read by position: the first one added is the start and the second is the
		// end.
		Marker start = map.getMarkers().get(0), end = map.getMarkers().get(1);
		assertEquals(R.drawable.map_start, start.getIcon().getResourceId());
		assertEquals(39.9087, start.getPosition().latitude, 1e-9);
		assertEquals(R.drawable.map_end, end.getIcon().getResourceId());
		assertEquals(39.9999, end.getPosition().latitude, 1e-9);

		// Without storage the screenshot is not saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(activity).clickMenuItem(R.id.action_share);
		idleUntil(() -> activity.getString(R.string.cutting_screen_fail).equals(ShadowToast.getTextOfLatestToast()));
		// Even though the screenshot could not be saved, the share still goes out with an image
		// object.
		assertTrue(shareToWeChat(activity).message.mediaObject instanceof WXImageObject);
	}
}
