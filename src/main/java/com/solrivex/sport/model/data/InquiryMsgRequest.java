/*
 * Acknowledges an inquiry message by posting its ack code and message id as a hand-built JSON
 * object to message/ackInquiryMsg, with the account token attached. Both values are placed inside
 * quotes, so the server receives them as strings. Nothing is cached, and the result type is
 * Object.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class InquiryMsgRequest extends SportRequestBase<Object> {
    private long ackCode;
    private String inquiryMsgId;

    public InquiryMsgRequest(long ackCode, String inquiryMsgId){
        this.ackCode = ackCode;
        // inquiryMsgId is concatenated exactly as given, so a null id is sent as the text null
        // inside quotes.
        this.inquiryMsgId = inquiryMsgId;
    }
    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.API) + "/message/ackInquiryMsg");
        StringEntity entity = null;
        try {
            // The keys are snake_case, unlike the other requests. ackCode is sent as ack_code,
            // quoted as a string, for example "ack_code": "1".
            String jsonString = "{\n" +
                    "    \"ack_code\": \"" + ackCode+ "\", \n" +
                    "    \"inquiry_msg_id\": \"" + inquiryMsgId +
                    "\"\n}";
            // On an encoding error, entity stays null and the post has no body.
            entity = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setEntity(entity);
        return ModelUtils.addHeader(httpPost, accountProvider.getToken());
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected void store(Object o) {

    }

    @Override
    protected Object local() throws IOException {
        return null;
    }
}
