// Stand-in for the native SIP/media stack (NGN): the call and message history service (NgnHistoryService implements it).
package org.quasatro.ngn.services;

import java.util.List;

import org.quasatro.ngn.model.NgnHistoryEvent;

public interface INgnHistoryService extends INgnBaseService {
	boolean load();

	boolean isLoading();

	void setRegisteredAccount(String account);

	boolean addEvent(NgnHistoryEvent event);

	void updateEvent(NgnHistoryEvent event);

	void deleteEvent(NgnHistoryEvent event);

	void clear();

	List<NgnHistoryEvent> getEvents();
}
