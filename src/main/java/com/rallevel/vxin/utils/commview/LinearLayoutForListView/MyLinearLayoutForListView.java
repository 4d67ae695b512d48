/*
 * A LinearLayout that shows an adapter's rows as plain children, building every row at once with
 * no recycling. setAdapter registers changedIF with the adapter and binds the rows. Each later
 * notifyDataSetChanged then clears all children and binds again.
 */
package com.rallevel.vxin.utils.commview.LinearLayoutForListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinearLayoutForListView extends LinearLayout {
	
	private LinearLayoutBaseAdapter adapter;
	OnItemClickListener onItemClickListener;
	
	public interface OnItemClickListener
	{
		void onItemClicked(View view,Object object,int position);
	}
	
	public MyLinearLayoutForListView(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public MyLinearLayoutForListView(Context context){
		super(context);
	}
	
	public MNotifyDataSetChangedIF changedIF=new MNotifyDataSetChangedIF() {
		@Override
		public void changed() {
			removeAllViews();
			bindView();
		}
	};
	
	
	/**
	 * Each row's click handler captures its item and position at bind time but reads
	 * onItemClickListener at click time, so the listener may be set before or after binding.
	 */
	final void  bindView(){
		
		if(adapter!=null){
			for(int i=0;i<adapter.getCount();i++){
				final int position=i;
				View view=adapter.getView(i);
				final Object item=adapter.getItem(position);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onItemClickListener!=null)
						{
							onItemClickListener.onItemClicked(v,item,position);
						}
					}
				});
				addView(view);
			}
		}
	}
	
	public LinearLayoutBaseAdapter getAdapter() {
		return adapter;
	}
	
	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		this.adapter = adapter;
		// The adapter must not be null, and children already present are not removed before this
		// first bind.
		adapter.setNotifyDataSetChangedIF(changedIF);
		bindView();
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public static interface MNotifyDataSetChangedIF{
		void changed();
	}
}
