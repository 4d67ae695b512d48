/*
 * Lifecycle contract for the engine's services: start and stop, each returning a boolean.
 */
package org.quasatro.ngn.services;

public interface INgnBaseService {
	boolean start();
	boolean stop();
}
