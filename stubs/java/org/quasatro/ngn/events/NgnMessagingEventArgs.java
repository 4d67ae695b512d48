// Stand-in for the native SIP/media stack (NGN): args of an incoming SIP MESSAGE broadcast: the payload and the id of its row in the app's SIP message cache.
package org.quasatro.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnMessagingEventArgs extends NgnEventArgs {
	public static final String ACTION_MESSAGING_EVENT = NgnMessagingEventArgs.class.getCanonicalName()
			+ ".ACTION_MESSAGING_EVENT";

	private final NgnMessagingEventTypes eventType;
	private final String remoteParty;
	private final byte[] payload;
	private final String mSipMsgCacheId;

	public NgnMessagingEventArgs(NgnMessagingEventTypes eventType, String remoteParty, byte[] payload,
			String sipMsgCacheId) {
		this.eventType = eventType;
		this.remoteParty = remoteParty;
		this.payload = payload;
		this.mSipMsgCacheId = sipMsgCacheId;
	}

	public NgnMessagingEventTypes getEventType() {
		return eventType;
	}

	public String getRemoteParty() {
		return remoteParty;
	}

	public byte[] getPayload() {
		return payload;
	}

	public String getmSipMsgCacheId() {
		return mSipMsgCacheId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventType.name());
		dest.writeString(remoteParty);
		dest.writeByteArray(payload);
		dest.writeString(mSipMsgCacheId);
	}

	public static final Parcelable.Creator<NgnMessagingEventArgs> CREATOR = new Parcelable.Creator<NgnMessagingEventArgs>() {
		@Override
		public NgnMessagingEventArgs createFromParcel(Parcel in) {
			return new NgnMessagingEventArgs(NgnMessagingEventTypes.valueOf(in.readString()), in.readString(),
					in.createByteArray(), in.readString());
		}

		@Override
		public NgnMessagingEventArgs[] newArray(int size) {
			return new NgnMessagingEventArgs[size];
		}
	};
}
