/*
 * Receives Baidu location fixes for MsgMapActivity and shows each one on the map as the user's
 * location. It also stores the fix's address string before asking the activity to update its
 * location.
 */
package com.rallevel.vxin.app.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

class LocationUpdater
    implements BDLocationListener
{

    LocationUpdater(MsgMapActivity msgMapActivity)
    {
        activity = msgMapActivity;
    }

    public void onReceiveLocation(BDLocation location)
    {
        // A fix is ignored when it is null or when the activity has no map view.
        if(location != null && activity.mapView != null)
        {
            // The accuracy circle uses the fix's radius; the direction is a fixed 100 degrees, not
            // the device heading.
            MyLocationData locationData = (new MyLocationData.Builder()).accuracy(location.getRadius()).direction(100F).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locationData);
            activity.addressStr = location.getAddrStr();
            activity.updateLocation(location.getLatitude(), location.getLongitude(), true);
        }
    }

    final MsgMapActivity activity;
}
