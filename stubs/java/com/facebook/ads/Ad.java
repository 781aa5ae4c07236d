// Stand-in for Audience Network (com.facebook.ads), which no registry here serves: an ad
// service is not rebuilt, so no ad is ever loaded or shown. See README.md.
package com.facebook.ads;

/**
 * Declares no methods, unlike Audience Network's Ad, which has destroy() and getPlacementId().
 */
public interface Ad {
}
