/*
 * Uploads a picked image for the current cover slot and writes the server's answer back into
 * activity.pics. execute calls upload, which sends the file along with a JSON coordinate string.
 * doResult hands the response text to handleUploadResult. The activity must set currentIndex to
 * the target slot before the result arrives, and handleUploadResult resets it to -1 afterwards.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCardPicTask extends ProgressExecutor{
final EditCoverActivity activity;

    private final String filePath;

	
	UploadCardPicTask(EditCoverActivity activity,Context context, String filePath) {
		super(context);

		this.activity = activity;
        this.filePath = filePath;
	}

	public String upload() throws JSONException {
		File file = new File(filePath);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("X", activity.longitude);
		jsonObj.put("Y", activity.latitude);
		// The sequence is the tapped slot as a string; for example, selectedIndex 4 gives
		// "sequence":"4".
		jsonObj.put("sequence", activity.selectedIndex+"");
		String coor = jsonObj.toString();
		String response = PersonPostsHandle.uploadCardIp(
				AppConfig.getPortalHost(), activity.userMobile, activity.toId, activity.picType,
				activity.token,activity.imsi, activity.imei,coor,
				file, 1, null);
        return response;
	}

	@Override
	public Object execute() throws JSONException {
		return upload();
	}

	@Override
	public void doResult(Object result) {
		handleUploadResult((String)result);
	}
	public void handleUploadResult(String result) {
		Log.d("logcat","上传名片图片result："+result);
		try {
			// A non-JSON response, or a missing retcode, ret or mediaId, throws and ends in
			// failed().
			JSONObject res = new JSONObject(result);
			String retcode = res.getString("retcode") + "";
			Log.v("logcat", "上传图片result:" + result);

			if ("0".equals(retcode)) {

				// ret holds JSON text rather than a nested object, so it is read as a string and
				// parsed again.
				JSONObject obj = new JSONObject(res.getString("ret"));
				String mediaId = obj.getString("mediaId");
				// 0只显示文本，1显示图片，2显示动态地图

				activity.pics.get(activity.currentIndex).setSelected("n");
				// The display URL is tempPath followed by the new id; for example, mediaId m1
				// gives tempPath + "m1".
				activity.pics.get(activity.currentIndex).setUrl(activity.tempPath +mediaId);
				activity.pics.get(activity.currentIndex).setMediaId(mediaId);
                // Slot 4 on a company card gets the map mode; every other slot gets the picture
                // mode.
                if(activity.isCompany&&activity.selectedIndex==4){
                    activity.pics.get(activity.currentIndex).setMode(2);
                }else{
                    activity.pics.get(activity.currentIndex).setMode(1);
                }
				// Success only raises the refresh flag; unlike failed(), it does not notify the
				// adapter itself.
				activity.needRefresh=true;
			} else {
				// An empty mediaId puts the slot back to the
				// state the click and delete listeners read as "no picture".
				failed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed();
		}
		// This reset runs after both success and failure.
		activity.currentIndex = -1;
	}

	/** Tells of the failed upload and puts the slot back to "no picture". */
	private void failed() {
		Toast.makeText(activity.getBaseContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
		activity.pics.get(activity.currentIndex).setUrl("");
		activity.pics.get(activity.currentIndex).setMediaId("");
		activity.pics.get(activity.currentIndex).setSelected("n");
		activity.pics.get(activity.currentIndex).setMode(0);
		activity.coverAdapter.notifyDataSetChanged();
	}

}
