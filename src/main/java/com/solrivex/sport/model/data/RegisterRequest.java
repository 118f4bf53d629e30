/*
 * Registers a new user by posting the four constructor values as one JSON object to the OPENAPI
 * base, with no account token attached. When the network result arrives, the base class calls
 * store, which swaps the whole local account table for the returned account. The request is never
 * answered from local data: isLocalValid is false and local() returns null.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class RegisterRequest extends SportRequestBase<Account> {
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Its keys are the JSON field names sent. Jackson writes the whole map as one flat JSON
     * object, for example {"userName":"a","userPasswd":"b","userEmail":"c","gender":"m"}, in
     * whatever order the HashMap iterates.
     */
    Map<String, Object> map = new HashMap<String, Object>();

    public RegisterRequest(String name, String pass, String email, String gender) {
        map.put("userName", name);
        map.put("userPasswd", pass);
        map.put("userEmail", email);
        map.put("gender", gender);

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

        // The row is stamped with the current clock time before it is written. Then deleteAll runs
        // before insert, so the table keeps only the account just returned.
        data.setLast_modify(Clock.currentTimeMillis());
        ((DaoSession) daoSession).getAccountDao().deleteAll();
        ((DaoSession) daoSession).getAccountDao().insert(data);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.OPENAPI)
                + "/register");

        StringEntity params = null;
        try {
            // If serializing or building the entity throws, the exception is dropped and params
            // stays null. setEntity then receives null.
            String jsonString = mapper.writeValueAsString(map);
            params = new StringEntity(jsonString, "utf8");
        } catch (Exception e) {

        }
        httpRequest.setEntity(params);

        return httpRequest;

    }

    @Override
    protected Account local() throws IOException {
        return null;

    }
}
