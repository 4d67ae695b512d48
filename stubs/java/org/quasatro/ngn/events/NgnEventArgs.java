// Stand-in for the native SIP/media stack (NGN): base of the event args that the stack broadcasts in an Intent extra.
package org.quasatro.ngn.events;

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
	public static final String EXTRA_EMBEDDED = NgnEventArgs.class.getCanonicalName() + ".EXTRA_EMBEDDED";

	@Override
	public int describeContents() {
		return 0;
	}
}
