// Stand-in for FileDownloader's detect listener (org.wlf.filedownloader), which no registry here serves.
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {
        public DetectBigUrlFileFailReason(Throwable cause) {
            super(cause);
        }
    }
}
