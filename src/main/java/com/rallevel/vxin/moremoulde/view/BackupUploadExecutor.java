/*
 * Uploads a backup file to the portal host through PersonPostsHandle on a ProgressExecutor, then
 * parses the JSON reply in doResult. A retcode of "0" yields a mediaId, from which a CloudBackup
 * record is built and registered through BackupHelper.uploadBackup; when that registration
 * succeeds, restoreMessages runs. Every failure path closes the shared dialog and shows the same
 * retry toast.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.app.cache.model.CloudBackup;
import com.app.cache.model.GroupSection;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class BackupUploadExecutor extends ProgressExecutor {
    private final File file;
    final CloudBackupActivity activity;
    BackupUploadExecutor(CloudBackupActivity activity, Context context, File file) {
        super(context);
        this.activity = activity;
        this.file = file;
    }

    @Override
    public Object execute() throws JSONException {
        return uploadBackup();
    }

    public String uploadBackup() throws JSONException {
        // The GPS value is sent as JSON text with empty X and Y fields.
        JSONObject gps = new JSONObject();
        gps.put("X", "");
        gps.put("Y", "");
        String gpsString = gps.toString();
        String imsiString = AppConfig.getIMSI(activity.context);
        String imeiString = AppConfig.getIMEI(activity.context);
        String tokenString = AppConfig.getToken(activity.context);
        String mobileString = AppConfig.getMobile(activity.context);

        // The raw reply string is returned as-is; parsing happens later in handleUploadResult on
        // the result side.
        String result = PersonPostsHandle.uploadIp(
                AppConfig.getPortalHost(), mobileString, "", "", tokenString,
                imsiString, imeiString, gpsString, file, 5, null);

        return result;
    }

    @Override
    public void doResult(Object result) {
        handleUploadResult((String) result);
    }

    public void handleUploadResult(String result) {
        Log.d("logcat", "云备份result：" + result);
        JSONObject jsonObj;
        try {
            // A null or non-JSON result throws here and lands in the catch block, which gives the
            // same toast as a rejected upload.
            jsonObj = new JSONObject(result);
            String retcode = new StringBuilder(String.valueOf(jsonObj.getString("retcode")))
                    .toString();
            Log.v("logcat", "云备份result:" + result);
            // Deletion happens before the retcode check, so the local file is removed whatever the
            // server answered; file.getName() below still works because the File object keeps its
            // path.
            file.delete();
            if ("0".equals(retcode)) {
                // The "ret" field holds a JSON string, so it is parsed a second time to reach
                // mediaId.
                String mediaId = new JSONObject(jsonObj.getString("ret")).getString("mediaId");
                CloudBackup record = new CloudBackup();

                record.setMediaId(mediaId);
                record.setFilename(file.getName());
                record.setMobile(AppConfig.getMobile(activity.context));
                record.setImei(AppConfig.getIMEI(activity.context));
                record.setOs(new StringBuilder(String.valueOf(Build.MANUFACTURER))
                        .append(" ").append(Build.MODEL).toString());
                record.setType(activity.type);
                GroupSection dataObj = BackupHelper.uploadBackup(activity.context, record);
                // Only a title of "1" counts as success; any other title falls through to the
                // failure toast below.
                if (dataObj.getTitle().equals("1")) {
                    activity.restoreMessages();
                    DialogFactory.dismissDialog();
                    return;
                }
            }
            DialogFactory.dismissDialog();
            Toast.makeText(activity.context, "云备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            DialogFactory.dismissDialog();
            Toast.makeText(activity.context, "云备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
