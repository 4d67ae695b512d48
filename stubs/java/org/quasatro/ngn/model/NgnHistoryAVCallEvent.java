// Stand-in for the native SIP/media stack (NGN): a call in the history.
package org.quasatro.ngn.model;

import org.quasatro.ngn.media.NgnMediaType;

public class NgnHistoryAVCallEvent extends NgnHistoryEvent {
	public NgnHistoryAVCallEvent() {
		super(NgnMediaType.Audio);
	}
}
