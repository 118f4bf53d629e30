/*
 * Wxf link entry for scene 1. share loads the image at img through the Picasso instance from the
 * RoboGuice injector and hands the bitmap to shareUrlToWx. It shows the error toast when img is
 * empty or the load fails. genShare returns the entry itself, and the icon and label match the
 * other scene 1 entries.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solrivex.sport.R;

import roboguice.RoboGuice;

public class WxfShareWithUrl extends WxShare {

	public WxfShareWithUrl genShare() {
		return this;
	}

	@Override
	public void share(final Activity act) {
		if (TextUtils.isEmpty(img)) {
			showErrorToast(act);
		} else {
			RoboGuice.getInjector(act).getInstance(Picasso.class).load(img).into(new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					// 1: 微信朋友圈
					shareUrlToWx(bitmap, 1,
							act);
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					showErrorToast(act);
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			});
		}
	}
	
	@Override
	public int getShareIcon() {
		return R.drawable.ic_share_pyq;
	}

	@Override
	public int getShareDes() {
		return R.string.share_friends_weixin;
	}
}
