/*
 * Uploads a bitmap as a group's avatar. The constructor encodes it once to JPEG bytes,
 * getHttpUriRequest wraps those bytes and the group id in a multipart POST carrying the account
 * token, and net executes that POST with this object as the response handler. local, store and
 * isLocalValid keep and read nothing locally.
 */
package com.solrivex.sport.model.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadGroupAvatarRequest extends SportRequestBase<String> {

    private long id;
    private byte[] data;

    public UploadGroupAvatarRequest(Bitmap bitmap,long id) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. The bytes are captured here, so later changes
        // to the bitmap do not reach the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        data=baos.toByteArray();
        this.id=id;
    }


    @Override
    protected String local() throws IOException {
        return null;
    }

    @Override
    protected void store(String data) {

    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost post = new HttpPost("https://files.example/api/image/uploadGroupAvatar");

        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("image", new ByteArrayBody(data, "name"));
            // The id travels as its decimal text, e.g. 42 becomes "42".
            entity.addPart("groupId",new StringBody(String.valueOf(id)));
        } catch (UnsupportedEncodingException e) {
        }

        post.setEntity(entity);
        return ModelUtils.addHeader(post, accountProvider.getToken());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected String net() throws IOException {
        HttpUriRequest httpRequest = getHttpUriRequest();
        // HttpClient's handler overload passes the response to this object's handler method and
        // returns the String that method yields.
        return httpClient.execute(httpRequest,
                this);
    }
}
