/*
 * Builds the share menu for a Lushu. The share text joins the start location name, the R.string.to
 * text and the end location name. The Sina and Tencent targets post that text with the image at
 * path. The two Wx image targets get only the bitmap. A null lushu leaves the list empty.
 */
package com.solrivex.sport.thirdparty.member;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solrivex.sport.R;
import com.solrivex.sport.model.data.bean.Lushu;
import com.solrivex.sport.thirdparty.type.SinaShareWithImage;
import com.solrivex.sport.thirdparty.type.TencentShareWithImg;
import com.solrivex.sport.thirdparty.type.WxShareWithImg;
import com.solrivex.sport.thirdparty.type.WxfShareWithImg;

public class LushuShare extends ShareHelper {

    public LushuShare(Activity act, Lushu lushu, String path, Bitmap bitmap) {
        super(act);
        if (lushu != null) {
            String lushuTitle=lushu.getLushu_start_location_name()+act.getString(R.string.to)+lushu.getLushu_end_location_name();
            // 新浪
            shareInfoList.add(new SinaShareWithImage().genContent(lushuTitle, path));
            // 腾讯
            shareInfoList.add(new TencentShareWithImg().genContent(lushuTitle, path));
            // 微信
            WxShareWithImg w = new WxShareWithImg();
            // A null bitmap is still added here; the Wx image targets then show their error toast
            // on click instead of sharing.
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
