/*
 * Full-screen pager that shows either local picture files (pic_type 1, paths copied from Bimp.drr)
 * or network pictures (pic_type 0, PicModel list from the "piclist" extra). onCreate runs in a
 * fixed order. readIntentExtras sets the modes, and initTitleBar finds titleView before initPages
 * writes "n/total" into it. initPages creates one TouchImageView per picture and loads the current
 * one; initViewPager then binds the pages and loadPictures fills the rest. The bottom bar mode
 * decides whether the screen returns a send flag, an edited selection (also written back to
 * Bimp.drr) or only shows sender information.
 */
package com.rallevel.vxin.personcenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.pic.Bimp;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.TouchImageView;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.message.utils.DBConstants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理类
 * 
 */
public class PhotoBigActivity extends BaseActivity2 implements OnClickListener {

	private LinearLayout backLayout;
	private LinearLayout rightMenuLayout;
	private ViewPager viewPager;

	private boolean canDownload = false;
	private boolean canSend = false;
	
	public Context context;

	/**
	 * bottomMode 2, 3 and 4 each show a different bottom bar; the default 1, or any other value,
	 * shows none. currentItem is the index of the first page shown.
	 */
	int bottomMode,currentItem;//bottom bar mode
	/**
	 * When true, network pictures load from getpic_path_B through loadPicAt instead of
	 * getPic_url_B.
	 */
	boolean fromMediaId = false;

	/**
	 * Height in dp reserved below each image when sizing the page views.
	 */
	float bottomDp = 68f;
	
	int picType = 0;   // 0网络图片  1手机本地图片
	public Bitmap bitmap;   //缓冲图片
	
	/**
	 * One TouchImageView per picture, at the same index as selectedPics or picModels; the pager
	 * adapter receives this list.
	 */
	ArrayList pageViews = new ArrayList();
	
	public ArrayList picModels = new ArrayList();   //网络图片Url列表 
	/**
	 * In local mode this is a copy of Bimp.drr; deletions here reach Bimp.drr only through
	 * finishWithSelection.
	 */
	public List selectedPics = new ArrayList(); // 手机本地图片选中路径列表
	public List picUrlsB = new ArrayList();//网络图片大图列表
	public List picUrlsS = new ArrayList();//网络图片小图列表

	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);

	public TextView tipsView;
	public BitmapUtils bitmapUtils;


	TextView titleView;
	PhotoPagerAdapter pagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		context = this;

		this.setupStatusBar(this);
		
		initBitmapUtils();
		readIntentExtras();
		
		initTitleBar();
		
		FileConfig.createInitDir();
		
		initPages();
		
		setupBottomBar();
		
		initViewPager();
		
		loadPictures();
	}

		
	 /**
	  * Must run after initPages so the adapter gets the filled pageViews; setCurrentItem then
	  * opens the requested page.
	  */
	 private void initViewPager() {
		 viewPager = (ViewPager) findViewById(R.id.viewpager);
		 viewPager.setOnPageChangeListener(pageChangeListener);
		 pagerAdapter = new PhotoPagerAdapter(this, pageViews);
		 viewPager.setAdapter(pagerAdapter);
		 viewPager.setCurrentItem(currentItem);
	 }
	 
	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves every other window flag as it
	 * was.
	 */
	@TargetApi(19)
	private void setStatusBarTranslucent(Activity activity,
			boolean makeTranslucent) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (makeTranslucent) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * Defaults: bottom_layout 1, CurrentItem 0, pic_type 0. picModels is replaced by the "piclist"
	 * extra, so network mode and bottom mode 4 need that extra.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		bottomMode = intent.getIntExtra("bottom_layout", 1);
		currentItem = intent.getIntExtra("CurrentItem", 0);
		fromMediaId = intent.getBooleanExtra("download_from_media_id", false);
		
		canDownload = intent.getBooleanExtra("can_download", false);
		canSend = intent.getBooleanExtra("can_send", false);
		picType = intent.getIntExtra("pic_type", 0);
		
		picModels = (ArrayList) intent.getSerializableExtra("piclist");
	}
	
	/**
	 * In mode 3 the button reads "完成(n)". initPages has already run, so for three local pictures
	 * it shows "完成(3)"; in network mode n is 0.
	 */
	private void setupBottomBar() {
		// 根据 bottomMode 设置不同的模式
		if (bottomMode == 3) {
			TextView textView = (TextView) findViewById(R.id.photo_bt_enter);
			textView.setVisibility(View.VISIBLE);
			textView.setText("完成" + "(" + selectedPics.size() + ")");
			textView.setOnClickListener(this);
		} else if (bottomMode == 2) {
			RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
			rLayout.setVisibility(View.VISIBLE);
			Button button = (Button) findViewById(R.id.btn_photo_enter);
			button.setOnClickListener(this);
			findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		} else if (bottomMode == 4) {
			// 仅仅显示用户信息
			tipsView = (TextView) findViewById(R.id.photo_tips);
			// Mode 4 reads picModels at currentItem, so the list must be present and the index in
			// range.
			tipsView.setVisibility(View.VISIBLE);
			PicModel currentPicModel = (PicModel) picModels
					.get(currentItem);
			tipsView.setText(currentPicModel.getMsg_who() + "\n"
					+ currentPicModel.getMsg_time());
		}
	}

	
	private void loadPictures() {
		String downloadFileName;
		// 本地图片：加载当前页以外的图片
		if (picType == 1) {
			// The current page was loaded by initPages, so only the other indexes are loaded here.
			for (int i = 0; i < selectedPics.size(); i++) {
				if (currentItem != i) {
					bitmapUtils.display((TouchImageView) pageViews.get(i),
							(String) (selectedPics.get(i)),
							new PhotoLoadCallBack(this));
				}
			}// end for
		} else if (picType == 0) {
			// Preloads up to five pages on each side, nearest first. loadPicAt drops out-of-range
			// positions, so with currentItem 0 and three pictures only 1 and 2 load. Pages farther
			// than five away keep the default image.
			if (fromMediaId) {
				loadPicAt(currentItem + 1);
				loadPicAt(currentItem - 1);
				loadPicAt(currentItem + 2);
				loadPicAt(currentItem - 2);
				loadPicAt(currentItem + 3);
				loadPicAt(currentItem - 3);
				loadPicAt(currentItem + 4);
				loadPicAt(currentItem - 4);
				loadPicAt(currentItem + 5);
				loadPicAt(currentItem - 5);
				
			} else {
				// Offline, the small URLs are tried for every page, including the current one,
				// with a local file named after each URL's mediaId parameter; "...mediaId=abc"
				// gives "abc.jpg" under DBConstants.PicPath.
				if (!NetWorkUtil.isConnected(this)) {
					Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
					// 加载缓存图
					for (int i = 0; i < picUrlsS.size(); i++) {
						// picUrlsS is filled only in the non-mediaId branch of initPages, which is
						// the only path that reaches this loop.
						downloadFileName = StringUtils
								.getUrlParamVal((String) picUrlsS.get(i),
										"mediaId")
								+ ".jpg";
						ImageUtils.show(context, (String) picUrlsS.get(i),
								DBConstants.PicPath + downloadFileName,
								(TouchImageView) pageViews.get(i),
								null, R.drawable.n_photo_default,
								R.drawable.n_photo_default,
								new PhotoLoadCallBack(this));
					}
				} else {
					// 加载网络图片
					for (int i = 0; i < picModels.size(); i++) {
						// initPages has already loaded the current page into the same file
						if (i == currentItem) {
							continue;
						}
						PicModel pic_i = (PicModel) picModels
								.get(i);
						downloadFileName = StringUtils
								.getUrlParamVal(pic_i.getPic_url_B(),
										"mediaId")
								+ ".jpg";
						ImageUtils.show(context, pic_i.getPic_url_B(),
								DBConstants.PicPath + downloadFileName,
								(TouchImageView) pageViews.get(i),
								null, R.drawable.n_photo_default,
								R.drawable.n_photo_default,
								new PhotoLoadCallBack(this));
					}
				}
			}
		}
	}
	
	private void initPages() {
		//本地手机图片处理
		if (picType == 1) {
			// Copies the shared Bimp.drr list, so deleting a page does not change Bimp.drr until
			// the screen finishes with a selection.
			selectedPics.addAll(Bimp.drr);
			for (int i = 0; i < selectedPics.size(); i++) {
				// When this.bitmap is null, each page shows n_photo_default until its picture
				// loads.
				TouchImageView touchImageView = (TouchImageView) createPageView(this.bitmap);
				pageViews.add(touchImageView);
				if (currentItem == i) {
					bitmapUtils.display(touchImageView,
							(String) (selectedPics.get(i)),
							new PhotoLoadCallBack(this));
				}
			}
			// For currentItem 2 of 5 pictures the title reads "3/5".
			titleView.setText((currentItem + 1) + "/" + selectedPics.size());
		} else if (picType == 0) { //网络图片处理
			if (fromMediaId) {
				for (int i = 0; i < picModels.size(); i++) {
					TouchImageView touchImageView=(TouchImageView) createPageView(this.bitmap);
					pageViews.add(touchImageView);
					if (currentItem == i) {
						loadPicAt(i);
					}
				}//end for
			}//end if 
			else{
				// picUrlsB is recreated, while picUrlsS keeps its entries and is appended to, both
				// in picModels order.
				picUrlsB = new ArrayList();
				for (int i = 0; i < picModels.size(); i++) {
					PicModel pic_i = (PicModel) picModels.get(i);
					picUrlsB.add(pic_i.getPic_url_B());
					picUrlsS.add(pic_i.getPic_url_S());
					TouchImageView touchImageView = (TouchImageView) createPageView(this.bitmap);
					pageViews.add(touchImageView);	
					// Only the current page loads here; loadPictures handles the others after the
					// pager is set up.
					if (currentItem == i) {
						String downloadFileName = StringUtils.getUrlParamVal(pic_i
								.getPic_url_B(),"mediaId")+ ".jpg";
						ImageUtils.show(context, pic_i.getPic_url_B(),
								DBConstants.PicPath + downloadFileName,
								touchImageView,
								null, R.drawable.n_photo_default,
								R.drawable.n_photo_default,
								new PhotoLoadCallBack(this));
					}
				}
			}
			titleView.setText((currentItem + 1) + "/" + picModels.size());
		}
	}

	private void initBitmapUtils() {
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		// Loading and failure both show the same default picture.
		bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
	}

	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		// INVISIBLE keeps the menu's space in the title bar while hiding it.
		rightMenuLayout.setVisibility(View.INVISIBLE);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		backLayout.setOnClickListener(new PhotoCloseClickListener(this));
	}

	/**
	 * Writes the remaining selection back into Bimp.drr and returns it under "pic_list" with
	 * RESULT_OK. The cast works because selectedPics was created as an ArrayList.
	 */
	private void finishWithSelection() {
		clearPicList();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Bimp.drr.clear();
		Bimp.drr.addAll(selectedPics);
		bundle.putStringArrayList("pic_list", (ArrayList) selectedPics);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void clearPicList() {
		// picModels is null when the "piclist" extra was absent.
		if (picModels != null) {
			picModels.clear();
		}
	}
	
	/**
	 * Field initializers run before onCreate, so the listener exists when initViewPager installs
	 * it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

	/**
	 * 根据内容生成pageView
	 * <p>
	 * 描述：内容为一个imageView
	 * 
	 * @param bitmap 缓冲图，为空时显示默认图片
	 * @see {@link #pageViews}
	 */
	private View createPageView(Bitmap bitmap) {
		TouchImageView touchImageView = new TouchImageView(this);
		if (bitmap != null) {
			touchImageView.setImageBitmap(bitmap);
		} else {
			touchImageView.setImageResource(R.drawable.n_photo_default);
		}
		touchImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The image area is the full screen width by the screen height minus bottomDp in pixels;
		// for a height of 1920 and a dip2px result of 204 it is 1716 tall.
		touchImageView.initImageView(DensityUtil.getwidth(this),
				DensityUtil.getheight(this) - DensityUtil.dip2px((int) bottomDp, this));
		return touchImageView;
	}

	/**
	 * Applies the same full-size layout and image bounds as createPageView to an existing page
	 * with a new bitmap.
	 */
	View fillPageView(TouchImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.initImageView(DensityUtil.getwidth(this),
				DensityUtil.getheight(this) - DensityUtil.dip2px((int) bottomDp, this));
		return view;
	}
	
    /**
     * Positions outside picModels are skipped; others must index both picModels and pageViews. The
     * cache file name comes from the mediaId parameter of getpic_path_B.
     */
    public void loadPicAt(int position) {
    	if (position < 0 || position >= picModels.size()) {
    		return;
    	}
    	String downloadFileName;
		downloadFileName = StringUtils
		.getUrlParamVal(((PicModel) picModels
				.get(position)).getpic_path_B(), "mediaId")
				+ ".jpg";
		ImageUtils.show(context, ((PicModel) picModels
				.get(position)).getpic_path_B(), DBConstants.PicPath
				+ downloadFileName, (TouchImageView) pageViews
				.get(position), null, R.drawable.n_photo_default,
				R.drawable.n_photo_default, new PhotoLoadCallBack(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns result code 5, not RESULT_OK, with "send" set to true.
		case R.id.photo_bt_enter:
			clearPicList();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("send", true);
			intent.putExtras(bundle);
			setResult(5, intent);
			finish();
			break;
		case R.id.btn_photo_enter:
			finishWithSelection();
			break;
		case R.id.photo_bt_exit:
			// Deleting the last picture finishes with an empty selection, which also empties
			// Bimp.drr. Otherwise the page is removed and the pager rebuilt; with currentItem 1
			// and three pictures the title becomes "2/2".
			selectedPics.remove(currentItem);
			if (selectedPics.size() == 0) {
				finishWithSelection();
			} else {
				pageViews.remove(currentItem);
				viewPager.removeAllViews();
				pagerAdapter.updateCount(pageViews);
				
				titleView.setText((currentItem + 1) + "/" + selectedPics.size());
				pagerAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	public void setupStatusBar(Activity activity){
		//透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only API 19 and later get a translucent status bar; the tint manager is set up on
			// every version.
			setStatusBarTranslucent(activity, true);
		}
		
		//设置TintManager
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);	
	}

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The overflow submenu appears only when sending or saving is allowed. Item id 1 is
		// forward and id 2 is save, and a click on the submenu item goes to
		// PhotoMenuItemClickListener.
		if (canDownload || canSend) {
			
			SubMenu subMenu1=menu.addSubMenu("");
			
			if (canSend) {
				subMenu1.add(1,1, 0, "转发");
			}
			
			if (canDownload) {
				subMenu1.add(2,2, 1, "保存到手机");
			}

		    
			MenuItem subMenu1Item = subMenu1.getItem();
			subMenu1Item.setIcon(R.drawable.actionbar_more_icon);
			subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|
		      MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
			subMenu1Item.setOnMenuItemClickListener(new PhotoMenuItemClickListener(this));
	        
		}
		// Returns true even when no item was added.
		return true;

	}
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键关闭当前界面;
		boolean ret = true;
		// Back clears picModels and finishes without setting a result, and consumes the key; any
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearPicList();
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		// Home clears picModels and finishes. Items 1 and 2 only show a toast with their title
		// here, and the method always returns false.
		switch (aItem.getItemId()) {
			case android.R.id.home:
				clearPicList();
			    finish();
			    break;
			case 1:					
				Toast.makeText(this, "Got click:1 " + aItem.getTitle(),
				Toast.LENGTH_SHORT).show();
			    break;

			case 2:
				Toast.makeText(this, "Got click:2 " + aItem.getTitle(),
				Toast.LENGTH_SHORT).show();
			    break;
		}
		return false;
    }

}
