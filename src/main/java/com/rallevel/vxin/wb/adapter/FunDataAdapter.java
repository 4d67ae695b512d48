/*
 * Renders records parsed by Gson as LinkedTreeMap objects into one of two card kinds, chosen by
 * the type string given to setType: "2" builds a process card and "1" a patrol card. getView
 * reuses only the outer LinearLayout. On every call it empties that layout and inflates a fresh
 * card for the item, so no child views carry over between items. Each card shows the creator's
 * name, time and avatar, an asset strip when showAsset is on and the record has an asset_id, and
 * fields taken from the numbered blocks in list_block, where each block's seq picks the target
 * views. Taps are handed to listener objects that keep this adapter as owner, and
 * AssetClickListener reads userId and sourceName from it.
 */
package com.rallevel.vxin.wb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunDataAdapter extends BaseAdapter {
	/**
	 * Every element must be a LinkedTreeMap, because getMap casts without checking. setItems swaps
	 * in the caller's own list, and after that addItems and clear change that same list object.
	 */
	private List items = new ArrayList();
	private Activity activity;
	private LayoutInflater inflater = null;
    /**
     * Null until setType is called, and getView dereferences it, so it must be set before the list
     * is first drawn.
     */
    private String type;
    /**
     * Package-private so listeners in this package can read them when tapped. userId is fixed by
     * the constructor, and sourceName can change through setSourceName.
     */
    String userId;
    String sourceName;

    /**
     * When false, no asset strip is ever shown, whatever asset_id holds.
     */
    private boolean showAsset;



	public FunDataAdapter(Activity activity, boolean showAsset, String userId) {
        this.userId = userId;
        this.showAsset = showAsset;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}


    /**
     * position must lie in 0 to getCount() - 1, and an element of any other type throws
     * ClassCastException here.
     */
    public LinkedTreeMap getMap(int position) {
        return (LinkedTreeMap) items.get(position);
    }

    /**
     * Clears the list in place instead of replacing it, so a list passed earlier to setItems is
     * also emptied for its caller.
     */
    public void clear() {
        items.clear();
        this.notifyDataSetChanged();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void addItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Keeps the reference instead of copying, so the caller's later edits to the list show up
     * after the next notifyDataSetChanged.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMap(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the container is recycled, and the root of fun_data_list_item must be a
        // LinearLayout for the cast below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fun_data_list_item, null);
        }
        LinearLayout linearLayout = (LinearLayout) convertView;
        // The previous item's card must be removed because each call adds a newly inflated card.
        // Without this, cards would pile up in a recycled row.
        linearLayout.removeAllViews();
        LinkedTreeMap map = getMap(position);

        // Any type other than "2" or "1" leaves the row empty.
        if (type.equals("2")) {//流程
            addFlowView(activity, linearLayout, map);
        } else if (type.equals("1")) {//巡检
            addPatrolView(activity, linearLayout, map);
        }

        return convertView;
    }

    /**
     * 添加一个流程的视图
     */
    @SuppressLint("InflateParams")
    private void addFlowView(Activity activity, View convertView, LinkedTreeMap map) {
        LinearLayout linearLayout = (LinearLayout) convertView;
        // Each of these keys must exist: map.get returns null for a missing key, and toString on
        // null throws NullPointerException. The same applies to asset_id and list_block below.
        String creator_mobile = map.get("creator_mobile").toString();
        String creator_name = map.get("creator_name").toString();
        String create_time = map.get("create_time").toString();
        // Inflated with a null root, so the XML root's layout params are not applied. The card is
        // added to the row only at the end, after every field is set.
        View view = inflater.inflate(R.layout.expand_flow_list_item, null);

        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(creator_name);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        time.setText(create_time);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.civ_icon);
        // The avatar is tagged with the mobile and loaded through HeadPortrait only when the
        // mobile is non-empty, but the click listener is attached in every case.
        if (!TextUtils.isEmpty(creator_mobile)) {
            circleImageView.setTag(creator_mobile);
            HeadPortrait headPortrait = new HeadPortrait(activity, circleImageView, null, creator_mobile);
            headPortrait.synchroPersonalCard();
        }

        circleImageView.setOnClickListener(new ContactCardListener(this,creator_mobile,activity,creator_name));

        String asset_id = map.get("asset_id").toString();
        // asset_name is read only when the strip is shown, so a record without an asset needs no
        // asset_name key.
        if (showAsset && !TextUtils.isEmpty(asset_id)) {
            String asset_name = map.get("asset_name").toString();
            LinearLayout assetLayout = (LinearLayout) view.findViewById(R.id.ll_asset);
            assetLayout.setVisibility(View.VISIBLE);
            assetLayout.setOnClickListener(new ForwardClickListener(this,activity,asset_id,asset_name));
            TextView assetLable = (TextView) view.findViewById(R.id.tv_asset_lable);
            assetLable.setText(asset_name);
        }

        List list_block = (List) map.get("list_block");

        // Blocks without a seq are skipped. seq is compared as text, so it must arrive as a JSON
        // string, because a JSON number 1 parsed by Gson becomes 1.0 and matches no branch. Each
        // seq fills fixed views, so if two blocks share a seq, the later one overwrites the
        // earlier.
        for (Object o : list_block) {
            LinkedTreeMap map_block = (LinkedTreeMap) o;
            if (map_block.get("seq") != null) {
                String seq = map_block.get("seq").toString();
                // In process cards a block appears only when its value is non-empty. seq 1 shows
                // the value alone and reveals ll_01. seq 2 and 3 also show para_name as a label,
                // so para_name "Reason" with value "Late" gives "Reason:" next to "Late".
                if (seq.equals("1")) {
                    String value = map_block.get("value").toString();
                    if (!TextUtils.isEmpty(value)) {
                        TextView valueT = (TextView) view.findViewById(R.id.tv_01_value);
                        valueT.setText(value);
                        view.findViewById(R.id.ll_01).setVisibility(View.VISIBLE);
                    }

                } else if (seq.equals("2")) {
                    String value = map_block.get("value").toString();
                    if (!TextUtils.isEmpty(value)) {
                        TextView lable = (TextView) view.findViewById(R.id.tv_02_lable);
                        TextView valueT = (TextView) view.findViewById(R.id.tv_02_value);
                        String para_name = map_block.get("para_name").toString();
                        lable.setText(para_name + ":");
                        valueT.setText(value);
                        lable.setVisibility(View.VISIBLE);
                        valueT.setVisibility(View.VISIBLE);
                    }

                } else if (seq.equals("3")) {
                    String value = map_block.get("value").toString();
                    if (!TextUtils.isEmpty(value)) {
                        TextView lable = (TextView) view.findViewById(R.id.tv_03_lable);
                        TextView valueT = (TextView) view.findViewById(R.id.tv_03_value);
                        String para_name = map_block.get("para_name").toString();
                        lable.setText(para_name + ":");
                        valueT.setText(value);
                        lable.setVisibility(View.VISIBLE);
                        valueT.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        linearLayout.addView(view);
    }

    /**
     * 添加一个巡检的视图
     */
    @SuppressLint("InflateParams")
    private void addPatrolView(Activity activity, View convertView, LinkedTreeMap map) {
        LinearLayout linearLayout = (LinearLayout) convertView;
        View view = null;
        String creator_mobile = map.get("creator_mobile").toString();
        String creator_name = map.get("creator_name").toString();
        String create_time = map.get("create_time").toString();
        view = inflater.inflate(R.layout.expand_patrol_list_item, null);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(creator_name);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        time.setText(create_time);

        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.civ_icon);

        if (!TextUtils.isEmpty(creator_mobile)) {
            circleImageView.setTag(creator_mobile);
            HeadPortrait headPortrait = new HeadPortrait(activity, circleImageView, null, creator_mobile);
            headPortrait.synchroPersonalCard();
        }
        // Patrol avatars use CardClickListener, which opens a contact card only when the mobile is
        // non-empty.
        circleImageView.setOnClickListener(new CardClickListener(this,creator_mobile,activity,creator_name));

        String asset_id = map.get("asset_id").toString();
        if (showAsset && !TextUtils.isEmpty(asset_id)) {
            String asset_name = map.get("asset_name").toString();
            LinearLayout assetLayout = (LinearLayout) view.findViewById(R.id.ll_asset);
            assetLayout.setVisibility(View.VISIBLE);
            // Tapping the asset strip opens the asset details through AssetClickListener.
            assetLayout.setOnClickListener(new AssetClickListener(this,activity,asset_id,asset_name));
            TextView assetLable = (TextView) view.findViewById(R.id.tv_asset_lable);
            assetLable.setText(asset_name);
        }
        List list_block = (List) map.get("list_block");

        for (Object o : list_block) {
            LinkedTreeMap map_block = (LinkedTreeMap) o;
            if (map_block.get("seq") != null) {
                String seq = map_block.get("seq").toString();
                if (seq.equals("1")) {
                    String value = map_block.get("value").toString();
                    String para_name = map_block.get("para_name").toString();
                    // Unlike in process cards, label and value are shown independently here. A
                    // block with para_name "Item" and an empty value still shows "Item: ", and a
                    // value with an empty para_name is shown without a label.
                    if (!TextUtils.isEmpty(para_name)) {
                        TextView lable = (TextView) view.findViewById(R.id.tv_01_lable);
                        lable.setText(para_name + ": ");
                        lable.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(value)) {
                        TextView valueT = (TextView) view.findViewById(R.id.tv_01_value);
                        valueT.setText(value);
                        valueT.setVisibility(View.VISIBLE);
                    }

                } else if (seq.equals("2")) {
                    String value = map_block.get("value").toString();
                    String para_name = map_block.get("para_name").toString();
                    if (!TextUtils.isEmpty(para_name)) {
                        TextView lable = (TextView) view.findViewById(R.id.tv_02_lable);
                        lable.setText(para_name + ": ");
                        lable.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(value)) {
                        TextView valueT = (TextView) view.findViewById(R.id.tv_02_value);
                        valueT.setText(value);
                        valueT.setVisibility(View.VISIBLE);
                    }
                } else if (seq.equals("3")) {
                    String value = map_block.get("value").toString();
                    String para_name = map_block.get("para_name").toString();
                    if (!TextUtils.isEmpty(para_name)) {
                        TextView lable = (TextView) view.findViewById(R.id.tv_03_lable);
                        lable.setText(para_name + ": ");
                        lable.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(value)) {
                        TextView valueT = (TextView) view.findViewById(R.id.tv_03_value);
                        valueT.setText(value);
                        valueT.setVisibility(View.VISIBLE);
                    }

                } else if (seq.equals("4")) {
                    MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_04);
                    // The grid is made non-clickable, unpressed and disabled, and a transparent
                    // selector is set below, so it shows no tap highlight.
                    gridView.setClickable(false);
                    gridView.setPressed(false);
                    gridView.setEnabled(false);
                    List imageFileList = new ArrayList();
                    ArrayList valueobj = (ArrayList) map_block.get("value");
                    // A missing or empty image list leaves the grid untouched. Each entry needs
                    // mid and i_name, which are copied into maps with the keys m_name and
                    // media_id, plus m_type "1", for ImageAdapter.
                    if (valueobj != null && valueobj.size() >= 1) {
                        for (int i = 0; i < valueobj.size(); i++) {
                            LinkedTreeMap item = (LinkedTreeMap) valueobj.get(i);
                            String mediaId = item.get("mid").toString();
                            String mediaName = item.get("i_name").toString();
                            Map map1 = new HashMap();
                            map1.put("m_name", mediaName);
                            map1.put("media_id", mediaId);
                            map1.put("m_type", "1");
                            imageFileList.add(map1);
                        }
                        gridView.setSelector(new ColorDrawable(0));
                        ImageAdapter imageAdapter = new ImageAdapter(activity);
                        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                        // All thumbnails sit in one row: the column count equals the image count,
                        // with a floor of 3. For example, a width of 1080 from
                        // DensityUtil.getwidth, 1 dp as 3 px and 2 images give column 3 and
                        // thumb_size (1080 - 3) / 3 = 359. With 5 images, integer division gives
                        // 1077 / 5 = 215.
                        int column = imageFileList.size();
                        if (column < 3) {
                            column = 3;
                        }
                        int thumb_size = (DensityUtil.getwidth(activity) - Utility.dip2px(1)) / column;
                        layoutParams.height = thumb_size;
                        gridView.setLayoutParams(layoutParams);

                        gridView.setNumColumns(column);
                        imageAdapter.setThumbSize(thumb_size);
                        // The adapter is attached first and filled afterwards through
                        // replaceItems.
                        gridView.setAdapter(imageAdapter);
                        imageAdapter.replaceItems(imageFileList);
                    }

                } else if (seq.equals("5")) {
                    String para_name = map_block.get("para_name").toString();
                    String value = map_block.get("value").toString();
                    if (value != null) {
                        // value holds "address||lon||lat"
                        String[] valueArray = value.split("\\|\\|");
                        // value must split on "||" into exactly three parts, address, lon and lat,
                        // or nothing is shown. For "Gate 3||116.40||39.90" the address text is
                        // "Gate 3", and the whole array goes to LocationClickListener. Because
                        // split drops trailing empty strings, "Gate 3||116.40||" gives only two
                        // parts and is hidden.
                        if (valueArray.length == 3) {
                            TextView address = (TextView) view.findViewById(R.id.tv_05);
                            address.setText(valueArray[0]);
                            address.setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_05);
                            imageView.setVisibility(View.VISIBLE);

                            imageView.setOnClickListener(new LocationClickListener(this,activity,valueArray,para_name));
                        }
                    }
                }
            }
        }
        linearLayout.addView(view);
    }
}
