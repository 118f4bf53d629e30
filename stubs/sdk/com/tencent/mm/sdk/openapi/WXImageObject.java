// Stand-in for the WeChat open SDK: WXImageObject, an image message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public Bitmap bitmap;

    /**
     * Keeps the Bitmap; the SDK's constructor compresses it into imageData bytes instead.
     */
    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
