/*
 * Wx link entry for scene 0. share loads the image at img through the Picasso instance from the
 * RoboGuice injector and passes the loaded bitmap to shareUrlToWx. An empty img, or a failed load,
 * shows the error toast instead. genRatingShare returns the entry itself.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solrivex.sport.model.dao.Campaign;

import roboguice.RoboGuice;

public class WxShareWithUrl extends WxShare {

    public WxShareWithUrl genRatingShare(Campaign campaign, int rating) {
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
                    // 0: 微信会话
                    shareUrlToWx(bitmap, 0, act);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    showErrorToast(act);
                }

                // Nothing is shown while loading; the share starts only when onBitmapLoaded
                // delivers the bitmap.
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
    }
}
