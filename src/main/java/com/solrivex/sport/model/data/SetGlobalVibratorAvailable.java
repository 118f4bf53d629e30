package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sankuai.model.CollectionUtils;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.UserConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * Sends the global vibrator setting as a one-key JSON object with the account token. When the
 * network result arrives, the returned UserConfig is merged into local storage. An empty config
 * table gets the returned object inserted whole. Otherwise only the vibrator field of the first
 * stored row is changed and that row is written back with insertOrReplace.
 */
public class SetGlobalVibratorAvailable extends SportRequestBase<UserConfig> {
    ObjectMapper mapper = new ObjectMapper();
    Map<String, Object> map=new HashMap<String,Object>();
    public SetGlobalVibratorAvailable(int globalVibratorAvailable) {
        // The int is sent as a JSON number, for example 0 becomes {"global_vibrator_available":0}.
        map.put("global_vibrator_available",globalVibratorAvailable);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost(apiProvider.get(ModelUtils.API) + "/userAdd/setGlobalVibratorAvailable");

        StringEntity params=null;
        try {
            String jsonString = mapper.writeValueAsString(map);
            params = new StringEntity(jsonString, "utf8");
        } catch (Exception e) {

        }
        // If serialization failed, params is still null when it is set here.
        httpRequest.setEntity(params);
        return ModelUtils.addHeader(httpRequest, accountProvider.getToken());
    }

    @Override
    protected UserConfig local() throws IOException {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected void store(UserConfig data) {
        // The table is loaded in full to check whether any config row exists yet.
        if (CollectionUtils.isEmpty(((DaoSession) daoSession).getUserConfigDao().loadAll())) {
            ((DaoSession) daoSession).getUserConfigDao().insert(data);
        } else {
            // The first row of the reloaded list is updated. Any further rows are not touched.
            UserConfig config = ((DaoSession) daoSession).getUserConfigDao().loadAll().get(0);
            // Only the vibrator field changes. The push flag and other columns keep their stored
            // values.
            config.setGlobal_vibrator_available(data.getGlobal_vibrator_available());
            ((DaoSession) daoSession).getUserConfigDao().insertOrReplace(config);
        }

    }

    @Override
    public boolean isLocalValid() {
        return false;
    }
}
