/*
 * Receives forward and reverse geocoding results for ShowLocationAty. Both handlers follow the
 * same steps. A null result or any error code shows a not-found toast. Otherwise the result's
 * address is stored in activity.address, and its latitude and longitude go to updateLocation.
 */
package com.rallevel.vxin.wb.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rallevel.vxin.utils.ToastUtils;

class ShowLocationGeoCodeListener implements OnGetGeoCoderResultListener {
    final ShowLocationAty activity;

    ShowLocationGeoCodeListener(ShowLocationAty activity) {
        this.activity = activity;
    }

    @Override public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(activity, "抱歉，未能找到结果");
        } else {
            // The address field is set before updateLocation runs, so that method already finds
            // the new address there.
            activity.address = result.getAddress();
            activity.updateLocation(result.getLocation().latitude, result.getLocation().longitude);
        }
    }

    @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(activity, "抱歉，未能找到结果");
        } else {
            // After a map tap or a location fix, this stored address is what
            // ShowLocationOkListener returns when the user confirms.
            activity.address = result.getAddress();
            activity.updateLocation(result.getLocation().latitude, result.getLocation().longitude);
        }
    }
}
