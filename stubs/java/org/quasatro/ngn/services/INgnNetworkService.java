// Stand-in for the native SIP/media stack (NGN): the network service.
package org.quasatro.ngn.services;

public interface INgnNetworkService extends INgnBaseService {
	String getLocalIP(boolean ipv6);
}
