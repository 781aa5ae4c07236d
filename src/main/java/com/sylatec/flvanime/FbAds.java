/*
 * Wraps Audience Network ads for a given Context. The constructor initializes the SDK, ShowBanner
 * adds a 50-high banner to a caller's layout and starts loading it, and ShowInter loads an
 * interstitial that displays itself as soon as it arrives.
 */
package com.sylatec.flvanime;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbAds {

    private Context nContext;

    public FbAds(Context nContext) {
        this.nContext = nContext;
        AudienceNetworkAds.initialize(this.nContext);
    }

    public  void ShowBanner(RelativeLayout adView){
        // Each call creates and adds a new banner view, so repeated calls on the same layout add
        // more than one banner.
        final AdView BannerAd = new AdView(nContext , "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adView.addView(BannerAd);
        BannerAd.loadAd();
    }

    public void ShowInter(){
        final InterstitialAd interstitialAd = new InterstitialAd(nContext, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The interstitial is destroyed after it is dismissed or fails to load, which ends
                // the use of that instance.
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing from the load callback makes ShowInter a single load-and-display call
                // with no separate show step.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
