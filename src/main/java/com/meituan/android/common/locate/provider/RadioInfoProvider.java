/*
 * Reads the serving GSM cell from TelephonyManager, writes it into a request object and remembers
 * its text so the caller can tell whether the cell changed since the last call.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the serving cell to a Gears request.
 */
public class RadioInfoProvider {

    private final TelephonyManager telephonyManager;

    /**
     * Text of the tower array from the last call, including an empty array when no cell was found.
     */
    private String lastCellTowers;

    public RadioInfoProvider(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return true when there is a cell and it differs from the one added last time
     */
    public boolean addCellInfo(JSONObject jsonObject) throws JSONException {
        JSONArray cellTowers = new JSONArray();
        CellLocation cellLocation = telephonyManager.getCellLocation();
        String operator = telephonyManager.getNetworkOperator();
        // Only GSM cells with an operator longer than three characters are added; otherwise
        // jsonObject is left untouched.
        if (cellLocation instanceof GsmCellLocation && operator != null && operator.length() > 3) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            JSONObject cellTower = new JSONObject();
            cellTower.put("cell_id", gsmCellLocation.getCid());
            cellTower.put("location_area_code", gsmCellLocation.getLac());
            // The operator is MCC (3 digits) followed by MNC.
            cellTower.put("mobile_country_code", Integer.parseInt(operator.substring(0, 3)));
            // E.g. operator 31026 gives country code 310 and network code 26.
            cellTower.put("mobile_network_code", Integer.parseInt(operator.substring(3)));
            cellTowers.put(cellTower);
            jsonObject.put("radio_type", "gsm");
            jsonObject.put("carrier", telephonyManager.getNetworkOperatorName());
            jsonObject.put("cell_towers", cellTowers);
        }
        String cellTowersString = cellTowers.toString();
        // An empty array never counts as changed, but it is still stored, so a cell lost and then
        // found again reports true.
        boolean changed = cellTowers.length() > 0 && !cellTowersString.equals(lastCellTowers);
        lastCellTowers = cellTowersString;
        return changed;
    }

}
