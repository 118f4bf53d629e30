/*
 * Posts form fields plus a JPEG of a bitmap as one multipart/form-data body. getRequest builds the
 * request from mUrl, and setMultipartEntity fills it with a text part per name/value pair, then
 * the image part named pic, then the closing delimiter, all buffered in memory.
 */
package com.solrivex.sport.thirdparty;

import android.graphics.Bitmap;

import com.sankuai.common.net.Post;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class ImagePost extends Post<String> {
    private Bitmap bitmap;

    public ImagePost(String url, String[] params,Bitmap bitmap) {
        super(url, params);
        this.bitmap = bitmap;
    }

    @Override
    protected HttpUriRequest getRequest() throws Exception {
        // The cast requires newHttpUriRequest to return an entity-enclosing request such as a
        // POST.
        HttpEntityEnclosingRequestBase post = (HttpEntityEnclosingRequestBase) newHttpUriRequest(new URI(mUrl));
        setMultipartEntity(post);
        return post;
    }

    /**
     * 设置post方法的请求头和请求参数。
     *
     * @param post Post请求
     */
    private void setMultipartEntity(HttpEntityEnclosingRequestBase post) {
        final String MULTIPART_FORM_DATA = "multipart/form-data";
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Each delimiter in the body is two dashes plus this boundary, and the last one adds two
        // trailing dashes.
        post.setHeader("Content-Type", MULTIPART_FORM_DATA + "; boundary=---------------------------7da2137580612");
        try {
            // The image part is written only when mParams is non-null; otherwise the body holds
            // just the closing delimiter.
            if (mParams != null) {
                int length = mParams.length;
                // mParams is a flat name, value, name, value array, so its length must be even.
                for (int i = 0; i < length; i+=2) {
                    String formData = "Content-Disposition:form-data; name=\"" + mParams[i] + "\"\r\n";
                    b.write(("-----------------------------7da2137580612\r\n" + formData
                            + "\r\n" + mParams[i + 1] + "\r\n").getBytes("utf-8"));
                }
                StringBuilder temp = new StringBuilder();
                temp.append("-----------------------------7da2137580612\r\n");
                temp.append("Content-Disposition:form-data; name=\"pic\"; filename=\"123456.jpg\"\r\n");
                temp.append("Content-Type:image/jpeg\r\n\r\n");
                b.write(temp.toString().getBytes("utf-8"));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The first pass uses quality 100. While the result is over 153600 bytes, it
                // retries at 90, 80 and so on down to 0, keeping the first result that fits. For
                // example, 400 KB at 100, 200 KB at 90 and 140 KB at 80 sends the quality-80
                // image.
                int quality = 90;
                // 逐步降低质量，直到图片不超过150KB，最低到质量0
                while (baos.size() > 150*1024 && quality >= 0) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 10;
                }
                b.write(baos.toByteArray());
                b.write("\r\n".getBytes("utf-8"));
            }
            b.write("-----------------------------7da2137580612--\r\n".getBytes("utf-8"));
            post.setEntity(new ByteArrayEntity(b.toByteArray()));
            b.close();
        } catch (IOException e) {
        }
    }
}
