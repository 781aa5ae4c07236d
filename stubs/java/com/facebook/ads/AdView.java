// Stand-in for Audience Network (com.facebook.ads), which no registry here serves: an ad
// service is not rebuilt, so no ad is ever loaded or shown. See README.md.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** The banner's place: an empty layout that never receives an ad, so it takes no room. */
public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, unlike Audience Network's AdView.
     */
    public void loadAd() {
    }
}
