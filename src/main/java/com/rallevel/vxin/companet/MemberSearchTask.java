/*
 * Filters the group's members in the background and shows the result. doInBackground calls
 * activity.filterMembers under activity.lock, and onPostExecute passes activity.searchResults to
 * showMembers.
 */
package com.rallevel.vxin.companet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class MemberSearchTask extends AsyncTask<Void, Integer, Void> {
	private ProgressDialog progressDialog = null;
	private Context context;
	private String keyword = "";

	final AddGroupMemberActivity activity;
	
	public MemberSearchTask(AddGroupMemberActivity activity,Context context ,String keyword) {
		this.activity = activity;
		this.keyword = keyword;
		this.context = context;
	}
	
	/*后台执行的操作*/
	@Override
	protected Void doInBackground(Void... params) {		
		synchronized (activity.lock) {
			try {

			    if(!keyword.equals(activity.searchEdit.getText().toString().trim()))
			    	cancel(true);
				
			    // filterMembers receives the field's current trimmed text rather than the stored
			    // keyword.
			    activity.filterMembers(activity.searchEdit.getText().toString().trim());

			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
        // Once cancel has been called, AsyncTask delivers onCancelled instead of onPostExecute, so
        // results for a stale keyword are not shown.
        if(!keyword.equals(activity.searchEdit.getText().toString().trim()))
    		cancel(true);
		
		return null;
	}
	
	/*后台执行完调用更新UI*/
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
        if(!keyword.equals(activity.searchEdit.getText().toString().trim()))
    		cancel(true);
        
		activity.showMembers(activity.searchResults);
		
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
