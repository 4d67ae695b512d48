// Stand-in for the native SIP/media stack (NGN): the contact look-up service.
package org.quasatro.ngn.services;

import org.quasatro.ngn.model.NgnContact;

public interface INgnContactService extends INgnBaseService {
	NgnContact getContactByUri(String uri);
}
