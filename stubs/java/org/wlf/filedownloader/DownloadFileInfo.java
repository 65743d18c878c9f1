// Stand-in for FileDownloader's DownloadFileInfo (org.wlf.filedownloader), which no registry here
// serves: one download task, its URL, its file and how much of it has arrived.
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
    private final String mUrl;
    private final File mFile;
    long mFileSize;
    long mDownloadedSize;

    DownloadFileInfo(String url, File file) {
        mUrl = url;
        mFile = file;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFilePath() {
        return mFile.getPath();
    }

    public String getTempFilePath() {
        return mFile.getPath() + ".temp";
    }

    public long getFileSizeLong() {
        return mFileSize;
    }

    public long getDownloadedSizeLong() {
        return mDownloadedSize;
    }
}
