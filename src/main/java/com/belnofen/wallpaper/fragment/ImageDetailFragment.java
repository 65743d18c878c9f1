/*
 * One page of the full-screen viewer: it shows the full-size image and, on set-wallpaper, makes
 * sure a local copy exists. It then opens MyWallpaperActivity with that copy's path. If the file
 * already exists under Constants.path it is used at once. Otherwise the page shows its spinner,
 * registers a listener with the process-wide FileDownloader and starts the download. That listener
 * hears every download, so it reacts only to events whose URL matches this page's image. It
 * unregisters itself on completion or failure, or when the view is destroyed. The first use of
 * each image also adds a row to the local picture database.
 */
package com.belnofen.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.activity.MyWallpaperActivity;
import com.belnofen.wallpaper.bean.CategoryInfo;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.db.PictureDBService;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

/**
 * 全屏查看的一页：原图和“设为壁纸”按钮
 */
public class ImageDetailFragment extends Fragment {
    private MonumentInfo_CategoryInfo mInfo;
    private View mLoading;

    /**
     * Passes the wallpaper through arguments rather than a field, so a fragment the system
     * recreates still has its data.
     */
    public static ImageDetailFragment newInstance(MonumentInfo_CategoryInfo info, String from) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfo = getArguments().getParcelable("info");
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mLoading = view.findViewById(R.id.loading);
        Glide.with(this).load(mInfo.getPic_o()).into((ImageView) view.findViewById(R.id.iv));
        view.findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
        return view;
    }

    private void setWallpaper() {
        String url = mInfo.getPic_o();
        // Names the file id plus the text after the URL's last dot; for example, id 7 and
        // ".../x.png" give 7.png. DownloadPictureActivity rebuilds this same name to find the
        // file, so the two must stay in step.
        String fileName = mInfo.getId() + "." + url.substring(url.lastIndexOf(".") + 1);
        File file = new File(Constants.path, fileName);
        // An image downloaded earlier skips the network and goes straight to the wallpaper screen.
        if (file.exists()) {
            onDownloaded(file);
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        // Registering before starting means a download that finishes quickly still reaches this
        // listener.
        FileDownloader.registerDownloadStatusListener(mStatusListener);
        FileDownloader.createAndStart(url, Constants.path, fileName);
    }

    private void onDownloaded(File file) {
        PictureDBService service = new PictureDBService(getActivity());
        // Inserts only when no row has this id, so setting the same wallpaper again doesn't
        // duplicate it in the download list.
        if (service.query(mInfo.getId()) == null) {
            CategoryInfo info = new CategoryInfo();
            info.setIdentity(mInfo.getId());
            // Stores the full-size URL as pic_url, because the download screen takes the file
            // extension from it.
            info.setPic_url(mInfo.getPic_o());
            info.setIcon_url(mInfo.getPicUrl());
            info.setWidth(mInfo.getWidth());
            info.setHeight(mInfo.getHeight());
            service.insert(info);
        }
        MobclickAgent.onEvent(getActivity(), Constants.CLICK_SET_WALLPAPER_FROM_DETAILS);
        // MyWallpaperActivity receives only the local file path, never the URL.
        Intent intent = new Intent(getActivity(), MyWallpaperActivity.class);
        intent.putExtra("path", file.getPath());
        startActivity(intent);
    }

    private OnSimpleFileDownloadStatusListener mStatusListener = new OnSimpleFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            // Ignores completions of other pages' downloads; only this page's URL ends its wait.
            if (downloadFileInfo.getUrl().equals(mInfo.getPic_o())) {
                FileDownloader.unregisterDownloadStatusListener(this);
                mLoading.setVisibility(View.GONE);
                onDownloaded(new File(downloadFileInfo.getFilePath()));
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            // Failure events carry the URL as a separate argument, and the same match against
            // pic_o filters them.
            if (url.equals(mInfo.getPic_o())) {
                LogUtil.d("lzz-download", "failed: " + failReason.getType());
                FileDownloader.unregisterDownloadStatusListener(this);
                mLoading.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.setwallpaper_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops download callbacks from touching mLoading or getActivity after this page's view is
        // gone.
        FileDownloader.unregisterDownloadStatusListener(mStatusListener);
    }
}
