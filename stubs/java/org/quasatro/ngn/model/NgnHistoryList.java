// Stand-in for the native SIP/media stack (NGN): the history events in memory, newest first.
package org.quasatro.ngn.model;

import org.quasatro.ngn.utils.NgnObservableList;
import org.quasatro.ngn.utils.NgnPredicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NgnHistoryList {
	private final NgnObservableList<NgnHistoryEvent> events = new NgnObservableList<NgnHistoryEvent>();

	public NgnObservableList<NgnHistoryEvent> getList() {
		return events;
	}

	public void addEvent(NgnHistoryEvent event) {
		synchronized (events) {
			events.getList().add(0, event);
		}
	}

	public void clear() {
		synchronized (events) {
			events.getList().clear();
		}
	}

	public NgnHistoryEvent removeEvent(int index) {
		synchronized (events) {
			return events.getList().remove(index);
		}
	}

	public void removeEvent(NgnHistoryEvent event) {
		synchronized (events) {
			events.getList().remove(event);
		}
	}

	/** Removes and returns the events that the predicate accepts. */
	@SuppressWarnings("unchecked")
	public List<NgnHistoryEvent> removeEvents(NgnPredicate predicate) {
		List<NgnHistoryEvent> removed = new ArrayList<NgnHistoryEvent>();
		synchronized (events) {
			Iterator<NgnHistoryEvent> it = events.getList().iterator();
			while (it.hasNext()) {
				NgnHistoryEvent e = it.next();
				if (predicate.apply(e)) {
					it.remove();
					removed.add(e);
				}
			}
		}
		return removed;
	}

	public void setHistoryEvents(List<NgnHistoryEvent> list) {
		synchronized (events) {
			events.getList().clear();
			events.getList().addAll(list);
		}
	}
}
