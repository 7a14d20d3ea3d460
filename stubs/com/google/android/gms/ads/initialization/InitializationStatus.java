/*
 * Stand-in for Google Mobile Ads' init status (play-services-ads, not served here).
 */
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap.
 */
public interface InitializationStatus {
}
