/*
 * Receives the Mobile Ads initialization callback created in App.onCreate; the constructor and the
 * callback both have empty bodies, so the status is ignored.
 */
package com.belrirel.coloring;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitListener implements OnInitializationCompleteListener {
    public InitListener(App app) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
