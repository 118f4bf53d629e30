// Stand-in for the WeChat open SDK: IWXAPI, the handle that sends messages to WeChat.
package com.tencent.mm.sdk.openapi;

/**
 * Only sendReq; the SDK's IWXAPI also has registerApp and handleIntent.
 */
public interface IWXAPI {

    boolean sendReq(SendMessageToWX.Req req);
}
