// Stand-in for Audience Network (com.facebook.ads), which no registry here serves: an ad
// service is not rebuilt, so no ad is ever loaded or shown. See README.md.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The banner's place: an empty view that never receives an ad. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
