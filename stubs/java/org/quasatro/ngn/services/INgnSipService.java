// Stand-in for the native SIP/media stack (NGN): the SIP registration service.
package org.quasatro.ngn.services;

import android.content.Context;

import org.quasatro.ngn.sip.NgnSipSession;
import org.quasatro.ngn.sip.NgnSipStack;

public interface INgnSipService extends INgnBaseService {
	boolean register(Context context, String userName, String password, boolean autoRegister);

	boolean unRegister();

	boolean stopStack();

	boolean isRegistered();

	NgnSipSession.ConnectionState getRegistrationState();

	String getRegisteredAccount();

	NgnSipStack getSipStack();
}
