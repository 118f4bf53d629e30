/*
 * Maps an API name to the root address that requests are sent to.
 */
package com.solrivex.sport.provider;

import com.google.inject.Singleton;
import com.sankuai.model.ApiProvider;
import com.solrivex.sport.model.ModelUtils;

@Singleton
public class SportApiProvider implements ApiProvider {
    /**
     * name must not be null because equals is called on it; ModelUtils.OPENAPI gets the openapi
     * root, and every other name gets the api root.
     */
    @Override
    public String get(String name) {
    	//表示选择了请求普通接口
        if (name.equals(ModelUtils.API)) {
        	//返回请求普通接口的根地址
            return "http://backend.example/api";
        }
        //表示选择了请求Openapi接口
        else if (name.equals(ModelUtils.OPENAPI)) {
        	//返回请求Openapi接口的根地址
            return "http://backend.example/openapi";
        }
        return "http://backend.example/api";
    }
}
