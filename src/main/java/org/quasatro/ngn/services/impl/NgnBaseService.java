/*
 * Empty abstract base that gives service implementations the INgnBaseService type.
 */
package org.quasatro.ngn.services.impl;

import org.quasatro.ngn.services.INgnBaseService;

public abstract class NgnBaseService implements INgnBaseService {
}
