// Stand-in for the WeChat open SDK: SendMessageToWX, the request that sends a message to a chat
// (scene 0) or to Moments (scene 1).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /**
     * Plain fields only; the SDK's Req extends BaseReq, adding transaction and checkArgs.
     */
    public static class Req {
        public WXMediaMessage message;
        public int scene;
    }
}
