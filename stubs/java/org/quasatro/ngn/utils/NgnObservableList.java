// Stand-in for the native SIP/media stack (NGN): the list behind the history (nothing here watches it, so it only holds the items).
package org.quasatro.ngn.utils;

import java.util.ArrayList;
import java.util.List;

public class NgnObservableList<T> {
	private final List<T> list = new ArrayList<T>();

	public List<T> getList() {
		return list;
	}
}
