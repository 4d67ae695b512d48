/*
 * Keeps call-history events in an observable in-memory list that mirrors rows held through a
 * database helper. start obtains that helper, so it must succeed before any other method touches
 * storage. load fills the list from the database for the account set by setRegisteredAccount, and
 * then skips later calls until stop clears the list and the flag. Adds and deletes change both the
 * database and the list, while updates change only the database. Database writes use either the
 * stored account or the account the SIP service reports, depending on the method.
 */
package org.quasatro.ngn.services.impl;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.model.NgnHistoryEvent;
import org.quasatro.ngn.model.NgnHistoryList;
import org.quasatro.ngn.services.INgnHistoryService;
import org.quasatro.ngn.utils.NgnObservableList;
import org.quasatro.ngn.utils.NgnPredicate;
import org.quasatro.utils.HistoryDbHelper;

public class NgnHistoryService extends NgnBaseService implements INgnHistoryService {

	private final static String TAG = NgnHistoryService.class.getCanonicalName();
	
	private NgnHistoryList mEventsList;
	
	private HistoryDbHelper dbHelper = null;
	private String registeredAccount;
	/**
	 * Set to true after the first load, even a failed one, and reset only by stop, so it blocks
	 * reloading rather than reporting progress.
	 */
	private boolean isLoading=false;
	private Context mContext;
	public NgnHistoryService(Context context) {
		super();
		mContext = context;
		mEventsList = new NgnHistoryList();
	}

	public boolean start() {
		Log.d(TAG, "NgnHistoryService Starting...");
		dbHelper = HistoryDbHelper.getInstance(mContext,1);
		// A null helper makes start return false; every storage method afterwards uses dbHelper
		// without checking it.
		return dbHelper !=null;
	}
	
	@Override
	public boolean stop() {
		Log.d(TAG, "NgnHistoryService Stopping");
		isLoading=false;
		mEventsList.clear();
		return true;
	}
	
	public boolean addEvent(NgnHistoryEvent event){
		// Duplicates, found by contains on the current list, are rejected with false and nothing
		// is written.
		if(haveSameEvent(event)){
			return false;
		}else{
			dbHelper.addHistory(event,NgnEngine.getInstance().getSipService().getRegisteredAccount());
		
		
			mEventsList.addEvent(event);
			return true;
		}
	}

	public void clear() {
		// Deletes under the account given to setRegisteredAccount, not the one the SIP service
		// reports; if none was set, null is passed.
		dbHelper.deleteHistory(registeredAccount);
		
		mEventsList.clear();
		
	}

	public void deleteEvent(int index) {
		// Removing by position first yields the event object that the database delete needs.
		NgnHistoryEvent e = mEventsList.removeEvent(index);
		dbHelper.deleteHistory(e,NgnEngine.getInstance().getSipService().getRegisteredAccount());
		mEventsList.removeEvent(e);
		
	}
	
	public void deleteEvent(NgnHistoryEvent event) {
		dbHelper.deleteHistory(event,NgnEngine.getInstance().getSipService().getRegisteredAccount());
		mEventsList.removeEvent(event);
		
	}

	public void deleteEvents(NgnPredicate predicate) {
		// removeEvents returns the removed events or null; each is then deleted from storage under
		// the SIP service's account.
		List<NgnHistoryEvent> events = mEventsList.removeEvents(predicate);
		if(events != null){
			for(NgnHistoryEvent e : events){
				dbHelper.deleteHistory(e,NgnEngine.getInstance().getSipService().getRegisteredAccount());
				mEventsList.removeEvent(e);;
			}
		}
		
	}

	@SuppressWarnings("unchecked")
	public List<NgnHistoryEvent> getEvents() {
		return mEventsList.getList().getList();
	}
	
	public NgnObservableList getObservableEvents(){
		return mEventsList.getList();
	}

	public boolean haveSameEvent(String remoteParty) {
		// Always false; the remote party is ignored.
		return false;
	}
	public boolean haveSameEvent(NgnHistoryEvent event) {
		return getEvents().contains(event);
	}

	public boolean isLoading() {
		// True only while load is filling the list, unlike the isLoading field, which stays true
		// afterwards.
		return mLoadingHistory;
	}
	
	private boolean mLoadingHistory;
	
	public boolean load() {
		boolean bRet=true;
		if(!this.isLoading){
			
			try{
				mEventsList.clear();
				mLoadingHistory = true;
				Log.d(TAG, "NgnHistoryService Loading history");
				
				List<NgnHistoryEvent> events = dbHelper.listHistorys(registeredAccount);
				// A null result from the helper is treated as an empty history, so the list is
				// still replaced.
				if (events==null) events = new ArrayList<NgnHistoryEvent>();
				mEventsList.setHistoryEvents(events);
				Log.d(TAG, "NgnHistoryService History loaded");
					
			}catch(Exception e){
				bRet=false;
				e.printStackTrace();
			}
		
			// Runs after the catch, so a failed load returns false once and is not retried until
			// stop.
			mLoadingHistory = false;
			this.isLoading=true;	
		}
		
		return bRet;
	}

	public void setRegisteredAccount(String account){
		this.registeredAccount=account;
	}

	public void updateEvent(String remoteParty, String status) {
		
		
		// Changes only stored rows for this remote party under the registered account; the
		// in-memory list keeps its old status.
		dbHelper.updataHistory(status,remoteParty,this.registeredAccount);
		
	}
	@Override
	public void updateEvent(NgnHistoryEvent event) {
		// Only storage is updated, under the account the SIP service reports.
		dbHelper.updataHistory(event,NgnEngine.getInstance().getSipService().getRegisteredAccount());
	}
	
}
