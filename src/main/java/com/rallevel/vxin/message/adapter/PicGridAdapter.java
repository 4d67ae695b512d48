/*
 * Shows a group's picture messages as square grid cells, each a third of the screen wide. Images
 * load through xUtils BitmapUtils, with PicLoadCallback handling each result. Each cell gets a
 * PicClickListener, which either opens a preview or toggles selection. PicPreviewTask reads items,
 * activity, officeNumber, sourceType and msgDb directly from this adapter, so those fields must be
 * set before any cell is tapped.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.ui.MessagePicActivity;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.ScreenUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	public Activity activity;
	private Handler handler;
	 public List items=null; 
	 public int itemWidth;
	 MsgDbDao msgDb;
	 int sourceType;
	 final String tag=getClass().getSimpleName();
	 private BitmapUtils bitmapUtils;
	 /**
	  * Receives the constructor's extra argument; PicPreviewTask passes it on to the contact
	  * lookup and each PicModel.
	  */
	 String officeNumber;
	 /**
	  * The handler argument is stored but not read in getView.
	  */
	 public PicGridAdapter(Activity activity,List items,Handler handler,String extra,int mode) {
			this.activity=activity;
			this.items=items;
			this.handler=handler;
			this.officeNumber=extra;			
			this.sourceType=mode;		
			
			this.bitmapUtils=BitmapHelp.getBitmapUtils(this.activity);
	    	
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
			// at the cost of alpha.
			this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			this.bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this.activity));
			this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
			this.bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
			
			
			// For example, a 1080px-wide screen gives 360px cells.
			this.itemWidth=ScreenUtils.getScreenWidth(activity)/3;
			msgDb = MsgDbDao.getInstance();
	}
	 
	/** 
	 * 这个方法的返回值是table的 组行数量 
	 */ 
	public int getCount() { 
	if (items != null) { 
	return items.size(); 
	} 
	return 0; 
	} 

	public Object getItem(int position) { 
		return null;
	} 

	/** 
	 *  返回指定行的 ID 
	 */ 
	public long getItemId(int position) { 
		return position; 
	} 

	/** 
	 * 返回指定 行的 视 图 
	 */ 
	public View getView(final int position, View convertView, ViewGroup parent) { 	 
		final MessageModel msg = (MessageModel) items.get(position);   
		PicViewHolder holder=null;
		if (convertView == null){
			holder = new PicViewHolder();		
			convertView = View.inflate(activity, R.layout.picgriditem, null); 
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.checkedMark=(ImageView)convertView.findViewById(R.id.isselected);
			// The cell image is forced square at itemWidth when the row is first inflated;
			// recycled rows keep that size.
			android.widget.RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			params.height=itemWidth;
			params.width=itemWidth;
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
        }
		// Checkmark visibility is re-read from the static selectionMode on every bind, so it
		// follows mode changes after notifyDataSetChanged.
		if(MessagePicActivity.selectionMode){
			holder.checkedMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkedMark.setVisibility(View.GONE);
		}	
		final String url=msg.getMediaResource();		
		BitmapDisplayConfig config=new BitmapDisplayConfig();
		// Caps the decoded bitmap at the cell size, for example 360×360, instead of the
		// screen-size default set in the constructor.
		BitmapSize bitmapMaxSize=new BitmapSize();
		bitmapMaxSize.setHeight(itemWidth);
		bitmapMaxSize.setWidth(itemWidth);
	    config.setBitmapMaxSize(bitmapMaxSize);		
		bitmapUtils.display(holder.image, url, config,new PicLoadCallback(msg, holder)); 
		holder.image.setClickable(true);
		holder.image.setOnClickListener(new PicClickListener(this, position, msg, holder));
		return convertView; 
	}	
}
