// Stand-in for the native SIP/media stack (NGN): args of a registration broadcast.
package org.quasatro.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnRegistrationEventArgs extends NgnEventArgs {
	public static final String ACTION_REGISTRATION_EVENT = NgnRegistrationEventArgs.class.getCanonicalName()
			+ ".ACTION_REGISTRATION_EVENT";

	private final NgnRegistrationEventTypes eventType;
	private final short sipCode;
	private final String phrase;

	public NgnRegistrationEventArgs(NgnRegistrationEventTypes eventType, short sipCode, String phrase) {
		this.eventType = eventType;
		this.sipCode = sipCode;
		this.phrase = phrase;
	}

	public NgnRegistrationEventTypes getEventType() {
		return eventType;
	}

	public String getPhrase() {
		return phrase;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventType.name());
		dest.writeInt(sipCode);
		dest.writeString(phrase);
	}

	public static final Parcelable.Creator<NgnRegistrationEventArgs> CREATOR = new Parcelable.Creator<NgnRegistrationEventArgs>() {
		@Override
		public NgnRegistrationEventArgs createFromParcel(Parcel in) {
			return new NgnRegistrationEventArgs(NgnRegistrationEventTypes.valueOf(in.readString()), (short) in.readInt(),
					in.readString());
		}

		@Override
		public NgnRegistrationEventArgs[] newArray(int size) {
			return new NgnRegistrationEventArgs[size];
		}
	};
}
