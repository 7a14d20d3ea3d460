/*
 * Handles taps on the hint button. A tap within a second of the last accepted one is dropped. When
 * hints remain, a free hint is spent before a paid one, the loading GIF plays once, the state is
 * refreshed, and a delayed refresh is posted. With no hints left, the tap acts on the controller's
 * tipState: a ready ad is offered, after a one-time confirmation dialog, and other states are
 * reported to the controller's listener.
 */
package app.ui.color;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

import app.dialog.ActionDialog;
import app.prefs.PrefsHelper;
import app.common.util.AppUtils;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.color.tips.TipsView;

public class TipsClickListener implements View.OnClickListener {
    public final TipsController controller;
    public final TipsController.TipsClickHandler listener;

    public TipsClickListener(TipsController controller, TipsController.TipsClickHandler listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        TipsController controller = this.controller;
        TipsController.TipsClickHandler listener = this.listener;
        long time = System.currentTimeMillis();
        // For example, an accepted tap at 10000 ms and a new one at 10600 ms gives delta 600,
        // which is dropped. lastClickTime starts at -1, so the first tap always passes, and a
        // delta of zero or less also passes.
        long delta = time - controller.lastClickTime;
        if (delta > 0 && delta < 1000 && controller.lastClickTime > 0) {
            Log.i("ColorDrawTipsController", "intercept fast click");
        } else {
            controller.lastClickTime = time;
            // This check runs only when a handler was given; hasSelectedRegion shows its own toast
            // before the tap is abandoned.
            if (listener != null && !ColorDrawActivity.mViewMediator.hasSelectedRegion()) {
                return;
            }
            if (AppUtils.getTipCount() > 0) {
                // Free hints default to 3 when never stored and are spent before paid ones.
                int freeCount = PrefsHelper.getInt("free_tip_count", 3);
                if (freeCount > 0) {
                    PrefsHelper.putInt("free_tip_count", freeCount - 1);
                } else {
                    int payCount = AppUtils.getPaidTipCount();
                    if (payCount > 0) {
                        PrefsHelper.putInt("payed_tip_count", payCount - 1);
                    }
                }
                TipsView tipsView = controller.tipsView;
                GifDrawable drawable = tipsView.loadingDrawable;
                // reset and a loop count of 1 make the GIF play exactly once for each spent hint.
                if (drawable != null) {
                    drawable.reset();
                    drawable.setLoopCount(1);
                    drawable.start();
                }
                // A count of zero after spending sends the state back to UNKNOWN, so refreshTips
                // picks ad, network error or pending load afresh.
                if (AppUtils.getTipCount() == 0) {
                    controller.tipState = TipsController.TIP_STATE_UNKNOWN;
                } else {
                    controller.tipState = TipsController.TIP_STATE_NUMBER;
                }
                controller.refreshTips();
                Handler handler = controller.handler;
                // After 500 ms, TipsRefreshTask asks the controller's listener for a delayed
                // refresh.
                handler.postDelayed(new TipsRefreshTask(controller), 500L);
            } else if (controller.tipState == TipsController.TIP_STATE_AD_READY) {
                Dialog dialog = controller.askDialog;
                // A confirmation dialog that is already showing blocks both the ad and a second
                // dialog.
                if (dialog == null || !dialog.isShowing()) {
                    SharedPreferences pref = PrefsHelper.getPrefs();
                    // ask_tip_showed makes the dialog appear only once; later taps request the ad
                    // directly.
                    if (pref.getBoolean("ask_tip_showed", false)) {
                        controller.tryShowAds(0);
                    } else {
                        SharedPreferences.Editor edit = PrefsHelper.getEditor(PrefsHelper.getPrefs());
                        edit.putBoolean("ask_tip_showed", true);
                        // The flag is committed before the dialog opens, so a dismissed dialog is
                        // not shown again.
                        PrefsHelper.commitEditor();
                        Activity context = controller.activity;
                        ActionDialog dlg = new ActionDialog(context, new TipsCallback(controller, 0));
                        controller.askDialog = dlg;
                        dlg.show();
                    }
                }
            } else if (controller.tipState == TipsController.TIP_STATE_NETWORK_ERR) {
                TipsController.TipsListener tipsListener = controller.listener;
                if (tipsListener != null) {
                    tipsListener.onTipStateChanged(TipsController.TIP_STATE_NETWORK_ERR);
                }
            } else {
                // Other states, such as loading, pending, unknown or a number state with zero
                // hints, are passed on as they are.
                TipsController.TipsListener tipsListener = controller.listener;
                if (tipsListener != null) {
                    tipsListener.onTipStateChanged(controller.tipState);
                }
            }
        }
    }
}
