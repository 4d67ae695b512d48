// Stand-in for the native SIP/media stack (NGN): SIP MESSAGE event kinds.
package org.quasatro.ngn.events;

public enum NgnMessagingEventTypes {
	INCOMING
}
