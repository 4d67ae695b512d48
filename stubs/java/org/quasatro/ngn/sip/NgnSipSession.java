// Stand-in for the native SIP/media stack (NGN): base of the SIP sessions (calls, messages).
package org.quasatro.ngn.sip;

import java.util.concurrent.atomic.AtomicLong;

public abstract class NgnSipSession {
	public enum ConnectionState {
		NONE,
		CONNECTING,
		CONNECTED,
		TERMINATING,
		TERMINATED
	}

	private static final AtomicLong nextId = new AtomicLong(1);

	protected final long id = nextId.getAndIncrement();
	protected final NgnSipStack stack;
	protected String remotePartyUri;

	protected NgnSipSession(NgnSipStack stack) {
		this.stack = stack;
	}

	public long getId() {
		return id;
	}

	public String getRemotePartyUri() {
		return remotePartyUri;
	}
}
