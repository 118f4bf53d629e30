/*
 * Image entry for scene 1, with its own icon and label. It shares the bitmap set by the share
 * menus, or shows the error toast when none was set. The icon and label give it a separate row
 * from the scene 0 image entry in the share dialog.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;

import com.solrivex.sport.R;

public class WxfShareWithImg extends WxShare {

	@Override
	public void share(Activity act) {
		if (bitmap == null) {
			showErrorToast(act);
		} else {
			// 1: 微信朋友圈
			shareImgToWx(1, act);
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
