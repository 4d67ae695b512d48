// Stand-in for the native SIP/media stack (NGN): call (INVITE) event kinds.
package org.quasatro.ngn.events;

public enum NgnInviteEventTypes {
	INCOMING,
	INPROGRESS,
	RINGING,
	EARLY_MEDIA,
	CONNECTED,
	TERMWAIT,
	TERMINATED
}
