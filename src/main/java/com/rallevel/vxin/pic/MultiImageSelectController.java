/*
 * Manages a grid of picked images whose last item is a placeholder "add" entry, and uploads the
 * images one at a time. Grid taps arrive through mHandler and lead to opening a viewer, opening
 * the picker or deleting an item. onSelectPicResult appends new paths while a background thread
 * builds compressed copies, which it records in smallBitmap_pathlist. upLoadPics copies the list
 * without the placeholder into choose_list, and upPics walks it recursively. Each image either
 * reuses its media id or posts its compressed file, and the results collect in listMeidaId before
 * the caller's success or failure message is sent.
 */
package com.rallevel.vxin.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.file.FileAdapter;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("SdCardPath")
public class MultiImageSelectController {
	public FileAdapter gv_adapter;// 图片的gridview适配器
	public MyGridView gv_attchment;// 图片的gridview
	/**
	 * Picked images in grid order, with the placeholder add item kept last. Most methods subtract
	 * one from the size to skip that item.
	 */
	public List choose_pic_list = new ArrayList();// 已选择的图片list
	/**
	 * Maps an original image path to its compressed copy. The compression thread writes it, so it
	 * is accessed under GET_SMALL_PIC_LOCK.
	 */
	public Map smallBitmap_pathlist = new HashMap();// 压缩后图片列表<大图路径，压缩后图片路径>
	/**
	 * A snapshot of choose_pic_list without the placeholder, taken by upLoadPics. upPics and the
	 * upload callback index into it by position.
	 */
	public List choose_list = new ArrayList();// 上传图片被选中的图片
	/**
	 * Upload results, one MediaUpDetail per image in choose_list order, returned to callers by
	 * getListMeidaId.
	 */
	public ArrayList listMeidaId = new ArrayList();
	public String tempTaskPath = AppConfig.DIRECTORY + "/" + "TaskPic" + "/";// sd卡添加路径
	private boolean onlyCamera;
	private boolean isYuantu;
	private Dialog progressDialog;

	public final int DEL_FILE = 0;
	public final int OPEN_FILE = 1;

	public Context mContext;
	public int REQUEST_CODE_CHOOSE_PIC = 1;
	private String key;
	public int maxCount=8;
	public int minCount=1;
	/**
	 * The monitor shared by the compression thread and by every reader or clearer of
	 * smallBitmap_pathlist.
	 */
	private final String GET_SMALL_PIC_LOCK = "get_small_pic_lock";

	/**
	 * Each message carries the tapped grid position under the Bundle key ID. This handler is given
	 * to FileAdapter in initAttchGridView.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle bundle;
			int id;
			switch (msg.what) {
			case OPEN_FILE:// 点击文件：最后一项是添加按钮，其余打开文件
				bundle = msg.getData();
				id = bundle.getInt("ID");
				// The last position is the placeholder, so tapping it opens the picker instead of
				// a viewer. Example: two images plus the placeholder give a size of 3, so id 2
				// means add.
				if (id == choose_pic_list.size() - 1) {
					addAttchment();
				} else {
					openItemFile(id);// 打开file
				}
				break;
			case DEL_FILE:// 点击删除file
				bundle = msg.getData();
				id = bundle.getInt("ID");
				delItemFile(id);
				break;
			}
		}
	};

	/**
	 * The request code is passed on to ImageSelector.open, so the activity can match the picker's
	 * result.
	 */
	public MultiImageSelectController(Context mContext, GridView gv_view,
			int mRequestCode) {
		super();
		this.mContext = mContext;
		this.REQUEST_CODE_CHOOSE_PIC = mRequestCode;
		initAttchGridView(gv_view);

	}
	/**
	 * key goes into the picker call and comes back as msg.obj of every success or failure message.
	 * maxCount caps how many images can be picked.
	 */
	public MultiImageSelectController(Context mContext, GridView gv_view,
			int mRequestCode,String key,int maxCount,int minCount) {
		super();
		this.mContext = mContext;
		this.REQUEST_CODE_CHOOSE_PIC = mRequestCode;
		this.key=key;
		this.maxCount=maxCount;
		this.minCount=minCount;
		initAttchGridView(gv_view);

	}

	public MultiImageSelectController(Context mContext, GridView gv_view) {
		super();
		this.mContext = mContext;
		initAttchGridView(gv_view);

	}

	/**
	 * Only file type 1 is handled. It builds one PicModel per chosen file, using the same path for
	 * the big and small image, and opens PhotoActivity at the tapped index with downloading turned
	 * off.
	 */
	private void openFile(int currentItem, FileModel atta, List chooseFiles) {
		// 判断文件是否为空
		if (atta != null) {
			switch (atta.getFileType()) {
			case 1:// 图片
				ArrayList piclist = new ArrayList();
				Iterator itor = chooseFiles.iterator();
				while (itor.hasNext()) {
					FileModel file = (FileModel) itor.next();
					PicModel picinfo = new PicModel();
					picinfo.setPic_url_B(file.getFilePath());
					picinfo.setPic_url_S(file.getFilePath());
					piclist.add(picinfo);
				}
				Intent intent = new Intent(mContext, PhotoActivity.class);
				intent.putExtra("piclist", piclist);
				intent.putExtra("can_download", false);
				intent.putExtra("bottom_layout", 1);
				intent.putExtra("CurrentItem", currentItem);
				mContext.startActivity(intent);

				break;
			}
		}
	}

	/** 打开某个本地或网络上的一个file **/

	final void openItemFile(int currentItem) {
		// chooseFiles stops before the last item, so the placeholder never reaches the viewer.
		// currentItem still points at the same entry, because the placeholder comes last.
		FileModel atta = (FileModel) choose_pic_list.get(currentItem);// 单独打开
		if (atta != null) {
			List chooseFiles = new ArrayList();// 用以查看图片
			for (int i = 0; i < choose_pic_list.size() - 1; i++) {
				chooseFiles.add((FileModel) choose_pic_list.get(i));
			}

			openFile(currentItem, atta, chooseFiles);
		}
	}

	// 递归上传图片
	final void upPics(String mediaid, final int upPosition,
	                  final Handler handler, final int winhandle,
	                  final int failhandle) {
		// Each step handles one position and starts the next only after this one has finished.
		// That happens right away for an image that already has a media id, or from the HTTP
		// success callback otherwise. The last position sends the success message instead of
		// recursing.
		FileModel fileModul = (FileModel) choose_list.get(upPosition);

		// Images that already carry a media id, such as those added by setDefaultPic, are not
		// uploaded again; their existing details are added to listMeidaId.
		if (!StringUtil.isEmpty(fileModul.getMediaId())) {
			MediaUpDetail mediaUpDetail = new MediaUpDetail();
			mediaUpDetail.setmId(fileModul.getMediaId());
			mediaUpDetail.setmDetail(fileModul.getMediaDetail());
			mediaUpDetail.setmType(fileModul.getFileType());
			mediaUpDetail.setmName(fileModul.getFileName());
			listMeidaId.add(mediaUpDetail);
			if (upPosition == choose_list.size() - 1) {// 上传这条任务
				sendSuccessHandler(handler, winhandle);
			} else {// 继续上传下一张图片
				upPics(mediaid, upPosition + 1, handler, winhandle, failhandle);
			}
		} else {// 尚未上传的图片，上传压缩图
			int type = ((FileModel) choose_list.get(upPosition)).getFileType();
			// The file types 100 to 104 are all sent to the server as type 5.
			if (type == 100 ||
					type == 102 ||
					type == 104 ||
					type == 101 ||
					type == 103) {
				type = 5;
			}
			RequestParams params = new RequestParams();
			// The compressed copy is sent if the background thread has already recorded one;
			// otherwise getSmillPath returns the original path.
			params.addBodyParameter(
			                        "attach[" + 0 + "]",
			                        new File(getSmillPath(((FileModel) choose_list
			                                               .get(upPosition)).getFilePath())),
			                        "image/jpeg");

			params.addBodyParameter("type", String.valueOf(type));
			params.addBodyParameter("mediaDetail",
			                        ((FileModel) choose_list.get(upPosition)).getMediaDetail());
			uploadMethod(mediaid, params, upPosition, handler, winhandle,
			             failhandle);
		}

	}

	private void uploadMethod(String strMediaId, RequestParams param,
	                          int upPosition, Handler handler, int winhandle, int failhandle) {
		String url = ContactUrls.buildUploadUrl(mContext, strMediaId);
		// A new request is made for each image from inside the previous one's callback, so the
		// uploads never overlap.
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpMethod.POST, url, param,
		               new RequestCallBack() {

			               // This branch closes the dialog, sends failhandle and shows a toast.
			               @Override
			               public void onFailure(HttpException exception,
			                                     String msg) {
				               sendFailHandler(handler, failhandle);
				               Toast.makeText(mContext, "图片上传失败",
				                              Toast.LENGTH_SHORT).show();

			               }

			               @Override
			               public void onLoading(long total,
			                                     long current,
			                                     boolean isUploading) {

			               }

			               @Override
			               public void onSuccess(ResponseInfo responseInfo) {

				               // The body must be JSON whose ret field is itself a JSON string
				               // holding mediaId. Any parse failure goes to the catch and ends the
				               // whole upload as failed, with no further images tried.
				               String result = (String) responseInfo.result;
				               Log.e("result", result);
				               try {
					               String ret = new JSONObject(result)
					               .getString("ret");
					               String mediaId = new JSONObject(ret)
					               .getString("mediaId");
					               MediaUpDetail mediaUpDetail = new MediaUpDetail();
					               mediaUpDetail.setmId(mediaId);
					               mediaUpDetail
					               .setmDetail(((FileModel) choose_list
					                            .get(upPosition))
					                           .getMediaDetail());
					               mediaUpDetail
					               .setmType(((FileModel) choose_list
					                          .get(upPosition))
					                         .getFileType());
					               // a is the index just after the last slash, so substring(a) is
					               // the bare file name. Example: "/sdcard/x/a.jpg" gives
					               // lastIndexOf 9, so a is 10 and the name is "a.jpg". A path
					               // with no slash gives a = 0 and keeps the whole string.
					               int a = ((FileModel) choose_list
					                        .get(upPosition)).getFilePath()
					               .lastIndexOf("/") + 1;

					               String mCurrentFileName = ((FileModel) choose_list
					                                          .get(upPosition)).getFilePath().substring(a);
					               mediaUpDetail
					               .setmName(((FileModel) choose_list
					                          .get(upPosition))
					                         .getFilePath()
					                         .substring(a));
					               ((FileModel) choose_list
					                .get(upPosition)).setMediaId(mediaId);
					               ((FileModel) choose_list
					                .get(upPosition))
					               .setFileName(mCurrentFileName);
					               // Storing the media id on the FileModel above lets a later
					               // upLoadPics reuse it instead of posting the file again.
					               listMeidaId.add(mediaUpDetail);
					               Log.v("logcat", "result=" + result);
					               if (upPosition == choose_list
					                   .size() - 1) {// 上传这条任务
						               sendSuccessHandler(
						                                  handler,
						                                  winhandle);
					               } else {// 继续上传下一张图片
						               upPics(strMediaId,
						                      upPosition + 1,
						                      handler,
						                      winhandle, failhandle);
					               }
				               } catch (Exception e) {
					               e.printStackTrace();
					               closeDialog();
					               sendFailHandler(handler, failhandle);
					               Toast.makeText(mContext, "图片上传失败",
					                              Toast.LENGTH_SHORT).show();
				               }

			               }

		               });
	}

	// 设置图片更改后的视图
	public void NotifyAttchmentListGridViewChanage() {
		// The adapter is handed a new list holding the same items, not choose_pic_list itself.
		List str = new ArrayList();
		str.addAll(choose_pic_list);
		gv_adapter.updateFiles(str);
	}

	// 添加图片
	public void addAttchment() {
		// The current paths, without the placeholder, go to the picker as its preselection.
		// onSelectPicResult expects the returned list to start with these same paths.
		if (!isMaxCount()) {// 没超限

			ImageSelector.open((Activity) mContext, maxCount,
			                REQUEST_CODE_CHOOSE_PIC, get_Pic_pathlist(),
			                onlyCamera,key,isYuantu);
		}
	}

	// 关闭dialog
	protected void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 删除指定图片
	protected void delItemFile(int position) {
		choose_pic_list.remove(position);
		NotifyAttchmentListGridViewChanage();
	}

	// 返回当前所有图片
	public List getAllChooseFile() {
		List allChooseFile = new ArrayList();
		// Returns a new list, so upLoadPics can remove the placeholder without changing the grid's
		// list.
		allChooseFile.addAll(0, choose_pic_list);
		return allChooseFile;
	}

	// 返回添加图片数量
	public int getChooseAttchCount() {
		// Minus one for the placeholder. Example: two images plus the placeholder give 2.
		return choose_pic_list.size() - 1;
	}

	public ArrayList getListMeidaId() {
		return listMeidaId;
	}

	// 根据原图获取压缩图路径，没有压缩图时返回原图路径
	public String getSmillPath(String bigBitmapPath) {
		String result = bigBitmapPath;
		// The lookup is done under the lock because the compression thread may be writing the map.
		// Until that thread has finished an image, the original path is returned, so an upload
		// started right after picking can send the uncompressed file.
		synchronized (GET_SMALL_PIC_LOCK) {
			if (smallBitmap_pathlist.containsKey(bigBitmapPath)) {
				result = (String) smallBitmap_pathlist.get(bigBitmapPath);
			} else {
				result = bigBitmapPath;
			}
		}
		return result;
	}

	// 返回所有图片路径
	public ArrayList get_Pic_pathlist() {
		ArrayList get_Pic_pathlist = new ArrayList();
		for (int i = 0; i < choose_pic_list.size(); i++) {
			get_Pic_pathlist.add(i, ((FileModel) choose_pic_list.get(i))
			                     .getFilePath());
		}
		// Drops the last path, which belongs to the placeholder. This needs choose_pic_list to be
		// non-empty, or remove(-1) throws.
		get_Pic_pathlist.remove(get_Pic_pathlist.size() - 1);
		return get_Pic_pathlist;
	}

	// 隐藏图片
	public void hidePicLayout() {
		gv_attchment.setVisibility(View.GONE);
		resetData();
	}

	public void initAttchGridView(GridView gv_view) {

		/*
		 * 初始化图片gridview
		 */
		choose_pic_list.clear();
		gv_attchment = (MyGridView) gv_view;
		gv_attchment.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// An empty path with type 1 marks the placeholder. It is added last so that it stays at
		// the end of the grid.
		FileModel file = new FileModel("", 1);// 主要用来区分这是添加按钮
		choose_pic_list.add(choose_pic_list.size(), file);
		gv_adapter = new FileAdapter((Activity) mContext, choose_pic_list,
		                             mHandler);
		gv_attchment.setAdapter(gv_adapter);
	}

	// 判断是否超限
	public boolean isMaxCount() {
		boolean isMax;
		// Example: with maxCount 8 and eight images picked, 8 >= 8, so a toast showing the limit
		// appears and the picker is not opened.
		if (getChooseAttchCount() >= maxCount) {
			ToastUtils.show(mContext, mContext
			                .getString(R.string.string_attch_ismax) + maxCount+"张");
			isMax = true;
		} else {
			isMax = false;
		}
		return isMax;
	}

	// 获取选中后图片，更新
	public void onSelectPicResult(final List Pic_pathlist) {
		// addStart is the number of images already shown. Only entries from that index on in the
		// returned list are new. Example: 2 shown and 5 returned means indexes 2 to 4 are
		// compressed and inserted.
		int addStart = get_Pic_pathlist().size();
		File file = new File(tempTaskPath);
		file.mkdirs();
		final int picNum = addStart;
		// Compression runs off the calling thread, and the map is only read or written under the
		// lock. The 0.5f is passed straight through to ImageUtil.getThumbPicPath.
		new Thread() {
			public void run() {

				for (int i = picNum; i < Pic_pathlist.size(); i++) {
					boolean hasSmall;
					synchronized (GET_SMALL_PIC_LOCK) {
						hasSmall = smallBitmap_pathlist
						    .containsKey(Pic_pathlist.get(i));
					}
					if (!hasSmall) {
						String compressPicPath = ImageUtil
						.getThumbPicPath(
						                 (String) Pic_pathlist.get(i),
						                 0.5f);
						synchronized (GET_SMALL_PIC_LOCK) {
							smallBitmap_pathlist
							.put((String) Pic_pathlist.get(i),
							     compressPicPath);
						}
					}
				}
			}
		}.start();
		for (int i = addStart; i < Pic_pathlist.size(); i++) {
			FileModel fileMod = new FileModel(
			                                  (String) Pic_pathlist.get(i), 1);
			// Inserting at index i puts each new image before the placeholder, which moves one
			// place right each time.
			choose_pic_list.add(i, fileMod);
		}
		gv_adapter.updateFiles(choose_pic_list);
	}

	// 重置数据
	public void resetData() {
		choose_pic_list.clear();
		synchronized (GET_SMALL_PIC_LOCK) {
			smallBitmap_pathlist.clear();// 压缩后的文件路径
			listMeidaId.clear();// 转化成的媒体ID
			choose_list.clear();// 选择要上传的图片
			smallBitmap_pathlist.clear();// 压缩后图片的存放处
		}
		// The placeholder is added back after the clear, so the grid still offers the add item.
		FileModel file = new FileModel("", 1);// 主要用来区分这是添加按钮
		choose_pic_list.add(file);
		gv_adapter.updateFiles(choose_pic_list);
	}

	public void sendFailHandler(Handler thisHandler, int FailWhat) {
		// The progress dialog given to upLoadPics is closed before the caller is told.
		// sendSuccessHandler does the same with the success code.
		closeDialog();
		Message m = thisHandler.obtainMessage();
		m.obj = this.key;
		m.what = FailWhat;
		thisHandler.sendMessage(m);
	}

	public void sendSuccessHandler(Handler thisHandler, int sendWhat) {
		closeDialog();
		Message m = thisHandler.obtainMessage();
		m.obj = this.key;
		m.what = sendWhat;
		thisHandler.sendMessage(m);
	}

	/**
	 * Each map needs media_id, m_name, imgUrl and m_type. m_type must be a decimal string, or
	 * parseInt throws.
	 */
	public void setDefaultPic(List path) {
		if (path == null || path.size() == 0) {
			return;
		}
		// The list is walked from the end and each entry is inserted at index 0, so the order is
		// kept. Example: [A, B] inserts B and then A, giving A, B ahead of any existing items.
		for (int i = path.size() - 1; i >= 0; i--) {
			Map fileMap = (Map) path.get(i);
			String mediaId = (String)fileMap.get("media_id");
			String fileName = (String)fileMap.get("m_name");
			int fileType = Integer.parseInt((String)fileMap.get("m_type"));
			String imgUrl = (String)fileMap.get("imgUrl");
			FileModel fileMode = new FileModel(imgUrl, fileType,mediaId,fileName);
			choose_pic_list.add(0,fileMode);
		}
		gv_adapter.updateFiles(choose_pic_list);
	}

	public void setOnlyCamera(boolean onlyCamera) {
		this.onlyCamera = onlyCamera;
	}
	public void setYuantu(boolean isYuantu) {
		this.isYuantu = isYuantu;
	}
	// 显示或隐藏图片
	public void showOrHidePicLayout() {
		// Hiding also calls resetData, so every picked image and every upload result is cleared.
		if (gv_attchment.getVisibility() == View.VISIBLE) {
			hidePicLayout();
		} else {
			gv_attchment.setVisibility(View.VISIBLE);
		}
	}

	public void upLoadPics(String strMediaId, Handler mHandler, int winhandle,
	                       Dialog mDialog) {
		// Delegates with -1 as the failure message code.
		upLoadPics(strMediaId, mHandler, winhandle, -1, mDialog);

	}

	/***
	 * 上传图片
	 * @param strMediaId
	 *            接口后缀
	 * @param mHandler
	 *            句柄
	 * @param winhandle
	 *            上传图片成功时发送的消息what
	 * @param failhandle
	 *            上传图片失败时发送的消息what
	 */
	public void upLoadPics(String strMediaId, Handler mHandler,
	                       int winhandle, Integer failhandle, Dialog mDialog) {

		// The new dialog is stored first, so closeDialog here acts on the dialog from this call.
		this.progressDialog = mDialog;
		// With no connection, the failure message is sent at once and nothing is uploaded.
		if (!NetWorkUtil.isConnected(mContext)) {
			sendFailHandler(mHandler, failhandle);
			Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// Cleared here so that listMeidaId holds only this run's results.
		listMeidaId.clear();
		choose_list = getAllChooseFile();
		// The last element is expected to be the placeholder.
		choose_list.remove(choose_list.size() - 1);// 去掉最后的添加按钮
		if (choose_list.size() == 0) {// 没有图片需要上传，直接返回成功

			sendSuccessHandler(mHandler, winhandle);
		} else {
			// listMeidaId was cleared just above, so upPics always starts at position 0.
			if (choose_list.size() > listMeidaId.size()) {
				upPics(strMediaId, listMeidaId.size(), mHandler, winhandle,
				       failhandle);
			} else {
				sendSuccessHandler(mHandler, winhandle);
			}
		}

	}

}
