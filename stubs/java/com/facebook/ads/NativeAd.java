// Stand-in for the Facebook Audience Network native ad, which no registry here serves:
// it never loads, so it has nothing to show.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }
}
