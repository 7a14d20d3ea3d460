/*
 * An IntentService whose constructor passes the class's simple name, also exposed as TAG, to the
 * base class, which uses it to name its worker thread.
 */
package com.belrirel.coloring.color.draw;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

public class ColorStatusIntentService extends IntentService {

    public static final String TAG = ColorStatusIntentService.class.getSimpleName();

    public ColorStatusIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

    }
}
