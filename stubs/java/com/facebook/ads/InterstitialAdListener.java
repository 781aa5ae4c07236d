// Stand-in for Audience Network (com.facebook.ads), which no registry here serves: an ad
// service is not rebuilt, so no ad is ever loaded or shown. See README.md.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
