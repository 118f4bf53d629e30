// Stand-in for the WeChat open SDK: WXAPIFactory. There is no WeChat app here: the handle it gives
// records each request it is asked to send (in sent) and reports it sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    /**
     * Ignores context and appId, and sendReq neither checks the request nor needs WeChat
     * installed, always returning true; the SDK's handle returns false when WeChat is absent or
     * the request fails its checks.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                sent.add(req);
                Log.i("WXAPI", "sent to scene " + req.scene + ": " + req.message.mediaObject.getClass().getSimpleName());
                return true;
            }
        };
    }
}
