/*
 * Filters the activity's group list by a keyword off the UI thread and shows the matches.
 * doInBackground scans allGroups and writes the matches to activity.searchResults2, and
 * onPostExecute passes that list to showMembers. Each stage compares the keyword with the current
 * trimmed text of searchEdit3, so a task whose keyword has gone stale is cancelled and its matches
 * are not shown.
 */
package com.rallevel.vxin.companet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.cache.model.Group;

import java.util.ArrayList;

class FilterGroupTask extends AsyncTask<Void, Integer, Void> {
	private ProgressDialog progressDialog = null;
	private Context context;
	private String keyword = "";
	
	final AddGroupForSelectActivity activity;
	
	public FilterGroupTask(AddGroupForSelectActivity activity,Context context ,String keyword) {
		this.activity = activity;
		this.context = context;
		this.keyword = keyword;
	}
	
	/*后台执行的操作*/
	@Override
	protected Void doInBackground(Void... params) {
		// Tasks of this class scan allGroups and assign searchResults2 one at a time under lock2.
		synchronized (activity.lock2) {
			try {				
				if(!keyword.equals(activity.searchEdit3.getText().toString().trim()))
			    	cancel(true);
				
				ArrayList<Group> results = new ArrayList<Group>();
				for(Group m:(java.util.List<Group>) activity.allGroups) {
					
					// A group matches when its name, getQpName or getSpName contains the keyword
					// as a case-sensitive substring; null fields are skipped, and the else-if
					// chain adds each group at most once.
					if(m.getGroupName() != null && m.getGroupName().contains(keyword))
						results.add(m);
					
					else if(m.getQpName() != null && m.getQpName().contains(keyword))
						results.add(m);
					
					else if(m.getSpName() != null && m.getSpName().contains(keyword))
						results.add(m);
				}
				activity.searchResults2 = results;
				
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
        if(!keyword.equals(activity.searchEdit3.getText().toString().trim()))
    		cancel(true);
        
		return null;
	}
	
	/*后台执行完调用更新UI*/
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
        // Once cancel has been called, AsyncTask calls onCancelled instead of this method; this
        // check catches text that changed after the background work ended.
        if(!keyword.equals(activity.searchEdit3.getText().toString().trim())) {
    		cancel(true);
    		return;
        }
        
		activity.showMembers(activity.searchResults2);
		
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/*后台执行前调用*/
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
