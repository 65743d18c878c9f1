// Stand-in for FileDownloader's file change listener (org.wlf.filedownloader), which no registry here serves.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {

    void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

    enum Type {
        DOWNLOAD_STATUS
    }
}
