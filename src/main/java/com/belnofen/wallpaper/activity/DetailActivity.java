/*
 * Shows one wallpaper full screen, lets the user download or share it, and swipe left or right
 * through the list it was opened with. initData reads the list and position from the Intent; its
 * "from" value picks whether pictures come from their remote url (Category) or from a downloaded
 * file under Constants.path (Download). The shown picture's url, identity, size, name and icon url
 * are copied into fields that onClick and the download listeners read, and onFling moves
 * currentIndex and copies them again. Downloads go through FileDownloader, whose listeners are
 * registered in onCreate and removed in onDestroy; a completed download is inserted into the local
 * database through PictureDBService.
 */
package com.belnofen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.PicApplication;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.bean.CategoryInfo;
import com.belnofen.wallpaper.db.PictureDBService;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class DetailActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {

    private TextView mBtn_download;
    private ImageView mBtn_share;
    private ImageView img;
    private String name = "";
    private String pic_url = "";
    private String icon_url = "";
    private String type = "";
    private int position;
    private ImageView mImageView;
    private PictureDBService mPictureDBService;
    private ArrayList<CategoryInfo> mCategoryInfoList;
    private String identity;
    private GestureDetector gestureDetector = null;
    /**
     * Index into mCategoryInfoList of the picture on screen; starts at the Intent's position and
     * onFling keeps it within 0 to size minus one.
     */
    private int currentIndex = 0;
    /**
     * 0 when opened from Category, so pictures load by url; 1 when opened from Download, so
     * pictures load from files under Constants.path.
     */
    private int from_tag;
    private int width;
    private int height;
    private String[] filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);
        mImageView = (ImageView) findViewById(R.id.iv);
        mBtn_download = (TextView) findViewById(R.id.btn_download);
        mBtn_share = (ImageView) findViewById(R.id.btn_share);
        mBtn_download.setOnClickListener(this);
        mBtn_share.setOnClickListener(this);
        mPictureDBService = new PictureDBService(PicApplication.getInstance());
        gestureDetector = new GestureDetector(this);
        // Registers the download listeners before any download can start; onDestroy removes the
        // same two objects.
        initlistener();
        initData();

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

    private void initData() {
        // Any failure here, such as a missing list or a position outside it, is caught and
        // printed, leaving the image view empty.
        try {
            final Intent intent = getIntent();
            final String from = intent.getStringExtra("from");
            if (TextUtils.equals(from, "Category")) {
                from_tag = 0;
                mBtn_download.setClickable(true);
                mCategoryInfoList = intent.getParcelableArrayListExtra("data");
                // Defaults to 1 when the Intent carries no position.
                position = intent.getIntExtra("position", 1);
                CategoryInfo mCategoryInfo = mCategoryInfoList.get(position);
                pic_url = mCategoryInfo.getPic_url();
                icon_url = mCategoryInfo.getIcon_url();
                width = mCategoryInfo.getWidth();
                height = mCategoryInfo.getHeight();
                name = mCategoryInfo.getName();
                identity = mCategoryInfo.getIdentity();
                Glide.with(this)
                        .load(pic_url)
                        .into(mImageView);
            } else if (TextUtils.equals(from, "Download")) {
                from_tag = 1;

                // setOnClickListener in onCreate made the button clickable; this runs after it, so
                // the button stays unclickable for pictures that are already downloaded.
                mBtn_download.setClickable(false);
                mCategoryInfoList = intent.getParcelableArrayListExtra("data");
                position = intent.getIntExtra("position", 1);
                CategoryInfo mCategoryInfo = mCategoryInfoList.get(position);
                pic_url = mCategoryInfo.getPic_url();
                icon_url = mCategoryInfo.getIcon_url();
                width = mCategoryInfo.getWidth();
                height = mCategoryInfo.getHeight();
                name = mCategoryInfo.getName();
                identity = mCategoryInfo.getIdentity();
                // The local file name is identity plus the extension after the last dot of
                // pic_url; for example identity 42 with a url ending in photo.jpg gives 42.jpg,
                // the same name the download step saves under.
                String pic_name = identity + "." + pic_url.substring(pic_url.lastIndexOf(".") + 1);
                File f = new File(Constants.path, pic_name);
                Glide.with(this)
                        .load(f)
                        .into(mImageView);
            }
            currentIndex = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this, "click Button " + v.getId(), Toast.LENGTH_SHORT).show();
        switch (v.getId()) {
            case R.id.btn_download:
                try {

                    final String path = Constants.path;
                    // detect asks FileDownloader whether this url is already known before anything
                    // starts; the answer arrives in one of the three callbacks below.
                    FileDownloader.detect(pic_url, new OnDetectBigUrlFileListener() {
                        @Override
                        public void onDetectNewDownloadFile(String downloadUrl, String fileName, String saveDir, long fileSize) {
                            try {

                                LogUtil.d("lzz", "pic_url = " + pic_url);

                                // The callback reads pic_url and identity when it runs, so the
                                // file is named after the picture selected at that moment, using
                                // the same name rule initData uses to find downloaded files.
                                String extension = pic_url.substring(pic_url.lastIndexOf(".") + 1);
                                String pic_name = identity + "." + extension;
                                FileDownloader.createAndStart(downloadUrl, path, pic_name);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDetectUrlFileExist(String downloadUrl) {

                            // 继续原来的下载
                            FileDownloader.start(downloadUrl);
                        }

                        // A failed detection is ignored and nothing is downloaded.
                        @Override
                        public void onDetectUrlFileFailed(String downloadUrl, DetectBigUrlFileFailReason failReason) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_share:
                // Shares the picture's url as plain text through the system chooser, not the image
                // file itself.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, pic_url);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.tip_share)));
                break;
        }

    }

    /**
     * Receives status for FileDownloader tasks while this activity is registered; only completion
     * and failure act, the other callbacks only log.
     */
    OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

            LogUtil.d("onFileDownloadStatusRetrying");
        }

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

            LogUtil.d("onFileDownloadStatusWaiting");
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

            LogUtil.d("onFileDownloadStatusPreparing length = " + downloadFileInfo.getFileSizeLong());
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

            LogUtil.d("onFileDownloadStatusPrepared file size = " + downloadFileInfo.getFileSizeLong());
            LogUtil.d("onFileDownloadStatusPrepared file path = " + downloadFileInfo.getTempFilePath());
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

            LogUtil.d("onFileDownloadStatusDownloading dowload file size = " + downloadFileInfo.getDownloadedSizeLong());
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

            LogUtil.d("onFileDownloadStatusPaused");
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {

            LogUtil.d("onFileDownloadStatusCompleted = " + downloadFileInfo.getFilePath());

            // Builds the database record from the fields of the picture currently selected, not
            // from downloadFileInfo.
            CategoryInfo info = new CategoryInfo();
            info.setIcon_url(icon_url);
            info.setIdentity(identity);
            info.setPic_url(pic_url);
            info.setWidth(width);
            info.setHeight(height);
            info.setName(name);
            mPictureDBService.insert(info);
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            final String failType = failReason.getType();
            final String failUrl = failReason.getUrl();

            // Url, storage and unknown errors delete both the task and its file; network denied
            // and timeout keep them, so starting the same url again can resume.
            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                LogUtil.d("下载failUrl时出现url错误");
                FileDownloader.delete(failUrl, true, null);// 删除下载失败的文件和任务
            } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                LogUtil.d("下载failUrl时出现本地存储空间不足");
                FileDownloader.delete(failUrl, true, null);// 删除下载失败的文件和任务
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                LogUtil.d("下载failUrl时出现无法访问网络");
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                LogUtil.d("下载failUrl时出现连接超时");
            } else {
                LogUtil.d("更多错误....");
                FileDownloader.delete(failUrl, true, null);// 删除下载失败的文件和任务
            }

            Throwable failCause = failReason.getCause();
            LogUtil.d("错误原因：" + failCause);
            failReason.getMessage();
        }
    };

    /**
     * Every callback here only logs; no local data is changed when the downloader's file list
     * changes.
     */
    OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

        /**
         * 创建下载文件后会被回调
         */
        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadfile) {
            LogUtil.d("一个新下载文件被创建，也许你需要同步你自己的数据存储，比如在你的业务数据库中增加一条记录");
        }

        /**
         * 更新下载文件后会被回调
         */
        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadfile, Type type) {
            LogUtil.d("一个下载文件被更新，也许你需要同步你自己的数据存储，比如在你的业务数据库中更新一条记录");
        }

        /**
         * 删除下载文件后会被回调
         */
        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadfile) {
            LogUtil.d("一个下载文件被删除，也许你需要同步你自己的数据存储，比如在你的业务数据库中删除一条记录");
        }
    };

    private void initlistener() {
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);// 注册状态监听
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);// 注册列表文件改变监听
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);// 注销状态监听
        FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);// 注销列表文件改变监听

    }

    /**
     * All touches go to the gesture detector, which calls onFling for swipes; its result becomes
     * the activity's touch result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Compares the x positions where the swipe began and ended: more than 120 pixels to the right
     * shows the previous picture, more than 120 to the left the next. Example: from x=300 to x=500
     * is +200, so currentIndex drops by one if it is above 0; at 0 a toast is shown instead.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getX() - e1.getX() > 120) {//向右滑动图片

            if (currentIndex > 0) {
                currentIndex--;
                String url = mCategoryInfoList.get(currentIndex).getPic_url();
                String pic_name = mCategoryInfoList.get(currentIndex).getIdentity() + "." + url.substring(url.lastIndexOf(".") + 1);
                // Same source rule as initData: remote url for Category, local file for Download.
                if (from_tag == 0) {
                    Glide.with(this)
                            .load(url)
                            .into(mImageView);
                } else if (from_tag == 1) {
                    File f = new File(Constants.path, pic_name);
                    Glide.with(this)
                            .load(f)
                            .into(mImageView);
                }


            } else if (currentIndex == 0) {
                Toast.makeText(this, "Already is the first one", Toast.LENGTH_SHORT).show();
            }
        } else if (e2.getX() - e1.getX() < -120) {//向左滑动

            if (currentIndex < mCategoryInfoList.size() - 1) {
                currentIndex++;
                String url = mCategoryInfoList.get(currentIndex).getPic_url();
                String pic_name = mCategoryInfoList.get(currentIndex).getIdentity() + "." + url.substring(url.lastIndexOf(".") + 1);
                if (from_tag == 0) {
                    Glide.with(this)
                            .load(url)
                            .into(mImageView);
                } else if (from_tag == 1) {
                    File f = new File(Constants.path, pic_name);
                    Glide.with(this)
                            .load(f)
                            .into(mImageView);
                }

            } else if (currentIndex == mCategoryInfoList.size() - 1) {
                Toast.makeText(this, "Is the last one", Toast.LENGTH_SHORT).show();
            }
        }
        // Copies the fields again even when the index did not change, so download, share and the
        // database record use the picture now selected.
        CategoryInfo mCategoryInfo = mCategoryInfoList.get(currentIndex);
        pic_url = mCategoryInfo.getPic_url();
        icon_url = mCategoryInfo.getIcon_url();
        width = mCategoryInfo.getWidth();
        height = mCategoryInfo.getHeight();
        name = mCategoryInfo.getName();
        identity = mCategoryInfo.getIdentity();
        return true;
    }

}
