// Stand-in for the native SIP/media stack (NGN): registration event kinds.
package org.quasatro.ngn.events;

public enum NgnRegistrationEventTypes {
	REGISTRATION_INPROGRESS,
	REGISTRATION_OK,
	REGISTRATION_NOK,
	REGISTRATION_403,
	UNREGISTRATION_INPROGRESS,
	UNREGISTRATION_OK
}
