/*
 * Previews a local image file and sets it as the device wallpaper through WallpaperManager. The
 * picture from the "path" extra is decoded once and shown in two PhotoViews; a toggle chooses
 * which one is visible, and the scroll flag records that choice. Tapping set captures either the
 * second view's drawing cache or, with the controls hidden, the whole window, and hands that
 * bitmap to WallpaperManager. Each outcome is sent as a message to WallpaperHandler, which closes
 * the progress dialog and opens a result overlay that also carries an ad.
 */
package com.belnofen.wallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belnofen.wallpaper.FacebookAdManager;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.progressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyWallpaperActivity extends Activity implements OnClickListener {

	/**
	 * imageView is the default preview; imageViewOrigin is shown instead while scroll is true.
	 */
	private PhotoView imageView , imageViewOrigin;
	private ImageView setbtn, backbtn, imgSetOriginBTN;
	private Bitmap bitmap;
	private LinearLayout Originll;
	private LinearLayout ll;
	private ProgressBar progressBar;
	private RelativeLayout tipSuccessRl;

	/**
	 * True while imageViewOrigin is the visible preview; it decides which capture path the set
	 * button takes.
	 */
	private boolean scroll = false;

	/**
	 * Created at the end of onCreate on the main thread, so posted captures and result messages
	 * run on the main looper; the set button's click uses it, so it must exist before any click
	 * arrives.
	 */
	WallpaperHandler mWallpaperHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_wallpaper);

		tipSuccessRl = (RelativeLayout) findViewById(R.id.set_success_tip_rl);
		String path = getIntent().getStringExtra("path");
		File file = new File(path);
		LogUtil.d("lzz", "path = " + path);
		try {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			imageView = (PhotoView) findViewById(R.id.img_set);
			imageViewOrigin = (PhotoView) findViewById(R.id.img_set_origin);
			setbtn = (ImageView)findViewById(R.id.set_btn);
			imgSetOriginBTN = (ImageView)findViewById(R.id.set_btn_origin);
			imageViewOrigin.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// *修改图片壁纸显示
			imgSetOriginBTN.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap swaps which preview is visible and swaps the button drawable, then
					// flips scroll; the second preview receives the bitmap when it is switched to.
					if (scroll) {
						imgSetOriginBTN.setBackgroundDrawable(getResources().getDrawable(R.mipmap.scroll_unclick));
						imageView.setVisibility(View.VISIBLE);
						imageViewOrigin.setVisibility(View.GONE);
						scroll = false;
						LogUtil.d("lzz-set" , "click scroll = " + scroll);
					} else {
						imgSetOriginBTN.setBackgroundDrawable(getResources().getDrawable(R.mipmap.scroll_click));
						imageView.setVisibility(View.GONE);
						imageViewOrigin.setImageBitmap(bitmap);
						imageViewOrigin.setVisibility(View.VISIBLE);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						scroll = true;
						LogUtil.d("lzz-set" , "click scroll = " + scroll);
					}
				}
			});

			backbtn = (ImageView) findViewById(R.id.btn_iv_back);
			backbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();

				}
			});
			ll = (LinearLayout) findViewById(R.id.btn_set_wallpaper_ll);
			progressBar = (ProgressBar) findViewById(R.id.loading);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final String[] items = {
					getString(R.string.dialog_item_1),
					getString(R.string.dialog_item_2),
					getString(R.string.dialog_item_3) };


			setbtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Only the visible second preview is captured here, so the surrounding
					// controls stay visible.
					if (scroll) {
						progressDialog.getInstance().showProgress(
								MyWallpaperActivity.this,
								getString(R.string.pic_setting), true);
						mWallpaperHandler.post(new Runnable() {
							public void run() {
								screenshot(imageViewOrigin);
							}
						});
					} else {
						// The full-window capture draws the decor view, so the set button, the
						// back button and the button row are hidden first to keep them out of the
						// wallpaper; showSuccessTip makes them visible again.
						setbtn.setVisibility(View.GONE);
						backbtn.setVisibility(View.GONE);
						ll.setVisibility(View.GONE);
						progressDialog.getInstance().showProgress(
								MyWallpaperActivity.this,
								getString(R.string.pic_setting), true);
						// Posting runs the capture after this click returns, once the progress
						// dialog has been shown and the controls hidden.
						mWallpaperHandler.post(new Runnable() {
							public void run() {
								screenshot();
							}
						});
					}
				}
			});

		} catch (Exception | NoSuchMethodError | OutOfMemoryError e) {
			finish();
		}
		mWallpaperHandler = new WallpaperHandler(MyWallpaperActivity.this);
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

	@Override
	public void onBackPressed() {
		// The first back press dismisses a visible result overlay; only a later one leaves the
		// activity.
		if (tipSuccessRl.getVisibility() == View.VISIBLE) {
			tipSuccessRl.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Captures the whole window from its drawing cache and sets it as wallpaper; success or any
	 * exception is reported to the handler, and the captured bitmap is returned.
	 */
	private Bitmap screenshot() {
		View dView = getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		WallpaperManager mWallManager = WallpaperManager
				.getInstance(MyWallpaperActivity.this);
		try {
			mWallManager.setBitmap(bmp);
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_FAIL);
		}
		return bmp;
	}

	/**
	 * Same capture for a single view; here only an IOException from setBitmap is reported as a
	 * failure.
	 */
	private Bitmap screenshot(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		WallpaperManager mWallManager;
		mWallManager = WallpaperManager.getInstance(MyWallpaperActivity.this);
		try {
			mWallManager.setBitmap(bmp);
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_SUCCESS);
		} catch (IOException e) {
			e.printStackTrace();
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_FAIL);
		}
		return bmp;
	}

	/**
	 * Sets the given bitmap directly and reports to the handler; returns false only when setBitmap
	 * throws an IOException.
	 */
	public boolean SetWallPaper(Bitmap bitmap) {
		WallpaperManager mWallManager = WallpaperManager
				.getInstance(MyWallpaperActivity.this);

		try {
			mWallManager.setBitmap(bitmap);
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_SUCCESS);
		} catch (IOException e) {
			e.printStackTrace();
			mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_FAIL);
			return false;
		}
		return true;
	}

	/**
	 * Glide decodes the file asynchronously and delivers the bitmap to onResourceReady, where the
	 * wallpaper is set; this method returns before that happens, so the outcome arrives only
	 * through the handler.
	 */
	public void SetWallPaper(String path) {
		final WallpaperManager mWallManager = WallpaperManager
				.getInstance(MyWallpaperActivity.this);

		Glide.with(this)
				.load(new File(path))
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						try {
							mWallManager.setBitmap(resource);
							mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_SUCCESS);
						} catch (IOException e) {
							mWallpaperHandler.sendEmptyMessage(WallpaperHandler.MSG_FAIL);
						}
					}
				});
	}

	/**
	 * Looks up setBitmapToLockWallpaper by reflection on the runtime WallpaperManager class; any
	 * Throwable, including the method not existing, returns false.
	 */
	private boolean SetLockWallPaper(Bitmap bitmap) {
		try {
			WallpaperManager mWallManager = WallpaperManager
					.getInstance(MyWallpaperActivity.this);
			Class wallpaperClass = mWallManager.getClass();
			Method setWallPaperMethod = wallpaperClass.getMethod(
					"setBitmapToLockWallpaper", Bitmap.class);
			setWallPaperMethod.invoke(mWallManager, bitmap);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 异步处理设置壁纸
	 */
	private static class WallpaperHandler extends Handler {
		/**
		 * The message codes are MSG_SUCCESS 0, MSG_FAIL 1 and MSG_SETWALLPAPER 2.
		 */
		private static final int MSG_SUCCESS = 0x00;
		private static final int MSG_FAIL = MSG_SUCCESS + 1;
		private static final int MSG_SETWALLPAPER = MSG_SUCCESS + 2;

		/**
		 * Held weakly so that queued messages do not keep a finished activity alive; each case
		 * checks for null before using it.
		 */
		private final WeakReference<MyWallpaperActivity> mTarget;

		public WallpaperHandler(MyWallpaperActivity activity) {
			mTarget = new WeakReference<MyWallpaperActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// On success the dialog closes, a set-wallpaper event is logged, KEY_HAS_SET in
				// "wallpaper_setting" is stored as true, and the success overlay opens.
				case MSG_SUCCESS:
					if (mTarget.get() != null) {
						progressDialog.getInstance().cancelProgress();
						MobclickAgent.onEvent(mTarget.get(), "CLICK_SET_WALLPAPER");
						SharePreferenceManager.setBoolean(mTarget.get(),
								"wallpaper_setting",
								SharePreferenceManager.SettingXML.KEY_HAS_SET
										.key, true);
						mTarget.get().showSuccessTip(true);

					}
					break;
				// On failure the dialog closes, a failure toast appears, and the overlay opens in
				// its failure form.
				case MSG_FAIL:
					if (mTarget.get() != null) {
						progressDialog.getInstance().cancelProgress();
						Toast.makeText(mTarget.get(),
								mTarget.get().getString(R.string.setwallpaper_fail),
								Toast.LENGTH_SHORT).show();
						mTarget.get().setbtn.setVisibility(View.VISIBLE);
						mTarget.get().showSuccessTip(false);
					}
					break;
				// Applies the activity's decoded bitmap through SetWallPaper(Bitmap), which sends
				// its own success or failure message back here.
				case MSG_SETWALLPAPER: {

					if (mTarget.get() != null) {
						mTarget.get().SetWallPaper(mTarget.get().bitmap);
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the overlay buttons that showSuccessTip registers: back_ll hides the overlay,
		// and share_ll opens a chooser for a plain-text share message; an exception while starting
		// the chooser is only printed.
		switch (v.getId()) {
			case R.id.back_ll:
				tipSuccessRl.setVisibility(View.GONE);
				break;
			case R.id.share_ll:
				MobclickAgent.onEvent(this, "CLICK_SHARE_FROM_DETAILS");
				try {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							getString(R.string.tip_share_pre) + "http://www.share-site.example/");
					shareIntent.setType("text/plain");
					startActivity(Intent.createChooser(shareIntent,
							getString(R.string.tip_share)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Restores the controls hidden for the full-window capture, switches the overlay text between
	 * success and failure, and shows the overlay.
	 */
	private void showSuccessTip(boolean isSuccess) {
		setbtn.setVisibility(View.VISIBLE);
		backbtn.setVisibility(View.VISIBLE);
		ll.setVisibility(View.VISIBLE);
		if (!isSuccess) {
			findViewById(R.id.congratulation_ll).setVisibility(View.GONE);
			((TextView) findViewById(R.id.set_success_tv)).setText(R.string.setwallpaper_fail);
		} else {
			findViewById(R.id.congratulation_ll).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.set_success_tv)).setText(R.string.set_success);
		}

		findViewById(R.id.back_ll).setOnClickListener(this);
		findViewById(R.id.share_ll).setOnClickListener(this);

		tipSuccessRl.setVisibility(View.VISIBLE);

		// With a native ad loaded, the banner is hidden and the ad's advertiser name, sponsored
		// label and call-to-action fill the overlay; the whole overlay is registered for
		// interaction, and the title, button and media are registered as clickable.
		if (FacebookAdManager.getInstance().isLoaded()) {
			findViewById(R.id.adView).setVisibility(View.GONE);
			NativeAd nativeAd = FacebookAdManager.getInstance().getAd();
			MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
			TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
			TextView sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label);
			nativeAdTitle.setText(nativeAd.getAdvertiserName());
			sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
			Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
			nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
			nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			List<View> clickableViews = new ArrayList<View>();
			clickableViews.add(nativeAdTitle);
			clickableViews.add(nativeAdCallToAction);
			clickableViews.add(nativeAdMedia);
			nativeAd.registerViewForInteraction(tipSuccessRl, nativeAdMedia, clickableViews);

		} else {
			// Otherwise the native block is hidden, and a new banner request is loaded into adView
			// each time the overlay opens.
			findViewById(R.id.fb_ll).setVisibility(View.GONE);
			final AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
}
