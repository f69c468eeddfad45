/* Stand-in for the Daum ad SDK (net.daum.mobilead), which can't be had: there is no ad server, so every download fails. */
package net.daum.mobilead;

public interface AdHttpListener {
    void failedDownloadAd_AdListener(int errorCode, String errorMessage);

    void didDownloadAd_AdListener();
}
