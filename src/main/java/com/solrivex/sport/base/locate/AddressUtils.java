/*
 * Joins an address's city, district and detail into one string with no separator between them.
 */
package com.solrivex.sport.base.locate;

import com.meituan.android.common.locate.AddressResult;

public class AddressUtils {

    /**
     * 将AddressResult转换为String
     */
    public static String getAddrStr(AddressResult address) {
        StringBuilder addrStr = new StringBuilder();
        // Any null part appears as the text null.
        addrStr.append(address.getCity()).append(address.getDistrict())
                .append(address.getDetail());
        return addrStr.toString();
    }

}
