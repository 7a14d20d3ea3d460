/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here):
 * there are no remote values, so a fetch completes at once and every key reads empty, leaving the
 * code's own defaults in place.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        // Always empty; the library gives fetched or default values.
        return "";
    }
}
