/*
 * Logs in with an externally issued token, which is posted in a small JSON body to the OPENAPI
 * base without the account header. store runs on the network result: it stamps the returned
 * account with the current time and replaces every stored account with it. No local answer exists,
 * because isLocalValid is false and local() returns null.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class SinaLoginRequest extends SportRequestBase<Account> {

    private String token;

    public SinaLoginRequest(String token) {
        this.token = token;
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
    protected void store(Account data) {
        // The timestamp is set on the incoming object before deleteAll and insert, so the one
        // remaining row carries the time it was saved.
        data.setLast_modify(Clock.currentTimeMillis());
        ((DaoSession) daoSession).getAccountDao().deleteAll();
        ((DaoSession) daoSession).getAccountDao().insert(data);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.OPENAPI)
                + "/weiboLogin");

        // The token is placed between quotes without escaping, unlike the gson-quoted text in the
        // reject requests. For the body to parse as JSON, the token must not contain quote or
        // backslash characters.
        String jsonString="{\n" +
                "    \"weiboToken\": \"" + token + "\"\n" +
                "}";
        StringEntity params=null;
        try {
            params = new StringEntity(jsonString, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        httpRequest.setEntity(params);
        return httpRequest;
    }

    @Override
    protected Account local() throws IOException {
        return null;

    }
}
