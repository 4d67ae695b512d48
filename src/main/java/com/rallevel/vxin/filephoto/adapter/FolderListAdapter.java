/*
 * Shows folders as rows with their theme, creation time and a count of attached files. Each folder
 * is a PostData whose media field is a JSON array. getView parses that array with parseMedia on
 * every bind and shows how many entries it holds. parseMedia also builds download addresses
 * through the hosting activity.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.dynamic.bean.PraiseManager;
import com.rallevel.vxin.filephoto.activity.AssetWenjianActivity;
import com.rallevel.vxin.filephoto.transfer.MessageXmlBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderListAdapter extends BaseAdapter {
    private PraiseManager bean;
    private LinkedList folders = new LinkedList();
    private LayoutInflater inflater;
    private AssetWenjianActivity activity;
    private Context context;
    private String parentId;
    private MessageXmlBuilder helper;
    private int type;

    private String basePath;

    public FolderListAdapter(Context context, String parentId, AssetWenjianActivity activity, List newItems, int type,
            String basePath) {
        this.context = context;
        this.basePath = basePath;
        this.activity = activity;
        this.parentId = parentId;
        // Copies the given items, so addFolders appends to this adapter's own list.
        this.folders = new LinkedList(newItems);
        this.type = type;
        inflater = LayoutInflater.from(context);
        bean = new PraiseManager();
        helper = new MessageXmlBuilder();
    }

    /**
     * 格式化
     */
    private ArrayList parseMedia(String mediaDetail) {
        // Returns an empty list for an empty or null string, and on a JSON error returns the
        // entries parsed before the error.
        ArrayList mediaList = new ArrayList();

        try {
            if (TextUtils.isEmpty(mediaDetail)) {
                return mediaList;
            }

            JSONArray array = new JSONArray(mediaDetail);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.opt(i);
                PostMedia pm = new PostMedia();

                String mediaDetails = object.optString("mediaDetail");
                if (!TextUtils.isEmpty(mediaDetails)) {
                    // The detail is split on commas and used only when it has exactly three parts.
                    // For example "100,report.doc,12KB" gives type 100, name report.doc and detail
                    // 12KB, while a name containing a comma yields four parts and leaves all three
                    // unset.
                    String[] details = mediaDetails.split(",");
                    if (details.length == 3) {
                        pm.setType(details[0]);
                        pm.setMediaName(details[1]);
                        pm.setDetail(details[2]);
                    }
                }

                String mediaId = object.optString("mediaId");

                String mid = object.optString("mId");
                // An mId of "-1" keeps "-1" as the media id. Otherwise an item with no type gets
                // an empty id, and a typed item gets an address from the activity built from "1"
                // and its mediaId.
                if (mid.equals("-1")) {
                    pm.setMediaId("-1");
                } else {
                    if (TextUtils.isEmpty(pm.getType())) {
                        pm.setMediaId("");
                    } else {
                        pm.setMediaId(activity.getDownloadUrl("1", mediaId));
                    }
                }
                // Every array element adds an entry, even when its detail could not be split, so
                // the displayed count includes those entries.
                mediaList.add(pm);
            }
            return mediaList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mediaList;
    }

    public void addFolders(List items) {
        this.folders.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder = null;

        // Recycles rows: a passed-in view already carries its holder as its tag.
        if (convertView == null) {
            holder = new FolderHolder();
            convertView = inflater.inflate(R.layout.folder_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_file_folder);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.fileCount = (TextView) convertView.findViewById(R.id.tv_file_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }

        if (folders.size() == 0 || folders == null) {
            return convertView;
        }

        PostData post = (PostData) folders.get(position);

        holder.name.setText(post.getPostTheme());
        holder.createTime.setText(post.getCreateAt());
        ArrayList mediaList = parseMedia(post.getPostMedia());
        // The count is the number of parsed entries with the 个 suffix, such as "3个" for three.
        holder.fileCount.setText(mediaList.size() + "个");

        return convertView;
    }
}
