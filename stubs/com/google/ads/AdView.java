/* Stand-in for the AdMob SDK (com.google.ads), which can't be had: there is no ad server, so no ad shows. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** The banner's place on screen; it stays empty. */
public class AdView extends View implements Ad {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
