/*
 * Uploads an avatar. The constructor compresses the bitmap to JPEG at quality 100 once.
 * getHttpUriRequest sends those bytes as a multipart part named image to a fixed upload address,
 * along with the account token. The overridden net leaves out the base class's JSON content type.
 * The response is still unwrapped by the base handler into an AvatarResult, and nothing is stored.
 */
package com.solrivex.sport.model.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.data.bean.AvatarResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadAvatarRequest extends SportRequestBase<AvatarResult> {

    private byte[] data;

    public UploadAvatarRequest(Bitmap rawAvatar){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // Compression runs on the constructing thread and needs a non-null bitmap. Every later
        // request reuses the same byte array.
        rawAvatar.compress(Bitmap.CompressFormat.JPEG,100,bos);
        data=bos.toByteArray();
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpPost httpRequest = new HttpPost("https://file.upload.example/api/image/uploadAvatar");
        MultipartEntity entity=new MultipartEntity();
        // The second ByteArrayBody argument is the file name given to the part.
        entity.addPart("image",new ByteArrayBody(data,"name"));
        httpRequest.setEntity(entity);
        return ModelUtils.addHeader(httpRequest,accountProvider.getToken());
    }

    @Override
    protected AvatarResult net() throws IOException {
        HttpUriRequest httpRequest = getHttpUriRequest();
        return httpClient.execute(httpRequest, this);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected void store(AvatarResult data) {

    }

    @Override
    protected AvatarResult local() throws IOException {
        return null;
    }
}
