// Stand-in for the native SIP/media stack (NGN): args of a media plug-in broadcast (this stand-in has no media, so none is sent).
package org.quasatro.ngn.events;

import android.os.Parcel;

public abstract class NgnMediaPluginEventArgs extends NgnEventArgs {
	public static final String ACTION_MEDIA_PLUGIN_EVENT = NgnMediaPluginEventArgs.class.getCanonicalName()
			+ ".ACTION_MEDIA_PLUGIN_EVENT";

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
