/*
 * Lists attachment maps in a grid of wb_image_show_adapter rows. Images (type 1) show a cached
 * thumbnail and open PhotoActivity over all items. Word, PPT, Excel, text and unknown files show
 * an icon and use FileOpenListener to download or open them. thumbSize must be set before rows are
 * created, because ImageViewHolder reads it only in its constructor.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.image.ImageDisplayHelper;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.storage.SdCardUtils;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.wb.api.AssetApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseListAdapter {
    Context context;

    public int thumbSize;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取下载文件保存路径
     * 
     * @param context
     * @return
     */
    public static String getDownloadPath(Context context, String itemId,
            String itemName) {
        // The path is <root><package>/downloads/<id>_<name>. The name is checked after resolving,
        // so "a/../../b" with id 5 resolves outside downloads and returns null. Null is also
        // returned when the SD card is unavailable or canonicalization fails.
        StringBuilder path = null;
        if (SdCardUtils.isAvailable()) {
            path = new StringBuilder(SdCardUtils.getRootPath());
            path.append(context.getPackageName());
            path.append("/");
            path.append("downloads");
            path.append("/");
            File downloadDir = new File(path.toString());
            path.append(itemId);
            path.append("_");
            path.append(itemName);
            File target = new File(path.toString());
            try {
                // The trailing separator stops a sibling folder such as "downloads2" from passing
                // the prefix test.
                String dirPath = downloadDir.getCanonicalPath() + File.separator;
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            return path.toString();
        }
        return null;
    }

    private String getSmallImageUrl(Map map) {
        // Variant "2" of the media_id URL; getLargeImageUrl below uses "1".
        String mediaStr = (String) map.get("media_id");
        String param = "2";
        return AssetApi.getDownloadUrl(context, param, mediaStr);
    }

    private String getLargeImageUrl(Map map) {
        String mediaStr = (String) map.get("media_id");
        String param = "1";
        return AssetApi.getDownloadUrl(context, param, mediaStr);
    }

    @Override
    public View createItemView(int p, View convert, ViewGroup parent) {

        ImageViewHolder holder;
        // The holder stores itself as the view's tag in its constructor, so the getTag below works
        // for fresh and recycled rows alike.
        if (null == convert) {
            convert = View.inflate(context, R.layout.wb_image_show_adapter,
                    null);

            holder = new ImageViewHolder(this, convert);
        }

        holder = (ImageViewHolder) convert.getTag();

        Map info = null;
        try {
            info = (Map) getItem(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each item is a map with m_name, media_id, m_type and an optional m_url.
        String fileName = (String) info.get("m_name");
        String fileId = (String) info.get("media_id");
        String fileTypeStr = (String) info.get("m_type");
        Object url = info.get("m_url");
        // m_type must be a numeric string. Any type other than 1 is replaced by
        // FileUtils.getFileType of the name. Per the case labels, 100, 101, 102 and 105 are Word,
        // PPT, Excel and text; anything else takes the default branch.
        int fileType = Integer.parseInt(fileTypeStr);
        if (1 != fileType) {
            fileType = FileUtils.getFileType(fileName);
        }
        switch (fileType) {
        case 1:// 大图
            holder.nameView.setText(fileName);
            // A stored m_url wins; otherwise the large-image URL is built from media_id.
            String imageUrl = (null != url) ? url.toString()
                    : getLargeImageUrl(info);

            ImageCacheLoader.displayImageWithSizes(context, imageUrl,
                    holder.imageView, R.drawable.n_photo_default,
                    R.drawable.n_photo_default);
            // The name is set but hidden for images, so only the picture shows.
            holder.nameView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new ImagePreviewListener(this,p));
            break;
        case 100:// word文档
            holder.imageView.setImageResource(R.drawable.fileselector_word);
            holder.nameView.setText(fileName);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new FileOpenListener(this,fileName, fileId));
            break;
        case 101:// PPT文档
            holder.imageView.setImageResource(R.drawable.fileselector_ppt);
            holder.nameView.setText(fileName);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new FileOpenListener(this,fileName, fileId));
            break;
        case 102:// Excel表格
            holder.imageView.setImageResource(R.drawable.fileselector_excel);
            holder.nameView.setText(fileName);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new FileOpenListener(this,fileName, fileId));
            break;
        case 105:// txt文档
            holder.imageView.setImageResource(R.drawable.fileselector_txt);
            holder.nameView.setText(fileName);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new FileOpenListener(this,fileName, fileId));
            break;
        // Unknown types get the default placeholder but still open through FileOpenListener.
        default:
            ImageDisplayHelper.displayImage(context, null,
                    R.drawable.n_photo_default, holder.imageView);
            holder.nameView.setText(fileName);
            holder.nameView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new FileOpenListener(this,fileName, fileId));
            break;
        }
        return convert;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Holders created earlier keep their old size; only rows created afterwards use the new value.
     */
    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    /**
     * 显示大图预览界面
     * 
     * @param p
     * @param v
     */
    public void showPhotoPreview(int p, int v) {
        // Every item, not only images, becomes a PicModel, so the preview index matches the list
        // index. For example, clicking p=2 among five items sends CurrentItem 2.
        List<Map> info = (List<Map>) getItems();
        List<PicModel> models = new ArrayList<PicModel>();
        int position = 0;
        int index = 0;
        for (Map el : info) {
            PicModel model = new PicModel();
            model.setPic_url_B(getLargeImageUrl(el));
            model.setPic_url_S(getSmallImageUrl(el));
            models.add(model);
            if (p == index) {
                position = models.size() - 1;
            }
            index++;
        }
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("piclist", (ArrayList<PicModel>) models);
        intent.putExtra("can_download", true);
        intent.putExtra("bottom_layout", 1);
        // 传递点击的图片的位置
        intent.putExtra("CurrentItem", position);
        context.startActivity(intent);
    }
}
