// Stand-in for FileDownloader (org.wlf.filedownloader), which no registry here serves: detects a
// URL, fetches it with HttpURLConnection on a thread into the folder and file name given, and tells
// the registered listeners its states on the main thread.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the library, this stub needs no init call and keeps its tasks only in memory, so none
 * survive a restart. It has no pause or queue, so it never reports waiting or paused, and each
 * start downloads from byte zero instead of resuming.
 */
public class FileDownloader {
    private static final int TIMEOUT = 15000;
    private static final Map<String, DownloadFileInfo> sTasks = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> sStatusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> sChangeListeners = new CopyOnWriteArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sStatusListeners.add(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sStatusListeners.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        sChangeListeners.add(listener);
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        sChangeListeners.remove(listener);
    }

    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (sTasks.containsKey(url)) {
            listener.onDetectUrlFileExist(url);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(url);
                final long size = connection.getContentLengthLong();
                connection.disconnect();
                final String fileName = url.substring(url.lastIndexOf('/') + 1);
                // The third argument is null here, where the library passes its save directory.
                sHandler.post(() -> listener.onDetectNewDownloadFile(url, fileName, null, size));
            } catch (IOException e) {
                sHandler.post(() -> listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason(e)));
            }
        }).start();
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo info = new DownloadFileInfo(url, new File(saveDir, fileName));
        sTasks.put(url, info);
        for (OnDownloadFileChangeListener listener : sChangeListeners) {
            listener.onDownloadFileCreated(info);
        }
        start(url);
    }

    public static void start(final String url) {
        final DownloadFileInfo info = sTasks.get(url);
        if (info == null) {
            return;
        }
        new Thread(() -> {
            notifyStatus(l -> l.onFileDownloadStatusPreparing(info));
            File temp = new File(info.getTempFilePath());
            try {
                HttpURLConnection connection = open(url);
                info.mFileSize = connection.getContentLengthLong();
                info.mDownloadedSize = 0;
                notifyStatus(l -> l.onFileDownloadStatusPrepared(info));
                File dir = temp.getParentFile();
                dir.mkdirs();
                if (info.mFileSize > dir.getUsableSpace()) {
                    throw new FileDownloadStatusFailReason(url,
                            FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
                }
                long start = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        info.mDownloadedSize += n;
                        final float speed = info.mDownloadedSize / Math.max(1f, System.currentTimeMillis() - start);
                        final long remaining = (long) ((info.mFileSize - info.mDownloadedSize) / Math.max(speed, 1f));
                        notifyStatus(l -> l.onFileDownloadStatusDownloading(info, speed, remaining));
                    }
                }
                if (!temp.renameTo(new File(info.getFilePath()))) {
                    throw new IOException("cannot save " + info.getFilePath());
                }
                notifyStatus(l -> l.onFileDownloadStatusCompleted(info));
                sHandler.post(() -> {
                    for (OnDownloadFileChangeListener listener : sChangeListeners) {
                        listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                    }
                });
            } catch (Exception e) {
                temp.delete();
                final FileDownloadStatusFailReason reason = e instanceof FileDownloadStatusFailReason
                        ? (FileDownloadStatusFailReason) e : new FileDownloadStatusFailReason(url, failType(e), e);
                notifyStatus(l -> l.onFileDownloadStatusFailed(url, info, reason));
            }
        }).start();
    }

    /**
     * Runs at once on the caller's thread with no prepared callback. An unknown url returns with
     * no callback at all, where the library reports it through the failure callback.
     */
    public static void delete(String url, boolean deleteDownloadedFileAndTempFile, OnDeleteDownloadFileListener listener) {
        DownloadFileInfo info = sTasks.remove(url);
        if (info == null) {
            return;
        }
        if (deleteDownloadedFileAndTempFile) {
            new File(info.getFilePath()).delete();
            new File(info.getTempFilePath()).delete();
        }
        for (OnDownloadFileChangeListener changeListener : sChangeListeners) {
            changeListener.onDownloadFileDeleted(info);
        }
        if (listener != null) {
            listener.onDeleteDownloadFileSuccess(info);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (connection.getResponseCode() >= 400) {
            connection.disconnect();
            throw new MalformedURLException(url + " answered " + connection.getResponseCode());
        }
        return connection;
    }

    private static String failType(Exception e) {
        if (e instanceof MalformedURLException) {
            return FileDownloadStatusFailReason.TYPE_URL_ILLEGAL;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
        } else if (e instanceof SocketTimeoutException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT;
        }
        return FileDownloadStatusFailReason.TYPE_UNKNOWN;
    }

    private interface Call {
        void on(OnFileDownloadStatusListener listener);
    }

    private static void notifyStatus(final Call call) {
        sHandler.post(() -> {
            for (OnFileDownloadStatusListener listener : sStatusListeners) {
                call.on(listener);
            }
        });
    }
}
