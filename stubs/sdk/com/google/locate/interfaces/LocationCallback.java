// Stand-in for the Google location client library: the callback of GoogleLocationClient.
package com.google.locate.interfaces;

import org.json.JSONObject;

public interface LocationCallback {

    void getLocation(JSONObject jsonObject);

    void onError(Throwable throwable);

}
