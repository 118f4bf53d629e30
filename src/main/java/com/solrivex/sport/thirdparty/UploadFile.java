package com.solrivex.sport.thirdparty;

import android.graphics.Bitmap;

import com.sankuai.common.net.HttpClientProvider;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * A multipart POST of form fields (name/value pairs in one flat array) plus one JPEG, sent at once
 * through the shared HttpClient (as Post sends); the caller runs it off the main thread. The body is the one
 * ImagePost builds, whose picture part is always named "pic".
 */
public class UploadFile {

    private final String url;
    private final String[] nameValuePairs;

    public UploadFile(String url, String[] nameValuePairs) {
        this.url = url;
        this.nameValuePairs = nameValuePairs;
    }

    /**
     * Returns the response body read in charset.
     */
    public String uploadPic(String fieldName, Bitmap bitmap, String charset) throws Exception {
        HttpResponse response = new HttpClientProvider().get()
                .execute(new ImagePost(url, nameValuePairs, bitmap).getRequest());
        return EntityUtils.toString(response.getEntity(), charset);
    }
}
