// Stand-in for the native SIP/media stack (NGN): args of a call (INVITE) broadcast; the Intent also carries the short extra "sipCode" when a final code is known.
package org.quasatro.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

import org.quasatro.ngn.media.NgnMediaType;

public class NgnInviteEventArgs extends NgnEventArgs {
	public static final String ACTION_INVITE_EVENT = NgnInviteEventArgs.class.getCanonicalName() + ".ACTION_INVITE_EVENT";
	public static final String EXTRA_SIPCODE = "sipCode";

	private final long sessionId;
	private final NgnInviteEventTypes eventType;
	private final NgnMediaType mediaType;
	private final String phrase;

	public NgnInviteEventArgs(long sessionId, NgnInviteEventTypes eventType, NgnMediaType mediaType, String phrase) {
		this.sessionId = sessionId;
		this.eventType = eventType;
		this.mediaType = mediaType;
		this.phrase = phrase;
	}

	public long getSessionId() {
		return sessionId;
	}

	public NgnInviteEventTypes getEventType() {
		return eventType;
	}

	public NgnMediaType getMediaType() {
		return mediaType;
	}

	public String getPhrase() {
		return phrase;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(sessionId);
		dest.writeString(eventType.name());
		dest.writeString(mediaType.name());
		dest.writeString(phrase);
	}

	public static final Parcelable.Creator<NgnInviteEventArgs> CREATOR = new Parcelable.Creator<NgnInviteEventArgs>() {
		@Override
		public NgnInviteEventArgs createFromParcel(Parcel in) {
			return new NgnInviteEventArgs(in.readLong(), NgnInviteEventTypes.valueOf(in.readString()),
					NgnMediaType.valueOf(in.readString()), in.readString());
		}

		@Override
		public NgnInviteEventArgs[] newArray(int size) {
			return new NgnInviteEventArgs[size];
		}
	};
}
