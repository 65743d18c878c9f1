/*
 * Main screen of a wallpaper app: a navigation drawer, a banner ad, and an XRecyclerView. The list
 * has a header with horizontal "new" and "hot" strips above a three-column staggered grid of paged
 * items. Loading runs as a chain: getHotDatas, then getNewDatas, then getAllDatas. Each loader's
 * callback posts a Message to WallpaperHandler, whose what code picks the refresh method that runs
 * on the main thread. The backing lists, currentPage and the refresh and load-more flags are
 * shared between the loading callbacks, the handler and the list listener. On start it also caches
 * the screen size once, checks for an app update and asks for storage permission when it is
 * missing.
 */
package com.belnofen.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.activity.views.UpdateDialog;
import com.belnofen.wallpaper.adapter.GridAdapter;
import com.belnofen.wallpaper.adapter.HotNewItemAdapter;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.bean.MonumentInfo_Home;
import com.belnofen.wallpaper.bean.MonumentInfo_HomeItemInfo;
import com.belnofen.wallpaper.bean.UpdateInfo;
import com.belnofen.wallpaper.dialog.RateUSDialog;
import com.belnofen.wallpaper.http.BaseModel;
import com.belnofen.wallpaper.http.HotModule;
import com.belnofen.wallpaper.http.MonumentModule;
import com.belnofen.wallpaper.http.NewModule;
import com.belnofen.wallpaper.http.UpdateModule;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.PermissionsChecker;
import com.belnofen.wallpaper.utils.ScreenUtils;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.Utils;
import com.selfrecommend.RecommendSDK;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WallPAperMainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Request code passed to PermissionsActivity; onActivityResult compares against it to know the
	 * result came from that screen.
	 */
	private static final int REQUEST_CODE = 0;
	public static final int TYPE_HEAD_HOT = 0;
	public static final int TYPE_HEAD_NEW = 1;
	public static final int TYPE_ALL = 2;
	/**
	 * Storage write permission checked at startup; if it is lacking, PermissionsActivity is
	 * opened.
	 */
	static final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE" };
	// gridview 适配器
	private GridAdapter mAdapter;
	private View header;
	ArrayList<MonumentInfo_HomeItemInfo> songsList = new ArrayList<MonumentInfo_HomeItemInfo>();
	/**
	 * Target for every loader callback; the handler turns each callback into work on the main
	 * thread.
	 */
	WallpaperHandler mWallpaperHandler;
	/**
	 * Backing lists given to the two header adapters; refreshNew and refreshHot clear and refill
	 * these same instances, so the adapters see the new contents after notifyDataSetChanged.
	 */
	List<MonumentInfo_CategoryInfo> newList = new ArrayList<MonumentInfo_CategoryInfo>();
	List<MonumentInfo_CategoryInfo> hotList = new ArrayList<MonumentInfo_CategoryInfo>();
	private UpdateDialog mUpdateDialog;
	private XRecyclerView mRecyclerView;
	/**
	 * Passed to CategoryActivity as an extra. It is set true when the shared view list reaches
	 * three entries and false when that list starts empty; otherwise it keeps its last value.
	 */
	boolean showAD = false;

	/**
	 * Backing list of the grid adapter; emptied on pull-to-refresh and when page 1 arrives,
	 * appended to for later pages.
	 */
	private ArrayList<MonumentInfo_HomeItemInfo> listData = new ArrayList<MonumentInfo_HomeItemInfo>();
	/**
	 * Set by the list listener. The grid callback reads them to send message 3 or 4, and the
	 * handler clears them after stopping the matching spinner.
	 */
	private boolean refreshflag = false;
	private boolean loadMoreflag = false;
	private int times = 0;
	private Toolbar toolbar;
	private View v;
	/**
	 * Next grid page to request. Reset to 1 on refresh, and set to the server's page number plus
	 * one after each result.
	 */
	private int currentPage = 1;
	HotNewItemAdapter newadapter;
	HotNewItemAdapter hotadapter;
	public static String downloadurl = "";

	public static List<String> mViewList = new ArrayList<String>();
	private LinearLayout nativeAdContainer;
	private LinearLayout Adll;
	public static int mdownloadList = 0;
	private Button adInstallBTN;
	public ImageView Adicon;
	public TextView AdTitile;
	public TextView AdDes;
	/**
	 * Static, so it outlives a single instance of this activity; the header click handlers record
	 * in it which header screens were opened.
	 */
	public static List<String> mViewList_main = new ArrayList<String>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setItemIconTintList(null);
		// Created before getHotDatas, because the loader callbacks post to this handler.
		mWallpaperHandler = new WallpaperHandler(this);
		// Starts the chain: hot strip, then new strip, then the first grid page.
		getHotDatas();
		// Inflated before the init methods, which look up views inside it; initAllGameListView
		// then adds it as the list header.
		header = getLayoutInflater().inflate(R.layout.header_x, null);
		initHeaderNewListView();
		initHeaderHotListView();
		initAllGameListView();
		// A stored width of 0 means nothing is cached yet. Screen size is then measured once and
		// saved under SETTINGS_AUTO.
		int width = SharePreferenceManager.getInt(this, "SETTINGS_AUTO",
				SharePreferenceManager.AutoWallpaper.KET_W.key, 0);
		if (width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int desiredMinimumWidth = dm.widthPixels;
			int desiredMinimumHeight = dm.heightPixels;
			int height = ScreenUtils.getNavigationBarHeight(this);
			LogUtil.d("wp-height", "bar height = " + ScreenUtils.getNavigationBarHeight(this));
			SharePreferenceManager.setInt(this, "SETTINGS_AUTO",
					SharePreferenceManager.AutoWallpaper.KET_W.key, desiredMinimumWidth);
			// Saved height is the display height plus the navigation bar height. For example, 1920
			// plus 126 stores 2046.
			SharePreferenceManager.setInt(this, "SETTINGS_AUTO",
					SharePreferenceManager.AutoWallpaper.KET_H.key, desiredMinimumHeight + height);
		}

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		doUpdate();

		// When the permission is lacking, the permission screen opens, and its result arrives in
		// onActivityResult.
		if (new PermissionsChecker(WallPAperMainActivity.this).lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		}
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 拒绝时, 关闭页面, 缺少主要权限, 无法运行
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			// Any other result code or request code leaves the activity open.
			finish();
		}
	}

	/**
	 * Sends the current version code to UpdateModule. A non-null result is posted as message 5 so
	 * the dialog is built on the main thread; a null result posts nothing and no dialog appears.
	 */
	private void doUpdate() {
		UpdateModule model = new UpdateModule(this, new BaseModel.DataCompleteListener() {

			@Override
			public void dataComplete(Object o) {
				if (o != null) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = o;
					mWallpaperHandler.sendMessage(msg);
				}
			}
		});
		model.loadData(Utils.getVersionCode(this));
	}

	/**
	 * Both buttons dismiss the dialog only when force is 0; for any other value it stays open. The
	 * second button also opens the store page for this package.
	 */
	public void displayUpdate(final UpdateInfo update) {
		LogUtil.d("wp-update", "into displayUpdate");
		mUpdateDialog = new UpdateDialog(this, update, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (update.force == 0)
					mUpdateDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (update.force == 0)
					mUpdateDialog.dismiss();
				Utils.goAppStore(WallPAperMainActivity.this, getPackageName());
			}
		});
		mUpdateDialog.show();
	}

	/**
	 * headview for new
	 */
	private void initHeaderNewListView() {
		// Besides the new strip, it looks up the ad row views in the header; setOwnAd hides that
		// row straight away.
		RecyclerView mNewHearderView = (RecyclerView) header.findViewById(R.id.new_list);
		LinearLayout mNewHearderViewll = (LinearLayout) header.findViewById(R.id.new_ll);
		AdTitile = (TextView) header.findViewById(R.id.ad_title);
		AdDes = (TextView) header.findViewById(R.id.ad_description);
		Adicon = (ImageView) header.findViewById(R.id.ad_icon);
		Adll = (LinearLayout) header.findViewById(R.id.ad_ll);
		adInstallBTN = (Button) header.findViewById(R.id.ad_install_btn);
		setOwnAd();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mNewHearderView.setLayoutManager(manager);
		// Tapping an item in the strip and tapping the row both open the same New category screen.
		newadapter = new HotNewItemAdapter(newList, this, new HotNewItemAdapter.ClickAction() {

			@Override
			public void click() {
				NewHearderClick();
			}
		});
		mNewHearderView.setAdapter(newadapter);
		mNewHearderViewll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewHearderClick();
			}
		});

	}

	/**
	 * Calls RecommendSDK.getAD, then sets the ad row to GONE so it takes no space in the header;
	 * handler message 6 also runs this.
	 */
	private void setOwnAd() {
		RecommendSDK.getAD();
		Adll.setVisibility(View.GONE);
	}

	/**
	 * Ad counting: if the list is empty, "NewHearder" is added and showAD becomes false. If the
	 * list is not empty and lacks that name, the name is added, and reaching size 3 clears the
	 * list and sets showAD true. If the name is already present, nothing changes. Example:
	 * ["HotHearder"] becomes size 2 and showAD keeps its old value. Since each name is added only
	 * when absent, these two handlers alone bring the list to at most two entries.
	 */
	private void NewHearderClick() {
		MobclickAgent.onEvent(WallPAperMainActivity.this, "CLICK_INTO_NEW");
		List<String>	mViewList = mViewList_main;
		if (mViewList.size() > 0) {
			if (!(mViewList.contains("NewHearder"))) {
				mViewList.add("NewHearder");
				LogUtil.d("wp-ad", "mViewList.size() = " + mViewList.size());
				if (mViewList.size() == 3) {
					LogUtil.d("wp-ad", "WallPAperMainActivity 这里弹广告");
					mViewList.clear();
					showAD = true;
				} 
			}
		}else {
			if (mViewList.size() == 0) {
				showAD = false;
				mViewList.add("NewHearder");
			}
		}
		// Opens the category screen at page 1 with gameid -1, passing the showAD value worked out
		// above.
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.putExtra("url", "https://www.wallpaper-api.example/wallpaper/new");
		intent.putExtra("title", "New");
		intent.putExtra("page", 1);
		intent.putExtra("gameid", -1);
		intent.putExtra("showAD", showAD);
		startActivity(intent);
	}

	/**
	 * Same counting as NewHearderClick, keyed on "HotHearder", opening the Hot category screen.
	 */
	private void HotHearderClick() {
		MobclickAgent.onEvent(WallPAperMainActivity.this, "CLICK_INTO_HOT");
		List<String>	mViewList = mViewList_main;
		if (mViewList.size() > 0) {

			if (!(mViewList.contains("HotHearder"))) {
				mViewList.add("HotHearder");
				LogUtil.d("wp-ad", "mViewList.size() = " + mViewList.size());
				if (mViewList.size() == 3) {
					LogUtil.d("wp-ad", "WallPAperMainActivity 这里弹广告");
					mViewList.clear();
					showAD = true;
				} 
			}
		}else {
			if (mViewList.size() == 0) {
				mViewList.add("HotHearder");
				showAD = false;
			}
		}
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.putExtra("url", "https://www.wallpaper-api.example/wallpaper/hot");
		intent.putExtra("title", "Hot");
		intent.putExtra("page", 1);
		intent.putExtra("gameid", -1);
		intent.putExtra("showAD", showAD);
		startActivity(intent);
	}

	private void initHeaderHotListView() {
		RecyclerView mHotHearderView = (RecyclerView) header.findViewById(R.id.hot_list);
		LinearLayout mHotHearderViewll = (LinearLayout) header.findViewById(R.id.hot_ll);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHotHearderView.setLayoutManager(manager);
		hotadapter = new HotNewItemAdapter(hotList, this, new HotNewItemAdapter.ClickAction() {

			@Override
			public void click() {
				HotHearderClick();
			}
		});
		mHotHearderView.setAdapter(hotadapter);
		mHotHearderViewll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotHearderClick();
			}
		});
	}

	/**
	 * Each known id opens its screen, shares a store link or opens the store to rate. The drawer
	 * is closed and true is returned for every item, including ids not matched here.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.nav_camera) {
			startActivity(new Intent(this, DownloadPictureActivity.class));
			MobclickAgent.onEvent(WallPAperMainActivity.this, "CLICK_WALLPAPER_MANAGER");
		} else if (id == R.id.nav_scroller_hidden_toolbar) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (id == R.id.nav_switch) {
			startActivity(new Intent(this, SwitchPictureActivity.class));
		} else if (id == R.id.nav_share) {
			MobclickAgent.onEvent(WallPAperMainActivity.this, "CLICK_SHARE_FROM_SIDESLIPBAR");
			String shareLink = Utils.getGoolePlayShareLink(this);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tip_share_pre) + shareLink);
			shareIntent.setType("text/plain");
			// 设置分享列表的标题，并且每次都显示分享列表
			startActivity(Intent.createChooser(shareIntent, getString(R.string.tip_share)));
		} else if (id == R.id.nav_praise_five_star) {
			MobclickAgent.onEvent(WallPAperMainActivity.this, "CLICK_EVALUATE_FROM_SIDESLIPBAR");
			Utils.startGooglePlay(this, getPackageName());
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;

	}

	private void initAllGameListView() {
		mRecyclerView = (XRecyclerView) findViewById(R.id.main_list);

		// Three vertical columns; the header spans above them.
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		mRecyclerView.addHeaderView(header);
		// Pull-to-refresh empties the grid at once, resets the page to 1 and reruns the whole
		// chain, so both strips reload too. Load-more fetches only the next grid page.
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				refreshflag = true;
				listData.clear();
				mAdapter.notifyDataSetChanged();
				currentPage = 1;
				
				getHotDatas();
			}

			@Override
			public void onLoadMore() {
				loadMoreflag = true;
				getAllDatas();
			}
		});

		// The adapter shares listData, so refreshAllPage only needs to change the list and notify.
		mAdapter = new GridAdapter(this, listData);
		mRecyclerView.setAdapter(mAdapter);
	}

	@NonNull
	private void getAllDatas() {
		// Always posts message 0, with the result or null, then 3 if refreshing, else 4 if loading
		// more. When both flags are set, only 3 is sent. The data message is queued first, so the
		// grid updates before the spinner stops.
		MonumentModule mMonumentModule = new MonumentModule(this, new BaseModel.DataCompleteListener() {

			@Override
			public void dataComplete(Object o) {
				if (o != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = o;
					mWallpaperHandler.sendMessage(msg);
					LogUtil.d("wp", "o!=null");
				} else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = null;
					mWallpaperHandler.sendMessage(msg);
				}
				if (refreshflag) {
					mWallpaperHandler.sendEmptyMessage(3);
				} else if (loadMoreflag) {
					mWallpaperHandler.sendEmptyMessage(4);
				}
			}
		});
		mMonumentModule.loadData(currentPage);
	}

	/**
	 * Calls getNewDatas after posting even when the result is null, so a failed hot load does not
	 * stop the chain.
	 */
	private void getHotDatas() {
		HotModule mMonumentModule = new HotModule(this, new BaseModel.DataCompleteListener() {

			@Override
			public void dataComplete(Object o) {
				if (o != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = o;
					mWallpaperHandler.sendMessage(msg);
					LogUtil.d("wp", "o!=null");
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = null;
					mWallpaperHandler.sendMessage(msg);
				}
				getNewDatas();
			}
		});
		mMonumentModule.loadData(1);
	}

	/**
	 * Likewise calls getAllDatas whether or not the new-strip result is null.
	 */
	private void getNewDatas() {
		NewModule mMonumentModule = new NewModule(this, new BaseModel.DataCompleteListener() {

			@Override
			public void dataComplete(Object o) {
				if (o != null) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = o;
					mWallpaperHandler.sendMessage(msg);
					LogUtil.d("wp", "o!=null");
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = null;
					mWallpaperHandler.sendMessage(msg);
				}
				getAllDatas();
			}
		});
		mMonumentModule.loadData(1);
	}

	/**
	 * Uses the page number from the response. Page 1 replaces the grid and later pages append; for
	 * example, a response for page 2 appends and makes the next request page 3. A null response or
	 * item list changes nothing, currentPage included, so the next load-more asks for the same
	 * page again.
	 */
	public void refreshAllPage(MonumentInfo_Home mMonumentInfo_Home) {
		if (mMonumentInfo_Home != null && mMonumentInfo_Home.mItemInfolist != null) {
			currentPage = mMonumentInfo_Home.mPageInfo.currentPageNumber;
			LogUtil.d("wp", "page = " + currentPage);
			if (currentPage == 1) {
				listData.clear();
			}
			listData.addAll(mMonumentInfo_Home.mItemInfolist);
			currentPage++;
			mAdapter.notifyDataSetChanged();
			mRecyclerView.loadMoreComplete();
		}
		LogUtil.d("wp", "refreshAllPage removeFooterView");

	}

	/**
	 * A null list keeps the previous strip contents.
	 */
	public void refreshHot(List<MonumentInfo_CategoryInfo> mHotList) {
		if (mHotList != null) {
			hotList.clear();
			hotList.addAll(mHotList);
			hotadapter.notifyDataSetChanged();
			LogUtil.d("wp", "mHotList size = " + mHotList.size());
		}
	}

	/**
	 * A null list keeps the previous strip contents.
	 */
	public void refreshNew(List<MonumentInfo_CategoryInfo> mNewList) {
		if (mNewList != null) {
			newList.clear();
			newList.addAll(mNewList);
			newadapter.notifyDataSetChanged();
			LogUtil.d("wp", "mNewList size = " + mNewList.size());
		}
	}

	/**
	 * Static count of resumes that meet the rating conditions, kept across instances in the same
	 * process.
	 */
	private static int sEnterCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		boolean hasset = SharePreferenceManager.getBoolean(this, "wallpaper_setting",
				SharePreferenceManager.SettingXML.KEY_HAS_SET.key,
				SharePreferenceManager.SettingXML.KEY_HAS_SET.defaultValue);
		boolean hasRated = SharePreferenceManager.getBoolean(this, "wallpaper_setting",
				SharePreferenceManager.SettingXML.KEY_HAS_RATE.key,
				SharePreferenceManager.SettingXML.KEY_HAS_RATE.defaultValue);

		// The post-increment compares the old value, so the dialog shows on the fourth qualifying
		// resume (counts 0, 1, 2, 3). After that the count passes 3 and never equals it again in
		// this process.
		if (hasset && !hasRated && !RateUSDialog.sHasDisplayed) {
			if (sEnterCount++ == 3) {
				RateUSDialog rd = new RateUSDialog(this);
				rd.show();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Static class with a weak reference, so queued messages do not keep a closed activity in
	 * memory. Each case first checks that the activity still exists.
	 */
	private static class WallpaperHandler extends Handler {
		private final WeakReference<WallPAperMainActivity> mTarget;

		public WallpaperHandler(WallPAperMainActivity activity) {
			mTarget = new WeakReference<WallPAperMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 grid page, 1 hot strip, 2 new strip, 3 refresh finished, 4 load-more
			// finished, 5 update info, 6 own ad row.
			switch (msg.what) {
			case 0:
				if (mTarget.get() != null) {
					MonumentInfo_Home mMonumentInfo_Home = (MonumentInfo_Home) msg.obj;
					if (null != mMonumentInfo_Home) {
						mTarget.get().refreshAllPage(mMonumentInfo_Home);
						LogUtil.d("wp", "null!=mMonumentInfo_Home");
					} else {
						mTarget.get().refreshAllPage(null);
					}
				}
				break;
			case 1:
				if (mTarget.get() != null) {
					List<MonumentInfo_CategoryInfo> hotList = (List<MonumentInfo_CategoryInfo>) msg.obj;
					if (hotList != null) {
						mTarget.get().refreshHot(hotList);
					} else {
						mTarget.get().refreshHot(null);
					}
				}
				break;
			case 2:
				if (mTarget.get() != null) {
					List<MonumentInfo_CategoryInfo> newList = (List<MonumentInfo_CategoryInfo>) msg.obj;
					if (newList != null) {
						mTarget.get().refreshNew(newList);
					} else {
						mTarget.get().refreshNew(null);
					}
				}
				break;
			case 3:
				if (mTarget.get() != null) {
					mTarget.get().mRecyclerView.refreshComplete();
					mTarget.get().refreshflag = false;
				}
				break;
			case 4:
				if (mTarget.get() != null) {
					mTarget.get().mRecyclerView.loadMoreComplete();
					mTarget.get().loadMoreflag = false;
				}
				break;
			case 5:
				// Skips the update dialog when the activity is gone or already finishing.
				if (mTarget.get() != null && !mTarget.get().isFinishing()) {
					mTarget.get().displayUpdate((UpdateInfo) msg.obj);
				}
				break;
			case 6:
				mTarget.get().setOwnAd();
				break;
			}
			super.handleMessage(msg);
		}
	}

}
