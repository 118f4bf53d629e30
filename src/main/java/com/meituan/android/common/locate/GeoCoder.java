/*
 * Turns a Location into an AddressResult, failing with IOException.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import java.io.IOException;

public interface GeoCoder {

    AddressResult getAddress(Location location) throws IOException;

}
