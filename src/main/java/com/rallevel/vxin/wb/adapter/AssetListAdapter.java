/*
 * Fills the rows of an asset picker from Gson-parsed maps. Each item carries an "id" and a
 * "list_block" list, and each block's "seq" (1 to 7) sends its "value" to the thumbnail, title,
 * colored marker, date, status, tag or count view. AssetViewHolder finds the row's views once per
 * inflated layout and is read back from the view's tag on every bind. When the list is selectable,
 * each row's button hands the id and the seq-4 value to AssetSelectListener, which returns them to
 * the calling activity and finishes it.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.wb.api.AssetApi;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AssetListAdapter extends BaseListAdapter
{
	/**
	 * Read by AssetSelectListener and sent back unchanged as the "key" extra of the result intent.
	 */
	String key ;
	Activity activity;
	private Context context;
	private boolean selectable;
	
	/**
	 * The same object serves as both context and activity, so owner must be the Activity that the
	 * select listener will call setResult and finish on.
	 */
	public AssetListAdapter(Activity owner, boolean isSelectable, String key)
	{
		this.activity = owner;
		this.context = owner;
		this.key = key;
		this.selectable = isSelectable;
	}

	// Draws a filled circle of the given color, used as a status marker
	private Bitmap createColorCircle(int diameter, String color)
	{
		// The bitmap is a square of side diameter, and the circle is centered with radius
		// diameter/2 using integer division. For example, a diameter of 25 gives center and radius
		// 12. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter,  Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(bitmap);  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setColor(Color.parseColor(color));
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();  
        return bitmap;
	}
	
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent)
	{
	    // Only freshly inflated rows get a holder; its constructor stores itself as the view's
	    // tag, which is read back below for both new and recycled rows.
	    if (convertView == null)
	    {
	        convertView = View.inflate(context, R.layout.wb_item_assetlist, null);
	        new AssetViewHolder(this, convertView);
	    }
	    // Items are Gson LinkedTreeMaps. "id" must be a String, and "list_block" must be present
	    // because the loop iterates it without a null check.
	    LinkedTreeMap assetItem = (LinkedTreeMap) getItem(position);
	    String id = (String) assetItem.get("id");
	    List blocks = (List) assetItem.get("list_block");
	    AssetViewHolder holder = (AssetViewHolder) convertView.getTag();
	    // Stays empty unless a seq "4" block is present; this is the value returned as assetTitle
	    // when the row is selected.
	    String title = "";
	    // Each block's "seq" selects the view its value is shown in
	    for (Object block : blocks)
	    {
	        LinkedTreeMap block_map = (LinkedTreeMap) block;
	        // Both "seq" and "value" must be non-null, since toString is called on them. A seq
	        // parsed by Gson as a number would become a Double such as 1.0, whose string "1.0"
	        // matches no branch.
	        String colId = block_map.get("seq").toString();
	        String colValue = block_map.get("value").toString();
	        if ("1".equals(colId))
	        {
	            // For seq 1, value is a list of file maps. Only the first entry's "mid" is turned
	            // into a download URL (type "2"); a null or empty list shows the default image.
	            ArrayList paraData = (ArrayList) block_map.get("value");
	            if (null == paraData || paraData.size() <= 0)
	            {
	                holder.thumbView.setImageResource(R.drawable.asset_image_default);
	            }else
	            {
	                LinkedTreeMap p = (LinkedTreeMap) paraData.get(0);
                    String fileId = p.get("mid").toString();
                    String thumbUrl = AssetApi.getDownloadUrl(context, "2", fileId);
                    holder.thumbView.setTag(id);
                    ImageCacheLoader.displayImageWithDefault(context, thumbUrl, holder.thumbView, R.drawable.asset_image_default);
                }
	            
	            holder.thumbView.setVisibility(View.VISIBLE);
	        }else if ("2".equals(colId))
	        {
	            holder.titleView.setText(colValue);
	            holder.titleView.setVisibility(View.VISIBLE);
	        }else if ("3".equals(colId))
	        {
	            // For seq 3, para_data lists options, each with a value and a color. The first
	            // option whose value equals this block's value supplies the color; if none
	            // matches, the marker keeps whatever image it already had.
	            ArrayList<LinkedTreeMap> paraData = (ArrayList<LinkedTreeMap>) block_map.get("para_data");
	            String color = "";
	            for (LinkedTreeMap p : paraData)
	            {
	                if (p.get("value").equals(colValue))
	                {
	                    color = p.get("color").toString();
	                    break;
	                }
	            }
	            if (!TextUtils.isEmpty(color))
	            {
	                // Half of the marker's layout width is passed as the bitmap side. A fixed
	                // width of 40 px gives a 20×20 bitmap with a circle of radius 10. The width
	                // must be a fixed positive size, since MATCH_PARENT or WRAP_CONTENT would give
	                // a negative side.
	                int radius = holder.markerView.getLayoutParams().width / 2;
	                Bitmap bitmap = createColorCircle(radius, color);
	                holder.markerView.setImageBitmap(bitmap);
	            }
	            holder.markerView.setVisibility(View.VISIBLE);
	        }else if ("4".equals(colId))
	        {
	            holder.dateView.setText(colValue);
	            holder.dateView.setVisibility(View.VISIBLE);
	            // The date text doubles as the title returned on selection.
	            title = colValue;
	        }else if ("5".equals(colId))
	        {
	            holder.statusView.setText(colValue);
	            holder.statusView.setVisibility(View.VISIBLE);
	        }else if ("6".equals(colId))
	        {
	            holder.tagView.setText(colValue);
	            holder.tagView.setVisibility(View.VISIBLE);
	        }else if ("7".equals(colId))
	        {
	            holder.countView.setText(colValue);
	            holder.countView.setVisibility(View.VISIBLE);
	        }
	    }
	    
	    if (selectable)
	    {
	        holder.selectButton.setVisibility(View.VISIBLE);
	        // A new listener is built on every bind, so a recycled row returns the id and title of
	        // the item it currently shows.
	        holder.selectButton.setOnClickListener(new AssetSelectListener(this, id, title));
	    }
	    else
	    {
	        holder.selectButton.setVisibility(View.GONE);
	    }
	    
	    return convertView;
	}

	/**
	 * Paging does nothing for this list.
	 */
	@Override
	public void onLoadMore()
	{
	}
}
