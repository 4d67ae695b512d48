// Stand-in for the native SIP/media stack (NGN): args of an MSRP broadcast (this stand-in has no MSRP, so none is sent).
package org.quasatro.ngn.events;

import android.os.Parcel;

public abstract class NgnMsrpEventArgs extends NgnEventArgs {
	public static final String ACTION_MSRP_EVENT = NgnMsrpEventArgs.class.getCanonicalName() + ".ACTION_MSRP_EVENT";

	public abstract NgnMsrpEventTypes getEventType();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
