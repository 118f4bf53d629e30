/*
 * Uploads a file's bytes as a multipart "voice" part. The constructor loads the whole file,
 * getHttpUriRequest wraps those bytes in a POST with the account token, and net builds and
 * executes it with this object as the response handler. Nothing is kept or read locally.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.solrivex.sport.model.ModelUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadMediaRequest extends SportRequestBase<String> {

    private String filePath;
    private byte[] data;
    /**
     * The whole file is read into memory here, so the upload carries the content as it was at
     * construction. A file that cannot be read fails the construction with the read's error.
     */
    public UploadMediaRequest(String path) throws IOException {
        this.filePath=path;
        File file=new File(path);
        // try-with-resources closes the stream both on success and when a read fails.
        try (FileInputStream fis=new FileInputStream(file)) {
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            byte[] buf=new byte[1024];
            int readNum=-1;
            // Only readNum bytes are appended on each pass, so a short last read copies no stale
            // bytes from buf. For example, a 2,500-byte file read in full chunks appends 1,024,
            // then 1,024, then 452 bytes before read returns -1.
            while ((readNum=fis.read(buf))!=-1) {
                bos.write(buf,0,readNum);
            }
            data=bos.toByteArray();
        }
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
        HttpPost post = new HttpPost("https://files.example/api/voice/upload");

        MultipartEntity entity = new MultipartEntity();
        // "name" is the filename given to the part. The bytes are those loaded at construction, so
        // each call rebuilds an equal request.
        entity.addPart("voice", new ByteArrayBody(data, "name"));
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
        return httpClient.execute(httpRequest,
                this);
    }
}
