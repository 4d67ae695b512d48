// Stand-in for the native SIP stack's terminal info: the kind of network the device is on (WIFI, MOBILE...), as the P-Access-Network-Info header carries it.
package org.quasatro.utils;

import android.content.Context;
import android.net.NetworkInfo;

import org.quasatro.ngn.utils.NetWorkUtils;

public class TerminalInfo {
	public static String getNetwork(Context context) {
		NetworkInfo info = NetWorkUtils.getActiveNetwork(context);
		return info == null ? "NONE" : info.getTypeName();
	}
}
