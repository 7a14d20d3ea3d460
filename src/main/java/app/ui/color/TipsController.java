/*
 * Runs the hint button's state machine. tipState decides what the button shows: a hint count, a
 * ready rewarded ad, a network error, or loading. invalidateTipState derives the state only from
 * UNKNOWN, in the priority order count, ready ad, no network, pending load. refreshTips renders
 * that state and moves a pending load to LOADING. setup establishes the first state, setActive
 * turns the connectivity receiver on or off and gates the pulse in showTipsTask, and
 * TipsClickListener calls refreshTips and tryShowAds on taps.
 */
package app.ui.color;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.belrirel.coloring.R;
import com.belrirel.coloring.color.tips.TipsView;

import app.effect.DecayingCosineInterpolator;
import app.common.util.AppUtils;
import app.guide.GuideHelper;
import e.j.a.view.ViewSizer;

public class TipsController {
    private static final String TAG = "ColorDrawTipsController";

    /**
     * UNKNOWN means not yet derived; setup, tryShowAds, timerListener and TipsClickListener reset
     * to it so that invalidateTipState picks a state again.
     */
    static final int TIP_STATE_UNKNOWN = 0;
    static final int TIP_STATE_NUMBER = 1;
    static final int TIP_STATE_AD_READY = 2;
    static final int TIP_STATE_LOADING = 4;
    static final int TIP_STATE_NETWORK_ERR = 5;
    static final int TIP_STATE_LOAD_PENDING = 6;

    /**
     * -1 means no click has been accepted yet; TipsClickListener writes it for its one-second
     * debounce.
     */
    public long lastClickTime = -1L;

    // region 依赖组件
    public Activity activity;
    public Handler handler;
    public TipsView tipsView;
    public ImageView tipIcon;
    public ViewGroup container;

    public ViewSizer zoomHelper;
    public TipsListener listener;
    public DelayedTask rewardHelper;
    public MaxRewardedAd rewardedAd;

    public ActivityViews mediaController;
    // endregion

    public boolean isPaused = false;
    public boolean isHidden = false;
    /**
     * Once either flag is set, setActive can no longer activate the controller.
     */
    public boolean finished;
    public boolean destroyed;
    /**
     * Kept so that TipsClickListener opens only one confirmation dialog at a time.
     */
    public Dialog askDialog;
    public GuideHelper guide;

    /** Hears when the picture took 30 s to load. */
    public interface TimerListener {
        void onTimer();
    }

    /** A hint still loading by then is looked at afresh. */
    public TimerListener timerListener = new TimerListener() {
        @Override
        public void onTimer() {
            // Only the two loading states are reset; a count or ready ad is left alone.
            if (tipState == TIP_STATE_LOADING || tipState == TIP_STATE_LOAD_PENDING) {
                tipState = TIP_STATE_UNKNOWN;
                refreshTips();
            }
        }
    };

    public int tipState = TIP_STATE_UNKNOWN;

    public BroadcastReceiver networkReceiver;

    public TipsController(Activity act,
                          TipsView tipView,
                          ImageView tipIconView,
                          RelativeLayout mContainer,
                          MaxRewardedAd ad) {
        activity = act;
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // controller must be created on a thread that has one, normally the main thread.
        handler = new Handler();
        tipsView = tipView;
        tipIcon = tipIconView;
        container = mContainer;
        rewardedAd = ad;
    }

    /** Works out the first state of the button. */
    public void setup() {
        // Forcing UNKNOWN first stops invalidateTipState from returning early on a stale state.
        tipState = TIP_STATE_UNKNOWN;
        invalidateTipState();
    }

    /**
     * An active controller listens for the network and pulses the button; one that is finished
     * or destroyed stays inactive.
     */
    public void setActive(boolean active) {
        // For example, setActive(true) after finished is set gives on = false: the controller
        // pauses, any pending pulse is dropped and the receiver is unregistered.
        boolean on = active && !finished && !destroyed;
        isPaused = !on;
        if (!on) {
            handler.removeCallbacks(showTipsTask);
        }
        // isPaused must be updated first, because registerNetworkReceiver registers only when not
        // paused.
        registerNetworkReceiver(on);
    }

    public interface TipsClickHandler {
    }

    public interface TipsListener {
        void showRewardAd();

        void onTipStateChanged(int status);

        void onDelayedRefresh();
    }

    public Animator tipAnimator;

    public Runnable showTipsTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "showTips");
            // Hidden or paused buttons skip the pulse entirely, leaving any running animator as it
            // is.
            if (isHidden || isPaused) {
                return;
            }
            // Only states where a tap does something, a hint count or a ready ad, get the pulse.
            if (tipState == TIP_STATE_AD_READY || tipState == TIP_STATE_NUMBER) {
                tipsView.clearAnimation();
                // Cancelling the previous set keeps two pulses from fighting over the same scale
                // properties.
                if (tipAnimator != null) {
                    tipAnimator.cancel();
                }
                // Both axes go 1.0 to 1.2 and back over 2.5 s, shaped by the decaying cosine
                // interpolator.
                ObjectAnimator animX = ObjectAnimator.ofFloat(tipsView, View.SCALE_X, 1.0f, 1.2f, 1.0f);
                ObjectAnimator animY = ObjectAnimator.ofFloat(tipsView, View.SCALE_Y, 1.0f, 1.2f, 1.0f);

                AnimatorSet scaleSet = new AnimatorSet();
                scaleSet.playTogether(animX, animY);
                scaleSet.setInterpolator(new DecayingCosineInterpolator(0.2, 20));
                scaleSet.setDuration(2500);
                scaleSet.setTarget(tipsView);
                tipAnimator = scaleSet;
                tipAnimator.start();
            } else {
                Log.i(TAG, "skip, status=" + tipState);
            }
        }
    };

    public void refreshTips() {
        int count = AppUtils.getTipCount();
        Log.i(TAG, "updateTipsCount" + count + "---" + tipState);
        // An UNKNOWN state is derived first, so the branches below render a real state.
        if (tipState == TIP_STATE_UNKNOWN) {
            Log.i(TAG, "tip state unknown, try invalidate");
            invalidateTipState();
        }
        // Any positive count is shown whatever the state.
        if (count > 0) {
            tipsView.setNumber(count);
        } else if (tipState == TIP_STATE_LOADING) {
            Log.i(TAG,
                    "tip is trick loading, just return");
        } else if (tipState == TIP_STATE_NUMBER) {
            tipsView.setNumber(count);
        } else if (tipState == TIP_STATE_NETWORK_ERR) {
            Log.i(TAG, "network not enable, setNetworkErr");
            TipsView view = tipsView;
            // Shows the error icon in place of the number and stops the progress ring.
            view.numCardLayout.setVisibility(View.VISIBLE);
            view.numberText.setVisibility(View.INVISIBLE);
            view.iconView.setVisibility(View.VISIBLE);
            view.progressIv.setProgressEnable(false);
            view.iconView.setImageResource(R.drawable.ic_network_err);
        } else if (tipState == TIP_STATE_AD_READY) {
            Log.i(TAG, "reward ready");
            tipsView.showAd();
        } else if (tipState == TIP_STATE_LOAD_PENDING) {
            // The first refresh turns a pending load into LOADING and shows 0; later refreshes hit
            // the LOADING branch and keep the view until timerListener resets the state.
            tipState = TIP_STATE_LOADING;
            tipsView.setNumber(0);
        } else {
            Log.i(TAG, "tip status error!!!!!!");
        }
    }

    public void tryShowAds(final int delay) {
        Log.i(TAG, "tryShowAds");
        // A ready ad goes to the listener; otherwise the listener hears the current state. Either
        // way the state is reset and re-derived, so a just-shown ad can give way to a pending
        // load.
        if (rewardedAd.isReady()) {
            Log.i(TAG, "ads is ready. start ads");
            if (listener != null) {
                listener.showRewardAd();
            }
        } else {
            Log.i(TAG, "ads not ready. skip ads");
            if (listener != null) {
                listener.onTipStateChanged(tipState);
            }
        }
        tipState = TIP_STATE_UNKNOWN;
        refreshTips();
    }

    public final void registerNetworkReceiver(boolean isRegister) {
        // Unregistering nulls the field so the next registration builds a new receiver; an
        // exception, such as unregistering one that was never registered, is printed and ignored.
        if (!isRegister) {
            try {
                if (networkReceiver != null) {
                    activity.unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isPaused) {
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver(this);
            }
            IntentFilter filter = new IntentFilter();
            //处理监听系统的网络变换
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                activity.registerReceiver(networkReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void centerTips() {
        if (zoomHelper != null && tipsView != null) {
            // 只读取提示按钮的位置，不做后续处理
            tipsView.getX();
            int halfWidth = tipsView.getWidth() / 2;
            tipsView.getY();
            int halfHeight = tipsView.getHeight() / 2;
        }
    }

    /**
     * Does nothing unless the state is UNKNOWN. For example, 0 hints, an ad not ready and the
     * network up give LOAD_PENDING.
     */
    public void invalidateTipState() {
        Log.i(TAG, "invalidateTipState " + tipState);
        if (tipState != TIP_STATE_UNKNOWN) {
            Log.i(TAG, "current tip status is set, just return");
            return;
        }
        if (AppUtils.getTipCount() > 0) {
            tipState = TIP_STATE_NUMBER;
            Log.i(TAG, "set TIP_STATE_NUMBER");
        } else if (rewardedAd.isReady()) {
            tipState = TIP_STATE_AD_READY;
            Log.i(TAG, "set TIP_STATE_AD_READY");
        } else if (!AppUtils.isNetworkAvailable(activity)) {
            tipState = TIP_STATE_NETWORK_ERR;
            Log.i(TAG, "set TIP_STATE_NETWORK_ERR");
        } else {
            tipState = TIP_STATE_LOAD_PENDING;
            Log.i(TAG, "set TIP_STATE_LOAD_PENDING");
        }
    }
}
