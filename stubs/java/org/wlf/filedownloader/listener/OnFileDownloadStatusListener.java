// Stand-in for FileDownloader's status listener (org.wlf.filedownloader), which no registry here serves.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Declares one callback per download status, each given the DownloadFileInfo, and a fail-reason
 * exception keeping the URL and a type string, which also becomes its message.
 */
public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes);

    class FileDownloadStatusFailReason extends Exception {
        public static final String TYPE_URL_ILLEGAL = "url_illegal";
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "storage_space_is_full";
        public static final String TYPE_NETWORK_DENIED = "network_denied";
        public static final String TYPE_NETWORK_TIMEOUT = "network_timeout";
        public static final String TYPE_UNKNOWN = "unknown";

        private final String mUrl;
        private final String mType;

        public FileDownloadStatusFailReason(String url, String type, Throwable cause) {
            super(type, cause);
            mUrl = url;
            mType = type;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getType() {
            return mType;
        }
    }
}
