/* Stand-in for the Daum ad SDK (net.daum.mobilead), which can't be had: there is no ad server, so every download fails. */
package net.daum.mobilead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** The banner's place on screen; its listener hears, later on the main thread, that no ad came. */
public class MobileAdView extends View {
    public MobileAdView(Context context) {
        super(context);
    }

    public void setAdListener(final AdHttpListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.failedDownloadAd_AdListener(-1, "no ad server");
            }
        });
    }

    public void destroy() {
    }
}
