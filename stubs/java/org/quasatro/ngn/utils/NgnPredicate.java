// Stand-in for the native SIP/media stack (NGN): a test on list items.
package org.quasatro.ngn.utils;

public interface NgnPredicate<T> {
	boolean apply(T item);
}
