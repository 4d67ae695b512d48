// Stand-in for the Baidu map SDK's GeoCoder: with no map data, a reverse look-up answers with the point's coordinates written as the address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** "39.904200°N, 116.407400°E"; negative values turn to S and W. */
	public static String formatAddress(double latitude, double longitude) {
		return String.format(Locale.US, "%.6f°%s, %.6f°%s", Math.abs(latitude), latitude < 0 ? "S" : "N",
				Math.abs(longitude), longitude < 0 ? "W" : "E");
	}

	/** Answers on the main thread, as the SDK does; false when no point is given. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng point = option.location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(
							new ReverseGeoCodeResult(formatAddress(point.latitude, point.longitude), point));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
