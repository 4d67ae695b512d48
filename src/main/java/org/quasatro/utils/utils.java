/*
 * Declares a class named utils that has no members.
 */
package org.quasatro.utils;

public class utils {
}
