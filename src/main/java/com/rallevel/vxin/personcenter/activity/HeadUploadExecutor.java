/*
 * Uploads a new avatar image file for EditMyCardActivity. execute sends the file at imagePath
 * through PersonPostsHandle.upload with the activity's mobile, token, imsi and imei, and returns
 * the response text. doResult parses that text as JSON. On retcode "0" it records the path, the
 * headChanged flag and the returned mediaId on the activity and shows the image in the avatar
 * view. Failure codes and parse errors each end in a toast and a log entry.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.widget.Toast;

import com.b.a.a.cache.ApiUrls;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class HeadUploadExecutor extends ProgressExecutor {
	final EditMyCardActivity activity;
	private final String imagePath;
	HeadUploadExecutor(EditMyCardActivity activity,Context context,String imagePath){
		super(context);
		this.activity = activity;
		this.imagePath = imagePath;
	}

	public String uploadHead() throws JSONException {
		
		File file = new File(imagePath);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("X", "");
		jsonObject.put("Y", "");
		jsonObject.put("sequence", "");
		
		String revirc = jsonObject.toString();
		
		String phone = activity.mobile;
		String result = PersonPostsHandle.upload(ApiUrls.uploadHeadPortraitUrl(), activity.mobile,
				phone, "2", activity.token, activity.imsi, activity.imei, "", file,
				1, null);
		return result;
	}

	public void handleUploadResult(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);

			// getString throws if retcode is missing, and the catch below turns that into the
			// exception toast.
			String retcode = jsonObject.getString("retcode") + "";

			LogManager.logWithErrorFlag(EditMyCardActivity.className, "upload", "上传图片result:" + result,false);
			if ("0".equals(retcode)) {
				activity.avatarPath = imagePath;
				activity.headChanged = true;
				// The ret field holds JSON as text, which is parsed a second time to read mediaId.
				JSONObject subResult = new JSONObject(jsonObject.getString("ret"));
				activity.mediaId = subResult.getString("mediaId");
				ImageUtils.showHeadImg(activity.mContext, "",
						imagePath, activity.iv_user_icon, null, R.drawable.n_default_head_install);
			} else {
				LogManager.log(EditMyCardActivity.className, "upload", "上传头像失败。");
				Toast.makeText(activity.mContext, "上传图片失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity.mContext, "上传图片异常",
					Toast.LENGTH_SHORT).show();
			LogManager.log(EditMyCardActivity.className, "upload", "上传头像：" + e.getMessage());
		}
	}
	@Override
	public void doResult(Object result) {
		handleUploadResult((String)result);
	}

	@Override
	public Object execute() throws JSONException {
		return uploadHead();
	}

}
