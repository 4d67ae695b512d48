// Stand-in for the native SIP/media stack (NGN): a contact found by the stack's contact service.
package org.quasatro.ngn.model;

public class NgnContact {
	private final String displayName;

	public NgnContact(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
