// Stand-in for the native SIP/media stack (NGN): the network service; the local IP is the address this machine uses to reach the SIP host.
package org.quasatro.ngn.services.impl;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.quasatro.ngn.services.INgnNetworkService;
import org.quasatro.ngn.utils.NgnConfigurationEntry;

public class NgnNetworkService extends NgnBaseService implements INgnNetworkService {
	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	/** The route's source address towards the SIP host (no packet is sent), else the first non-loopback one, else null. */
	@Override
	public String getLocalIP(boolean ipv6) {
		try {
			String host = NgnConfigurationEntry.getHost();
			int colon = host.lastIndexOf(':');
			if (colon > 0 && host.indexOf(':') == colon) {
				host = host.substring(0, colon);
			}
			DatagramSocket socket = new DatagramSocket();
			try {
				socket.connect(new InetSocketAddress(InetAddress.getByName(host), 5060));
				InetAddress local = socket.getLocalAddress();
				if (local != null && !local.isAnyLocalAddress() && (local instanceof Inet6Address) == ipv6) {
					return local.getHostAddress();
				}
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			// no route to the SIP host: fall back to the interfaces
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (ipv6 ? a instanceof Inet6Address : a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces readable
		}
		return null;
	}
}
