/*
 * Builds the share menu for a ride record, but only when a bitmap is given. The Sina and Tencent
 * targets post the look_my_newest_record text with the image at path. The two Wx image targets get
 * the bitmap itself. Without a bitmap no targets are added, so the dialog falls back to the
 * empty-list toast.
 */
package com.solrivex.sport.thirdparty.member;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solrivex.sport.R;
import com.solrivex.sport.thirdparty.type.SinaShareWithImage;
import com.solrivex.sport.thirdparty.type.TencentShareWithImg;
import com.solrivex.sport.thirdparty.type.WxShareWithImg;
import com.solrivex.sport.thirdparty.type.WxfShareWithImg;

public class SingleRideShare extends ShareHelper {

    public SingleRideShare(Activity act, String path, Bitmap bitmap) {
        super(act);
        if (bitmap != null) {
            String shareTitle = act.getString(R.string.look_my_newest_record);
            // 新浪
            shareInfoList.add(new SinaShareWithImage().genContent(shareTitle, path));
            // 腾讯
            shareInfoList.add(new TencentShareWithImg().genContent(shareTitle, path));
            // 微信
            WxShareWithImg w = new WxShareWithImg();
            w.setBitmap(bitmap);
            shareInfoList.add(w);
            // 微信朋友圈
            WxfShareWithImg wf = new WxfShareWithImg();
            wf.setBitmap(bitmap);
            shareInfoList.add(wf);
        }
    }

    @Override
    protected String getShareTitle() {
        return "分享该路书到";
    }
}
