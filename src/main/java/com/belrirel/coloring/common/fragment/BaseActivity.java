/*
 * Extends AdsActivity with a Handler that lives from onCreate to onDestroy, a callback posted from
 * each onResume, and an action-bar Up button that just closes the activity. The handler's queue is
 * emptied in both onPause and onDestroy, so a deferred resume callback that was posted but has not
 * yet run is dropped if the activity pauses first.
 */
package com.belrirel.coloring.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.belrirel.coloring.activities.AdsActivity;

public class BaseActivity extends AdsActivity {
    public Handler handler;

    private void setUiVisibilityListener(View rootView) {
        if (rootView != null) {
            rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    onUiVisibilityChange(visibility);
                }
            });
        }
    }

    private void onUiVisibilityChange(int visibility) {
    }

    private void onDeferredResume() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread here. onPause, onResume and onDestroy all assume this field is already set.
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting runs onDeferredResume on a later loop pass, after this resume call has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDeferredResume();
            }
        });
    }



}
