/*
 * Immutable holder of city, district and detail; from GeoCoderImpl each is an empty string rather
 * than null when the server omits it.
 */
package com.meituan.android.common.locate;

/**
 * The address of a location, as the reverse geocoder answers it.
 */
public class AddressResult {

    private final String city;

    private final String district;

    private final String detail;

    public AddressResult(String city, String district, String detail) {
        this.city = city;
        this.district = district;
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

}
