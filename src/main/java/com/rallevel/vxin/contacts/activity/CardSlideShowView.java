/*
 * A FrameLayout that shows card background pictures as pages of a ViewPager with a row of dots,
 * and advances them from a background schedule. setPics must run before initView, because only
 * setPics creates the slideImageViews and dotImageViews lists that initView fills. setPics also
 * rebuilds picModels and starts a BgPicLoadTask over the full picture list. initView starts the
 * schedule, inflates the layout and builds the pages and dots. It then hands this view to
 * SlidePagerAdapter and SlidePageChangeListener. The schedule follows window attachment: it
 * restarts on attach once the pager exists and stops on detach.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.clock.dudu.zsyw.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CardSlideShowView extends FrameLayout{

	 private ImageLoader imageLoader = ImageLoader.getInstance();

	    /**
	     * Null whenever no auto-slide is running; onAttachedToWindow relies on that null to decide
	     * whether to restart.
	     */
	    private ScheduledExecutorService scheduledExecutorService;

	    Context context;

	    //轮播图片
	    ViewPager viewPager;
	    //滚动图片视图
	    List slideImageViews;
	    //显示圆点
	    List dotImageViews;

	    String[] imageUrls;

	    int currentIndex = 0;

	    ArrayList<BusinessCardBgPic> cardBgPics = null;
	    
	    /**
	     * Rebuilt on every setPics call. It holds one entry per picture with a non-empty media id,
	     * with the same URL as both the big and the small picture.
	     */
	    ArrayList<PicModel> picModels =new  ArrayList<PicModel>();

	    Handler handler = new SlideShowHandler(CardSlideShowView.this);

	    public static void preload(Context ctx) {
	    }

	    /**
	     * Each call shuts down any previous executor, then creates a new one and stores it in the
	     * field. The first tick comes 2 seconds after start, then every 8 seconds.
	     */
	    private void startAutoSlide() {
	        // Stopping first keeps at most one executor alive, so repeated initView calls do not
	        // stack schedules that each advance the pages.
	        stopAutoSlide();
	        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	        //2秒钟之后开始首次运行，并且之后每隔8秒钟自动运行
	        scheduledExecutorService.scheduleAtFixedRate(new SlideAutoPlayRunnable(
	                CardSlideShowView.this), 2, 8, TimeUnit.SECONDS);
	    }

	    /**
	     * Safe to call when nothing is running. shutdownNow also interrupts a tick in progress,
	     * and clearing the field allows a later restart.
	     */
	    private void stopAutoSlide() {
	        if (scheduledExecutorService != null) {
	            scheduledExecutorService.shutdownNow();
	            scheduledExecutorService = null;
	        }
	    }

	    @Override
	    protected void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        // Resumes sliding only for a view whose pager initView has already set up and whose
	        // executor is not running. A view that has not been initialised stays idle.
	        if (viewPager != null && scheduledExecutorService == null) {
	            startAutoSlide();
	        }
	    }

	    @Override
	    protected void onDetachedFromWindow() {
	        // Stops the background ticks before the view leaves the window, so they no longer
	        // drive a detached pager.
	        stopAutoSlide();
	        super.onDetachedFromWindow();
	    }
	    
	    public CardSlideShowView(Context context) {
	        this(context, null);
	    }

	    public CardSlideShowView(Context context, AttributeSet attrs) {
	        this(context, attrs, 0);
	    }

	    /**
	     * Every constructor ends here. No pages exist until setPics and initView run.
	     */
	    public CardSlideShowView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);

	        this.context = context;
	        preload(context);
	    }

	    final void initView(Context context){
	        startAutoSlide();
			//布局
			LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
			//圆点容器
			LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
			dotLayout.removeAllViews();
			//添加图片数据
	        if(imageUrls== null || imageUrls.length==0){
	            ImageView view = new ImageView(context);
	            view.setScaleType(ImageView.ScaleType.FIT_XY);
	            slideImageViews.add(view);
	        }else{
	            //添加图片视图
	            for(int i=0;imageUrls!=null && i<imageUrls.length;i++){
	                //初始化图片资源
	                ImageView imageView = new ImageView(context);
	                // Each URL yields one page tagged with its URL and one dot, so the two lists
	                // stay index-aligned: 3 URLs give 3 pages and 3 dots.
	                imageView.setTag(imageUrls[i]);
	                //设置缩放方式
	                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	                slideImageViews.add(imageView);

	                //初始化小圆点
	                ImageView dotView = new ImageView(context);
	                //初始化小圆点布局参数
	                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	    					LinearLayout.LayoutParams.WRAP_CONTENT);
	                // These margins are raw pixels, so the dots sit 8 px apart at any screen
	                // density.
	                layoutParams.leftMargin = 4;
	                layoutParams.rightMargin = 4;
	                dotLayout.addView(dotView, layoutParams);
	                dotImageViews.add(dotView);
	            }
	        }

	        viewPager = (ViewPager) findViewById(R.id.viewPager);
	        viewPager.setFocusable(true);

	        viewPager.setAdapter(new SlidePagerAdapter(CardSlideShowView.this));
	        viewPager.setOnPageChangeListener(new SlidePageChangeListener(CardSlideShowView.this));

	    }

	    /**
	     * pics must be non-null. Example: media ids "a", "" and "b" give 2 entries in picModels. A
	     * null media id is not equal to "", so that picture is kept.
	     */
	    public void setPics(ArrayList<BusinessCardBgPic> pics) {
	    	picModels.clear();
	    	slideImageViews = new ArrayList();
	        dotImageViews = new ArrayList();
	        this.cardBgPics = pics;
	        for (int i = 0; i < pics.size(); i++) {
				if(!"".equals(pics.get(i).getMediaId())){
					PicModel picModel=new PicModel() ;
					String url=pics.get(i).getUrl();
					picModel.setPic_url_B(url);  
					picModel.setPic_url_S(url); 
					picModels.add(picModel);
				}
			}
	        
	        // The task receives the unfiltered list, placeholders included.
	        new BgPicLoadTask(this, pics).execute("");
	    }
}
