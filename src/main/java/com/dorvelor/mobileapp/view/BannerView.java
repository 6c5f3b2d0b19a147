/*
 * Auto-rotating image banner: a ViewPager with one indicator dot per page. setActivity stores the
 * activity and item list and calls initData, which goes through initUI to build one page view and
 * one dot per entry, size the pager, and attach the adapter and page listener. While the view is
 * attached to a window, a single-thread scheduler posts a message every 4 seconds to a Handler,
 * which advances currentItem modulo the page count. The page listener keeps currentItem and the
 * dot backgrounds in step with the page the user lands on. A page shows a remote image through the
 * shared ImageLoader when its entry has a non-empty image string, otherwise a bundled drawable
 * from pics chosen by position.
 */
package com.dorvelor.mobileapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends FrameLayout {
	private Activity mActivity;
	private static final boolean isAutoPlay = true;
	private ViewPager viewPager;
	private List<View> dotViewsList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> imageViewsList;// 图片组件列表
	private List<ImageViewData> imageUrls = new ArrayList<ImageViewData>();
	private static DisplayImageOptions options;
	/**
	 * Shared by the Handler and the page listener, so an auto-advance continues from whichever
	 * page the user last swiped to.
	 */
	private int currentItem = 0;//当前图片的索引号
	/**
	 * Fallback drawables indexed by page position; in the placeholder branch of initUI the page
	 * count is pics.length, so every position has a drawable.
	 */
	private static final int[] pics = { R.mipmap.img_banner1, R.mipmap.img_banner2 };
	private ArrayList<Map> list_banner = new ArrayList<>();
	private Context context;

	/**
	 * Building the pages happens here, not in the constructor, so the pager stays empty and
	 * auto-advance ticks do nothing until this is called.
	 */
	public void setActivity(Activity activity,ArrayList<Map> mItems) {
		this.mActivity = activity;
		this.list_banner = mItems;
		initData();
	}

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initImageLoader(context);
	}

	/**
	 * 开始轮播图切换
	 */
	public void startPlay() {
		// Shutting down the previous executor first keeps a second call, for example on re-attach,
		// from leaving two schedules posting advances.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Requires startPlay to have run first, since the executor field is only assigned there;
		// stopping before super stops further posts once the view leaves the window.
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 停止轮播图切换
	 */
	public void stopPlay() {
		scheduledExecutorService.shutdown();
	}

	/**
	 * 初始化相关Data
	 */
	private void initData() {
		imageViewsList = new ArrayList<View>();
		dotViewsList = new ArrayList<View>();
		// Both branches pass 1, so the placeholder pages are built whether or not the network is
		// available.
		if (Utils.isNetworkAvailable(context)) {
			initUI(context, 1);
		}else {
			initUI(context, 1);
		}
	}

	/**
	 * 初始化Views等UI
	 */

	private void initUI(Context context, int down) {
		if (down == 0) {
			if (imageUrls == null || imageUrls.size() == 0) {
				return;
			}
			imageViewsList.clear();
			dotViewsList.clear();
			// The layout is inflated once with attachToRoot true; later calls reuse it.
			if (dotLayout == null) {
				LayoutInflater.from(context).inflate(R.layout.banner_layout, this, true);
			}
			dotLayout = (LinearLayout) findViewById(R.id.banner_dotLayout);
			dotLayout.removeAllViews();

			// 热点个数与图片特殊相等
			for (int i = 0; i < imageUrls.size(); i++) {
				View item =	((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_image, null);
				item.setTag(imageUrls.get(i));
				item.setOnClickListener(imgOnclick);
				imageViewsList.add(item);
				ImageView view = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 4;
				params.rightMargin = 4;
				dotLayout.addView(view, params);
				dotViewsList.add(view);
			}
		} else {
			imageUrls.clear();
			imageViewsList.clear();
			dotViewsList.clear();
			// The same blank object is added twice; its empty image string makes instantiateItem
			// fall back to pics for both pages.
			ImageViewData imageViewData = new ImageViewData();
			imageViewData.image = "";
			imageViewData.url = "";
			imageViewData.banner_type = "";
			imageUrls.add(imageViewData);
			imageUrls.add(imageViewData);
			if (dotLayout == null) {
				LayoutInflater.from(context).inflate(R.layout.banner_layout, this, true);
			}
			dotLayout = (LinearLayout) findViewById(R.id.banner_dotLayout);
			dotLayout.removeAllViews();

			// 热点个数与图片特殊相等
			for (int i = 0; i < pics.length; i++) {
				View item =	((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_image, null);
				item.setTag(imageUrls.get(i));
				item.setOnClickListener(imgOnclick);
				imageViewsList.add(item);
				ImageView view = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 4;
				params.rightMargin = 4;
				dotLayout.addView(view, params);
				dotViewsList.add(view);
			}
		}
		viewPager = (ViewPager) findViewById(R.id.news_viewPager);

		RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// Height is half the screen width, giving a 2:1 banner; a 1080 px wide screen gives a 540
		// px tall pager.
		mlp.height = getScreenWidth(context) / 2;
		viewPager.setLayoutParams(mlp);

		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		MyPageChangeListener pageChangeListener = new MyPageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Setting the listener does not fire it, so calling onPageSelected directly highlights the
		// current page's dot right away.
		pageChangeListener.onPageSelected(viewPager.getCurrentItem());
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 填充ViewPager的页面适配器
	 *
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View item = imageViewsList.get(position);
			ImageView imageView = (ImageView) item.findViewById(R.id.banner_image);
			ImageViewData imageViewData = (ImageViewData) item.getTag();
			// A non-empty image string loads through ImageLoader; otherwise pics[position] is
			// used, which requires position to be below pics.length.
			if (imageViewData!=null && !imageViewData.image.equals("")) {
				imageLoader.displayImage(imageViewData.image, imageView);
			}else {
				imageView.setImageResource(pics[position]);
			}
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 *
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Shadows the outer constant; it records whether the last drag went on into a settling
		 * phase.
		 */
		boolean isAutoPlay = false;
		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
				case 1:// 手势滑动中
					isAutoPlay = false;
					break;
				case 2:// 界面切换中
					isAutoPlay = true;
					break;
				case 0:// 滑动结束，即切换完毕或者加载完毕
					// 当前为最后一张，此时从右向左滑，则切换到第一张
					if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
						viewPager.setCurrentItem(0);
					}
					// 当前为第一张，此时从左向右滑，则切换到最后一张
					else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			currentItem = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos).setBackgroundResource(R.mipmap.banner_fenyefuxuanzhong);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.mipmap.banner_fenyefuweixuanzhong);
				}
			}
		}
	}

	/**
	 * 执行轮播图切换任务
	 *
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread and only posts to the UI thread, which computes the
			// index and changes the page. With 2 pages the index goes 0, 1, 0.
			handler.obtainMessage().sendToTarget();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ticks that arrive before setActivity has built the pages, or after destoryBitmaps
			// cleared them, are ignored, which also avoids a modulo by zero.
			if (viewPager == null || imageViewsList == null || imageViewsList.isEmpty()) {
				return;
			}
			currentItem = (currentItem + 1) % imageViewsList.size();
			viewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * Null until initUI first runs; the null check there decides whether banner_layout still has
	 * to be inflated into this view, so repeated calls do not inflate it twice.
	 */
	LinearLayout dotLayout;
	/**
	 * 释放图片
	 */
	public void destoryBitmaps() {
		// Detaches each page drawable's callback and then empties the page list, after which the
		// adapter reports zero pages.
		if (imageViewsList != null) {
			for (int i = 0; i < imageViewsList.size(); i++) {
				try {
					ImageView img = (ImageView) imageViewsList.get(i).findViewById(R.id.banner_image);
					Drawable d = img.getDrawable();
					if (d != null) {
						d.setCallback(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			imageViewsList.clear();
		}
	}


	/**
	 * 图片加载初始化
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		// LIFO loads the most recently requested images first; disk cache files are named by MD5
		// hash, and the default options cache each image in memory and on disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.defaultDisplayImageOptions(defaultOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	private View.OnClickListener imgOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mActivity != null) {
				ImageViewData data = (ImageViewData) v.getTag();
				if (data.url != null && data.url.length() > 2) {
				}
			}
		}
	};

	/**
	 * Fields start as empty strings, so the equals check on image in instantiateItem never meets
	 * null for entries built in this class.
	 */
	class ImageViewData {
		String image = "";
		String url = "";
		String banner_type = "";
	}


}
