// Stand-in for FileDownloader's delete listener (org.wlf.filedownloader), which no registry here serves.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);
}
