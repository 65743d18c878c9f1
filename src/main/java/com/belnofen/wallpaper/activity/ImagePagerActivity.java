/*
 * Shows a full-screen, swipeable pager of category images taken from the launching intent, with
 * one ImageDetailFragment per item, starting at a requested index. The intent supplies the list
 * under "data", the launch source under "from" and the start index under "position". A position
 * saved in the instance state replaces that index when the activity is recreated. As pages are
 * shown, their item ids are collected in the shared WallPAperMainActivity.mViewList, which is
 * emptied whenever it reaches six distinct ids.
 */
package com.belnofen.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.fragment.ImageDetailFragment;
import com.belnofen.wallpaper.support.HackyViewPager;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager;
	/**
	 * Index of the first page to show; it comes from the intent and is 1 when the extra is absent,
	 * and it is replaced by the saved position on recreation.
	 */
	private int pagerPosition;

	private ArrayList<MonumentInfo_CategoryInfo> mCategoryInfoList;
	/**
	 * Launch source from the intent; the value "Notification" logs an analytics event on create
	 * and changes what the back key does.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail_pager);
		LogUtil.d("lzz-beauty", "oncreat");
		// An exception while reading the extras is only printed, so the fields keep their
		// defaults.
		try {
			Intent intent = getIntent();
			from = intent.getStringExtra("from");
			mCategoryInfoList = intent.getParcelableArrayListExtra("data");
			pagerPosition = intent.getIntExtra("position", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MonumentInfo_CategoryInfo info = mCategoryInfoList.get(0);
		if (from.equalsIgnoreCase("Notification")) {
			MobclickAgent.onEvent(this, "CLICK_NOTIFICATION");
		}

		//动态展示view的时候添加IDentity
		if (pagerPosition == 0) {
			// A launch at index 0 records the first item's id here, with the same counting rule as
			// onPageSelected.
			List<String> mViewList = WallPAperMainActivity.mViewList;
			// A new id is added only if it is not already present, and the list is cleared when
			// that addition brings it to six entries. For example, with ids A to E stored,
			// selecting F makes the size 6, so the list becomes empty and the next new id starts
			// it again at size 1.
			if (mViewList.size() > 0) {
				if (!mViewList.contains(mCategoryInfoList.get(0).getId())) {
					mViewList.add(mCategoryInfoList.get(0).getId());
					LogUtil.d("lzz-ad", "mViewList.size() = " + mViewList.size());
					if (mViewList.size() == 6) {
						LogUtil.d("lzz-ad", "这里弹广告");
						mViewList.clear();
					}
				}
			} else if (mViewList.size() == 0) {
				mViewList.add(mCategoryInfoList.get(0).getId());
			}
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), mCategoryInfoList, from);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Runs for each page the user lands on; arg0 indexes the same list the adapter pages
			// over.
			public void onPageSelected(int arg0) {
				LogUtil.d("lzz-ad", "identity = "
						+ mCategoryInfoList.get(arg0).getId());

				List<String> mViewList = WallPAperMainActivity.mViewList;
				if (mViewList.size() > 0) {
					if (!mViewList.contains(mCategoryInfoList.get(arg0).getId())) {
						mViewList.add(mCategoryInfoList.get(arg0).getId());
						LogUtil.d("lzz-ad", "mViewList.size() = " + mViewList.size());
						if (mViewList.size() == 6) {
							LogUtil.d("lzz-ad", "这里弹广告");
							SharePreferenceManager.getBoolean(getApplicationContext(),
									"SETTINGS_AD",
									SharePreferenceManager.ShowAD.KET_GHANA_FBAD_SWITCH.key, false);
							mViewList.clear();
						}
					}
				} else if (mViewList.size() == 0) {
					mViewList.add(mCategoryInfoList.get(arg0).getId());
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// A saved position takes precedence over the intent's, so recreation returns to the page
		// last shown instead of the launch index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
		registerClosePricReceiver();
	}

	/**
	 * Builds pages on demand; as a state pager adapter it may destroy off-screen fragments and
	 * recreate them later through getItem, so each page must be derivable from its position alone.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<MonumentInfo_CategoryInfo> mCategoryInfoList;
		String mPicfrom;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<MonumentInfo_CategoryInfo> mPicList, String from) {
			super(fm);
			mCategoryInfoList = mPicList;
			mPicfrom = from;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of failing on size.
			return mCategoryInfoList == null ? 0 : mCategoryInfoList.size();
		}

		@Override
		public Fragment getItem(int position) {
			MonumentInfo_CategoryInfo mCategoryInfo = mCategoryInfoList
					.get(position);
			LogUtil.d("lzz-test", "show position = " + position);
			LogUtil.d("lzz-test", "mCategoryInfo pic url = "
					+ mCategoryInfo.getPic_o());
			LogUtil.d("lzz-test",
					"mCategoryInfo pic ID = " + mCategoryInfo.getId());
			return ImageDetailFragment.newInstance(mCategoryInfo, mPicfrom);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore the current page after recreation.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void registerClosePricReceiver() {
		IntentFilter filter = new IntentFilter("com.lzz.beauty.close.download");
		registerReceiver(ClosePricReceiver, filter);
	}

	private BroadcastReceiver ClosePricReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ClosePricReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a notification launch, back starts the main activity and finishes this one, so the
		// user lands inside the app instead of leaving it, and false is returned. Other launches
		// broadcast "com.lzz.showAD" and then fall through to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.d("lzz", "onKeyDown = KEYCODE_BACK");
			if (TextUtils.equals(from, "Notification")) {
				Intent intent = new Intent(this, WallPAperMainActivity.class);
				startActivity(intent);
				finish();
				return false;
			} else {
				Intent intent=new Intent("com.lzz.showAD");
				sendBroadcast(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
