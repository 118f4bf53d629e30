/*
 * Drives the group-ride map against the backend. The first test sets up a campaign that the
 * partner has applied to and the rider has accepted. It then checks the route, the partner's
 * marker with its distance, the upload of the rider's own position and the rider's marker after a
 * later refresh. The second test opens a ride with only a campaign id and checks the zero speed,
 * the failed-share toast and that the tick counter in SingleManager stops once the screen is
 * destroyed. SingleManager holds static state, so every test stops it afterwards.
 */
package com.solrivex.sport.map;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.idleUntil;
import static com.solrivex.sport.AppTestSupport.locate;
import static com.solrivex.sport.AppTestSupport.shareToWeChat;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.sankuai.model.Request;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.data.AcceptCampaignRequest;
import com.solrivex.sport.model.data.ApplyCampaignRequest;
import com.solrivex.sport.model.data.CampaignUserPositionRequest;
import com.solrivex.sport.model.data.CreateCampaignRequest;
import com.solrivex.sport.model.data.LoginRequest;
import com.solrivex.sport.model.data.UploadLocationRequest;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@After
	public void stopRide() {
		// Stops the shared ride state so a timer left running cannot tick into the next test.
		SingleManager.stop();
	}

	/**
	 * Returns the first marker whose icon has the given resource id, or null, so awaits can poll
	 * for a marker that may not be drawn yet; the partner's marker is the one looked up with id 0.
	 */
	private static Marker withIcon(AMap map, int icon) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getIcon().getResourceId() == icon) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void groupRideShowsRouteAndPartnersAndUploadsTheRidersPosition() throws Exception {
		BackendTestSupport.start("1.0");
		// The rider's campaign on route 1; the partner applies from its position and the rider accepts.
		Account rider = register("rider");
		Campaign campaign = new CreateCampaignRequest(String.valueOf(rider.getUser_id()), "39.9", "116.4", "0", "ride",
				String.valueOf(System.currentTimeMillis()), "1", "road", "square", "summary", "", "123").execute(Request.Origin.NET);
		register("partner");
		// Uploaded as the partner, the account logged in after its registration; the rider logs
		// back in two steps later to accept the application.
		new UploadLocationRequest(39.9190, 116.3975).execute(Request.Origin.NET);
		Map<?, ?> apply = (Map<?, ?>) new ApplyCampaignRequest(campaign.getActivity_id(), "").execute(Request.Origin.NET);
		new LoginRequest(rider.getUser_email(), rider.getUser_passwd()).execute(Request.Origin.NET);
		new AcceptCampaignRequest(Long.parseLong((String) apply.get("applyId")), "").execute(Request.Origin.NET);
		// The rider's own fix is 0.0103 degrees of latitude south of the partner at the same
		// longitude, about 1.1 km, which gives the snippet checked below.
		locate(39.9087, 116.3975);

		// The first tick is the 30th, which uploads the rider's position and refreshes the partners.
		SingleManager.setTimes(29);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("id", 1L)
				.putExtra("campaign_id", campaign.getActivity_id()).putExtra("group_id", 0L);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
		// Both the route and the partner's marker load asynchronously after the first tick.
		await(() -> map.getPolylines().size() == 1 && withIcon(map, 0) != null);
		assertEquals(4, map.getPolylines().get(0).getPoints().size());
		assertEquals("Away from you: 1.1km", withIcon(map, 0).getSnippet());

		CampaignUserPositionRequest positions = new CampaignUserPositionRequest(campaign.getActivity_id());
		// Waits until the server holds positions for both members, which proves that the first
		// tick uploaded the rider's position.
		await(() -> positions.execute(Request.Origin.NET).size() == 2);
		// The next refresh shows the rider too.
		SingleManager.setTimes(59);
		// Polls until a refresh draws the rider with the my_location icon.
		await(() -> withIcon(map, R.drawable.my_location) != null);

		assertTrue(shareToWeChat(activity).message.mediaObject instanceof WXImageObject);
	}

	@Test
	public void aNewRideShowsNoSpeedYetAFailedShareIsToldAndALeftMapStopsTicking() throws Exception {
		BackendTestSupport.start("1.0");
		register("rider");
		locate(39.9087, 116.3975);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("campaign_id", 1L);
		ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, intent).setup();
		// A ride that has just opened shows no speed yet.
		assertEquals("0km/h", ((TextView) map.get().findViewById(R.id.speed)).getText().toString());
		// Without storage the screenshot is not saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(map.get()).clickMenuItem(R.id.action_share);
		idleUntil(() -> map.get().getString(R.string.cutting_screen_fail).equals(ShadowToast.getTextOfLatestToast()));

		// Waits for at least one tick, so the counter is known to be running before the screen is
		// torn down.
		await(() -> SingleManager.getTimes() > 0);
		map.pause().stop().destroy();
		// Runs pending main-looper work so any tick already posted lands before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		long ticks = SingleManager.getTimes();
		// Sleeps for more than a second, so a timer that was still running would have ticked
		// again; the count must stay the same.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ticks, SingleManager.getTimes());
	}
}
