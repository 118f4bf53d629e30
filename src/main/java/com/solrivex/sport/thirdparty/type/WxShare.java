/*
 * Base for WeChat targets: subclasses choose a scene and which helper to call. Each helper wraps
 * one media object (text, the bitmap or a web page for link) in a WXMediaMessage, and send builds
 * the request and hands it to the WeChat API. The bitmap must be set through setBitmap before
 * shareImgToWx is called, and link must be set before shareUrlToWx.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.solrivex.sport.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * WeChat target: sends the content, the bitmap or the link to a chat (scene 0) or to Moments
 * (scene 1). The chat icon and label are the default; Moments subclasses override them.
 */
public abstract class WxShare extends ShareType {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    protected Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_weixin;
    }

    @Override
    public int getShareDes() {
        return R.string.share_weixin;
    }

    /**
     * Shows the shared failure text for a long toast on the given activity.
     */
    public void showErrorToast(Activity act) {
        Toast.makeText(act, act.getString(R.string.share_fail), Toast.LENGTH_LONG).show();
    }

    protected void shareTextToWx(int scene, Activity act) {
        send(new WXMediaMessage(new WXTextObject(content)), scene, act);
    }

    protected void shareImgToWx(int scene, Activity act) {
        send(new WXMediaMessage(new WXImageObject(bitmap)), scene, act);
    }

    /**
     * The loaded picture goes along as the link's thumbnail, under the content as title.
     */
    protected void shareUrlToWx(Bitmap thumb, int scene, Activity act) {
        // The page object carries only link; content becomes the title shown with it.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link));
        message.title = content;
        message.setThumbImage(thumb);
        send(message, scene, act);
    }

    /**
     * Builds a fresh API object with WX_APP_ID on every send; the request carries just the message
     * and the scene.
     */
    private void send(WXMediaMessage message, int scene, Activity act) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        WXAPIFactory.createWXAPI(act, WX_APP_ID).sendReq(req);
    }
}
