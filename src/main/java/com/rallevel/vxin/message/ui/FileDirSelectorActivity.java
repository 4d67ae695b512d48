/*
 * Lets the user pick one of three storage roots and opens FileSelectorActivity for it with request
 * code 100, sending the current selection along. When that activity returns result code 1000, the
 * paths it sends back replace this screen's selection, and the size total and the done button are
 * refreshed. When the child reports finish=true, or the done button here is pressed, each selected
 * path becomes an OfficeFileItem (name, path, type from its extension, formatted size). The list
 * is returned as "OfficeFileModel_List" with RESULT_OK. The selection list is the state carried
 * back and forth on each round trip.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.utils.CommonUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

public class FileDirSelectorActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Absolute path strings; onActivityResult replaces the whole list with the one the child
	 * returns rather than merging into it.
	 */
	ArrayList selectedFiles = new ArrayList(); // 已选文件
    private LinearLayout backLayout;
    private LinearLayout rightTextMenu;
    private LinearLayout rightImageMenu;
    private TextView titleView;
    private TextView rightTextOption;
    private TextView downfileDirView;
    private TextView phoneInDirView;
    private TextView phoneOutDirView;
    private TextView selectFileSizeView;
    private Button sendButton;
    
    /**
     * Static, so one value is shared by every instance; onCreate sets it from the MAX_NUM extra,
     * and it stays -1 when the extra is absent.
     */
    public static int maxNum = -1;
    
    private void initTitleBar() {
        backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
        rightImageMenu = (LinearLayout) this.findViewById(R.id.ll_right_image_menu);
        rightTextMenu = (LinearLayout) this.findViewById(R.id.ll_right_text_menu);
        rightTextOption = (TextView) this.findViewById(R.id.tv_right_text_option);
        titleView = (TextView) this.findViewById(R.id.tv_title);

        rightImageMenu.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);
        rightTextOption.setText("取消");

        titleView.setText("选择文件");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both back and cancel finish without calling setResult, so the caller receives
        // RESULT_CANCELED and no file list.
        rightTextMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    
    /**
     * ORs the translucent-status bit into the window flags or masks it out, then writes the
     * attributes back so the change takes effect.
     */
    @TargetApi(19)
    private void setWindowFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The label goes as "type_value", and the child matches it against the same string resources
     * to choose its home directory; "data" lets the child mark files already chosen.
     */
    private void startFileSelector(String type_value) {
    	Intent intent = new Intent(this, FileSelectorActivity.class);
        intent.putExtra("type_value", type_value);
        intent.putStringArrayListExtra("data", selectedFiles);
        startActivityForResult(intent, 100);
	}
    
    /**
     * File.length() returns 0 for a path that no longer exists, so a deleted file adds nothing;
     * e.g. files of 1000 and 500 bytes give a formatted 1500 and the label "完成(2)".
     */
    private void updateSelectionInfo(ArrayList selectedFiles) {
    	long totalSize = 0;
		for(Object obj : selectedFiles){
			File file = new File((String) obj);
			if(file != null) totalSize += file.length();
		}
		
		String sizeStr = CommonUtil.formatFileSize(totalSize);
		
		selectFileSizeView.setText("已选择" + sizeStr);
	 	int selectedNum = selectedFiles.size();
	 	
        // With nothing selected the button is greyed and made unclickable, so finishWithResult
        // cannot be reached through it.
        if (selectedNum == 0) {
        	sendButton.setBackgroundResource(R.drawable.file_send_unclickable);
        	sendButton.setClickable(false);
        }
        else {
        	sendButton.setBackgroundResource(R.drawable.file_send);
        	sendButton.setClickable(true);
        }
        sendButton.setText("完成" + "(" + selectedNum + ")");
    }
    
    /**
     * 按文件后缀获取文件类型
     * @param fullfileName 文件路径
     * @return 文件类型，未匹配时为-1
     */
    private int getFileType(String fullfileName) {
    	int fileType = -1;
    	if(fullfileName == null) return fileType;
    	// Suffix matching is case-sensitive: "a.docx" gives 1, "a.txt" gives 4, while "A.DOC" or
    	// "a.pdf" give -1.
    	if(fullfileName.endsWith(".doc") || fullfileName.endsWith(".docx")){
    		fileType = 1;
    	}else if(fullfileName.endsWith(".ppt") || fullfileName.endsWith(".pptx")){
    		fileType = 2;
    	}else if(fullfileName.endsWith(".xls") || fullfileName.endsWith(".xlsx")){
    		fileType = 3;
    	}else if(fullfileName.endsWith(".txt")){
    		fileType = 4;
    	}
    	
    	return fileType;
    }

    private void bindViews() {
    	downfileDirView = (TextView) findViewById(R.id.downfile_dir);
        phoneInDirView = (TextView) findViewById(R.id.phone_in_dir);
        phoneOutDirView = (TextView) findViewById(R.id.phone_out_dir);
        selectFileSizeView = (TextView) findViewById(R.id.selectFileSize);
        sendButton = (Button) findViewById(R.id.fileSend);
        
        downfileDirView.setOnClickListener(this);
        phoneInDirView.setOnClickListener(this);
        phoneOutDirView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only this screen's own request (100) with the child's custom code 1000 is handled;
    	// everything else goes straight on to super.
    	if(requestCode == 100 && resultCode == 1000 && data!=null){
    		ArrayList<String> selectedFiles2 = data.getStringArrayListExtra("data");
    		boolean finish = data.getBooleanExtra("finish", false);
    		// A missing "data" list keeps the previous selection instead of clearing it.
    		if(selectedFiles2 != null) {
    			selectedFiles = selectedFiles2;
        		updateSelectionInfo(selectedFiles);
    		}
    		
    		// The child sets finish when its own done button is pressed, so a single tap closes
    		// both screens and delivers the result.
    		if(finish){
    			finishWithResult();
    		}
    		
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.downfile_dir) {
			// The two external-storage roots need mounted media; the internal root opens without
			// this check.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				startFileSelector(getString(R.string.fileselector_downfiledir));
			}else{
				Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_LONG).show();
			}
		} else if (i == R.id.phone_in_dir) {
			startFileSelector(getString(R.string.fileselector_phone_in_dir));
		} else if (i == R.id.phone_out_dir) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				startFileSelector(getString(R.string.fileselector_phone_out_dir));
			}else{
				Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_LONG).show();
			}
		} else if (i == R.id.fileSend) {
			finishWithResult();
		} 

	}
	
	/**
	 * With an empty selection the screen finishes without setResult, so the caller sees a
	 * cancellation.
	 */
	final void finishWithResult() {
		if (selectedFiles.size() > 0) {
			ArrayList<OfficeFileItem> results = new ArrayList<OfficeFileItem>();
			for (Object model : selectedFiles) {
				String path = (String) model;
				File file = new File(path);
				OfficeFileItem m = new OfficeFileItem(file.getName(), path, getFileType(path), CommonUtil.formatFileSize(file.length()));
				results.add(m);
			}
			Intent intent = new Intent();
			intent.putExtra("OfficeFileModel_List", results);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

    /**
     * On API 19 and later the status bar is made translucent first; a tint in the title bar colour
     * is then drawn behind it.
     */
    public void setStatusBarTint(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowFlag(act, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(act);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlebar_bg);
    }


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Any restore from saved state closes the screen instead of rebuilding it, because the
		// selection is never written to outState.
		finish();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar and bindViews look up their views.
		setContentView(R.layout.activity_filedirselector);
		setStatusBarTint(this);
		maxNum = getIntent().getIntExtra("MAX_NUM", -1);
		initTitleBar();
		bindViews();
	}
}
