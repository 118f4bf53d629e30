// Stand-in for the network library's body convertor: the response body as UTF-8 text.
package com.sankuai.common.net.impl;

import com.sankuai.common.net.Post;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class StringConvertor implements Post.Convertor<String> {

    @Override
    public String convert(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
