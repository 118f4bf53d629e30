/*
 * Robolectric tests of the share list opened from the options menu of the ride map and of a
 * campaign detail screen. Each test starts the backend support, opens the share rows, taps one by
 * index and checks what left the app. WeChat shares are read back from the last request in
 * WXAPIFactory.sent. The weibo shares are followed by hand through ShareActivity and, for Tencent
 * weibo, OauthLogin. SMS is checked on the started intent. The row indexes used are 0 Sina weibo,
 * 1 Tencent weibo, 2 WeChat and 4 SMS.
 */
package com.solrivex.sport.thirdparty;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.shareRows;
import static com.solrivex.sport.AppTestSupport.tapShareRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.map.SingleRideMapActivity;
import com.solrivex.sport.mine.campaign.MyCampaignDetailActivity;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.provider.SportGsonProvider;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Runs after every test, failed ones too, so SingleManager.stop() is called before the next
	 * test starts its own ride screen.
	 */
	@After
	public void stopRide() {
		SingleManager.stop();
	}

	@Test
	public void rideSharesGoToWeChatAndAfterLoginToTencentWeibo() throws Exception {
		BackendTestSupport.start("1.0");
		ActivityController<SingleRideMapActivity> rideScreen = Robolectric.buildActivity(SingleRideMapActivity.class).setup();
		SingleRideMapActivity ride = rideScreen.get();
		List<String> events = new ArrayList<>();
		// Event names are collected so the test can later show that covering the ride with the
		// sign-in page logs no "quit".
		MtAnalyzer.getInstance().getAnalyzer().registerEventListener(event -> events.add(event.getNm()));
		shadowOf(ride).clickMenuItem(R.id.action_share);
		// The ride screen offers four share rows, and row 2 must be labelled WeChat for the index
		// taps below to mean what they say.
		assertEquals(4, shareRows().getChildCount());
		assertEquals("WeChat", ((TextView) shareRows().getChildAt(2).findViewById(R.id.share_content)).getText().toString());

		tapShareRow(2);
		// The newest request is the last element of WXAPIFactory.sent, and a ride goes out as a
		// picture.
		SendMessageToWX.Req sent = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(0, sent.scene);
		assertTrue(sent.message.mediaObject instanceof WXImageObject);

		// Tencent weibo: ShareActivity runs the share, which first signs in through OauthLogin.
		shadowOf(ride).clickMenuItem(R.id.action_share);
		tapShareRow(1);
		// Robolectric does not start activities by itself, so ShareActivity is built from the
		// intent the ride screen fired. The sign-in screen is built the same way, from the intent
		// ShareActivity started for a result.
		Intent shareIntent = shadowOf(ride).getNextStartedActivity();
		Activity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
		Intent loginIntent = shadowOf(share).getNextStartedActivityForResult().intent;
		Activity login = Robolectric.buildActivity(OauthLogin.class, loginIntent).setup().get();
		// The sign-in page covers the ride: the app is still in use, no "quit" is counted.
		rideScreen.pause().stop();
		assertFalse(events.contains("quit"));
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// The sign-in page's WebViewClient gets a redirect whose fragment holds the token, its
		// lifetime, the openid and the name, and that must end the sign-in with RESULT_OK.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://www.sport-app.example/#access_token=tok&expires_in=604800&openid=oid&name=rider");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The result is handed back by hand with the same intent ShareActivity asked with.
		// ShareActivity then shares and finishes, leaving the "Shared" toast.
		shadowOf(share).receiveResult(loginIntent, Activity.RESULT_OK, null);
		await(share::isFinishing);
		assertEquals("Shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rideShareReachesSinaWeiboWithThePicture() throws Exception {
		BackendTestSupport.start("1.0");
		SingleRideMapActivity ride = Robolectric.buildActivity(SingleRideMapActivity.class).setup().get();
		shadowOf(ride).clickMenuItem(R.id.action_share);
		tapShareRow(0);
		// ShareActivity signs in through the Sina SSO stand-in and uploads the picture, which the
		// stand-in needs for "Shared".
		Activity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(ride).getNextStartedActivity()).setup().get();
		await(share::isFinishing);
		assertEquals("Shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void campaignDetailSharesToWeChatAndBySms() throws Exception {
		BackendTestSupport.start("1.0");
		Campaign campaign = new Campaign();
		campaign.setActivity_name("ride");
		campaign.setActivity_summary("Sunday");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCampaignDetailActivity.class)
				.putExtra("campaign", SportGsonProvider.getGson().toJson(campaign));
		Activity detail = Robolectric.buildActivity(MyCampaignDetailActivity.class, intent).setup().get();
		shadowOf(detail).clickMenuItem(R.id.action_share);
		tapShareRow(2);
		// With a campaign, WeChat gets a text object: the name and the summary joined by a colon.
		assertEquals("ride:Sunday", ((WXTextObject) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1).message.mediaObject).text);

		shadowOf(detail).clickMenuItem(R.id.action_share);
		// Row 4 lies past the four rows the ride screen had and sends an SMS: a SENDTO intent
		// whose sms_body carries the same text.
		tapShareRow(4);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("ride:Sunday", sms.getStringExtra("sms_body"));
	}
}
