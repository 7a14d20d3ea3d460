/*
 * Runs one color-by-number picture screen: it loads the picture, builds the fill view and color
 * picker, and tracks progress, tips, rewards and ads. onCreate either starts doInitTask from a
 * stored work record or requests the picture from the server, and a successful request starts a
 * DownloadTask. initImageView2 reads the init task's data bean, and initComplete then sets up the
 * views and turns touch on. A back press and a finished picture both go through handleExitMode,
 * which queues a HoldRunnable on the fill view to save the work and then calls handleTaskResult on
 * the UI thread. A finished picture then runs confetti, a replay and the share overlay. Static
 * fields hold the mediator, the tips controller, the ad objects and the gain button flags, so they
 * outlive each instance.
 */
package com.belrirel.coloring.color.draw;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.RxjavaRetrofit.response.ResponseTransformer;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.gain.ExchangeAcitivtiy;
import com.belrirel.coloring.activities.gain.GainManager;
import com.belrirel.coloring.activities.gain.RiseNumberTextView;
import com.belrirel.coloring.bean.DataBean;
import com.belrirel.coloring.bean.DataBeanEntity;
import com.belrirel.coloring.bean.PictureBean;
import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.fill.gestures.SubsamplingScaleImageView;
import com.belrirel.coloring.color.fill.gestures.decoder.ImageRegionDecoder;
import com.belrirel.coloring.color.filler.RunnableBean;
import com.belrirel.coloring.color.filler.RegionBean;
import com.belrirel.coloring.color.tips.TipsView;
import com.belrirel.coloring.color.widget.ColorSelectionView;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import app.toast.DefaultToaster;
import app.dialog.FullscreenDialog;
import app.ui.touch.ImageTouchDimmer;
import app.prefs.PrefsHelper;
import app.prefs.CustomToast;
import app.effect.ConfettiColors;
import app.ui.holder.ColorViewHolder;
import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.k.data.model.AreaData;
import e.j.a.k.data.db.WorkDao;
import app.net.RetrofitClient;
import app.net.rx.DefaultSchedulerProvider;
import app.net.rx.RxSchedulerTransformer;
import app.guide.GuideHelper;
import app.permission.PermissionSnackbarCallback;
import e.j.a.permission.PermissionSnackbarListener;
import app.ui.color.TipsController;
import app.ui.color.TipsClickListener;
import app.ui.color.TipsNoopClickListener;
import app.ui.color.DelayedTask;
import app.ui.color.TipsTimerRunnable;
import app.ui.color.ColorViewMediator;
import app.ui.color.SelectFirstItemTask;
import app.ui.color.ColorMediatorCallbackAdapter;
import app.ui.color.ScaleChangeListener;
import app.ui.color.ColorAdapterListener;
import app.ui.color.ImageLoadListener;
import app.ui.color.DownloadTask;
import app.ui.color.ActivityViews;
import app.ui.color.ColorDrawInitTask;
import app.ui.color.AnimationVisibilityListener;
import app.ui.permission.PermissionHost;
import app.ui.permission.StoragePermissionListener;
import app.ui.permission.ActionSnackbarCallback;
import app.ui.permission.ExportPermissionListener;
import app.ui.permission.DismissSnackbarCallback;
import app.color.fill.replay.ReplayController;
import app.color.fill.replay.ReplayStartupRunnable;
import app.color.fill.replay.ReplayScheduler;
import app.color.fill.replay.ReplayCompleteRunnable;
import app.color.fill.replay.ReplayStopRunnable;
import app.color.fill.replay.ReplayStartRunnable;
import app.color.panel.ShareOverlayHolder;
import app.color.panel.ColorItemData;
import app.color.panel.DownloadClickListener;
import app.color.panel.ShareClickListener;
import app.color.panel.DoneClickListener;
import app.color.fill.helper.FillWorkUtil;
import app.color.fill.helper.SoundPlayer;
import app.color.fill.draw.DrawResult;
import e.j.a.presenter.DataCallback;
import e.j.a.presenter.HomePresenter;
import e.j.a.presenter.PlaceholderModel;
import e.j.a.presenter.PictureConsumer;
import e.j.a.presenter.ErrorConsumer;
import app.common.util.AppUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class ColorDrawActivity extends AppCompatActivity implements DataCallback, TipsController.TipsListener, ColorViewMediator.ColorMediatorListener, ShareOverlayHolder.ShareActions, MaxAdViewAdListener {

    /**
     * Static and replaced on every onCreate. HoldRunnable reads its initialTaskCount and the
     * zoom-back click reads its zoom target, so both see the mediator of the most recently created
     * screen.
     */
    public static ColorViewMediator mViewMediator;
    public ColorViewHolder mDataBinding;
    public DataBean mDataBean;
    public DownloadTask mDownLoadUITask;
    public HomePresenter mPresenter;
    public PermissionHost writePermissionController;
    /**
     * Picture id from the intent's picId extra. It is static, so each launch overwrites it. It is
     * used for the saved picture file, the permission flows, analytics and the done broadcast.
     */
    public static String mPicId;
    public PictureBean mPictureBean;
    /**
     * Result of WorkDao.isRemoved(mPicId). When true, the picture is rebuilt from the stored work
     * entity instead of being requested over the network.
     */
    public boolean hasData = false;
    public ColorDrawInitTask mInitTask;
    public DefaultToaster mCustomToast;
    public Handler handler;
    public MyWorkEntity workEntity;
    public DataBeanEntity dataBeanEntity;
    public String mCategoryId;
    /**
     * Set by the first accepted back press. Every later press returns early, so an exit that is
     * already saving cannot be started twice.
     */
    public boolean mBackPressed = false;
    /**
     * True once initImageView2 has run. Before that, a back press cancels the download and init
     * tasks instead of saving.
     */
    public boolean isFinishLoaded = false;
    /**
     * Set in initComplete. scheduleHoldTask does nothing while it is false, and
     * backPressedShowInter only looks for the saved picture file once it is true.
     */
    public boolean isFinishInited = false;
    /**
     * Set when the last color set is finished, and passed into each MyWorkEntity that HoldRunnable
     * saves.
     */
    public boolean isFinishColored = false;
    /**
     * Latest queued save task. Scheduling a new one cancels this one and detaches its activity, so
     * only the newest task reports back.
     */
    public HoldRunnable holdRunnable;
    public ActivityViews moreHintTipsController;
    public String mZipUrl;
    /**
     * Created in initImageView2 and static so refreshTipsView can reach it. onLoaded,
     * onFillColorError, oneRegionFinish and startFinishAnimation use it without a null check, so
     * they rely on init having run.
     */
    public static TipsController colorDrawTipsController;
    public AppEventsLogger logger;
    /**
     * Wall-clock millis at onCreate. The back icon turns the elapsed seconds into a duration
     * bucket for the pic_exit event.
     */
    public long startTime;
    public float mScale;
    public FullscreenDialog mGainDialog = null;
    public ImageView ivContent = null;
    public TextView tvNum = null;
    public TextView tvCollect = null;
    public View tvDouble = null;
    /**
     * Main-looper handler kept apart from handler. backPressedShowInter clears handler, but that
     * does not remove the delayed collect-button reveal posted here.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public RiseNumberTextView mCoin;
    public RiseNumberTextView mMoney;

    public GainManager.GainCallBack mCallBack;

    /**
     * Last coin count shown. Each onCoin animates from it to the new value and then stores the new
     * value.
     */
    public int mCurrentCoin;

    /**
     * Last cash balance shown. Besides driving the count animation, it decides which gain dialog
     * layout and which ad conditions apply.
     */
    public float mCurrentMoney;

    /**
     * Result of the last handleGain call. It is also handed to MainActivity's reward listener, so
     * the rewarded ad flow sees the same gain.
     */
    public GainManager.GainResult mGainResult = null;

    /**
     * Millis when the gain dialog was last dismissed. showGainDialog refuses to open again until
     * GainManager.GainCD has passed since then.
     */
    public long mRecordTime = 0;

    public MaxAdView adView;

    /**
     * Static ad objects created in initInter and initReward. showGainDialog, loadAd and the gain
     * buttons read them, and they hold the instances from the latest init.
     */
    public static MaxInterstitialAd interstitialAd;
    public static MaxRewardedAd rewardedAd;
    public static int retryAttemptInter;
    public static int retryAttemptReward;

    /**
     * Both flags are set just before a rewarded ad is shown from the gain dialog. The double
     * button sets the first true and the second false; the relabeled COLLECT button does the
     * reverse.
     */
    public static boolean isClickDoubleCollect = false;
    public static boolean isClickDoubleCollectButCollect = false;

    /**
     * Loaded from the ADSRecord preference lastInterTime when a collect or give-up button is
     * tapped. An interstitial is shown only when GainManager.InterCD millis have passed since it.
     */
    public long lastInterTime = 0;

    private void resetFillView() {
        mDataBinding.fillView.selectBlock(null, 0);
    }

    /**
     * Runs when HoldRunnable reports a finished picture in mode 2. It locks the screen and fires
     * two confetti bursts. It then posts ReplayStartupRunnable with a callback that opens the
     * finish overlay.
     */
    private void startFinishAnimation() {
        // colorFinishing blocks a second entry while the sequence runs. showFinishButton clears it
        // once the replay ends.
        if (!colorFinishing) {
            colorFinishing = true;
            // Wraps the finish ViewStub; showFinishView inflates the stub later.
            colorFinishHelper = new ShareOverlayHolder(mDataBinding.emptyStub);

            // The tips controller is made inactive, its pending callbacks and reward timer are
            // dropped, and it is marked finished so no hint appears over the finish sequence.
            TipsController tipsController = colorDrawTipsController;
            tipsController.setActive(false);
            tipsController.handler.removeCallbacksAndMessages(null);
            DelayedTask tipsTimer = tipsController.rewardHelper;
            if (tipsTimer != null) {
                tipsTimer.cancel();
            }
            tipsController.finished = true;
            tipsController.setActive(false);
            colorFinishHelper.actions = this;
            // Created on the first completion and then reused, so a replay started from the replay
            // icon runs on the same controller and handler.
            if (this.colorFinishController == null) {
                this.colorFinishController = new ReplayController(this, mDataBinding, handler);
            }
            ReplayController colorFinishController = this.colorFinishController;
            Runnable onReplayStarted = new Runnable() {
                @Override
                public final void run() {
                    ColorDrawActivity.this.showFinishView();
                }
            };
            // Input is shut off and listeners are detached before the scale is locked and reset to
            // the whole picture, so nothing can change the fill while it is replayed.
            colorFinishController.host.colorPicker.setEnableTouch(false);
            colorFinishController.host.fillView.setEnableTouch(false);
            colorFinishController.host.colorPicker.setOnColorClickListener(null);
            colorFinishController.host.fillView.setOnStateChangedListener(null);
            colorFinishController.host.zoomBackIcon.setVisibility(View.GONE);
            colorFinishController.host.zoomBackIcon.setOnClickListener(null);
            colorFinishController.host.fillView.setEnableTouch(false);
            colorFinishController.host.fillView.setScaleLocked(true);
            colorFinishController.host.fillView.resetScaleAndCenter();
            colorFinishController.host.bannerFrame.setVisibility(View.INVISIBLE);
            colorFinishController.host.tipsView.setVisibility(View.GONE);
            colorFinishController.host.backIcon.setVisibility(View.GONE);
            colorFinishController.host.moreHintIcon.setVisibility(View.GONE);
            colorFinishController.hideTools();

            // two confetti sources, at a quarter and at three quarters of the picture width
            int width = colorFinishController.host.contentLayout.getWidth();
            // Worked case: a content layout 1080 wide and 1600 high, placed at (0, 200), gives
            // sources at (270, 1000) and (810, 1000), both on its horizontal midline.
            int height = colorFinishController.host.contentLayout.getHeight();
            int[] origin = {(int) colorFinishController.host.contentLayout.getX(), (int) colorFinishController.host.contentLayout.getY()};
            float widthF = width;
            int halfHeight = height / 2;
            int[] leftSource = {(int) (0.25F * widthF + origin[0]), origin[1] + halfHeight};
            int[] rightSource = {(int) (widthF * 0.75F + origin[0]), halfHeight + origin[1]};
            Activity activity = colorFinishController.activity;
            new ConfettiColors(new int[]{-256, -16777216, -16776961, -16711936, -65536});
            ConfettiSource leftSourcePoint = new ConfettiSource(leftSource[0], leftSource[1]);
            // Confetti is drawn into a new full-size FrameLayout added on top of rootFrame and
            // kept as the controller's container.
            FrameLayout layout = new FrameLayout(colorFinishController.host.rootFrame.getContext());
            colorFinishController.host.rootFrame.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            colorFinishController.container = layout;
            // Size, velocity and acceleration come from dimension resources, so they are in pixels
            // for the current screen density.
            int confettiSize = activity.getResources().getDimensionPixelSize(R.dimen.confetti_size);
            float velocityX = activity.getResources().getDimensionPixelSize(R.dimen.confetti_velocity);
            float velocityY = activity.getResources().getDimensionPixelSize(R.dimen.confetti_velocity);
            float acceleration = activity.getResources().getDimensionPixelSize(R.dimen.confetti_acceleration);
            float emitHeight = confettiSize * 1.5F;
            // One fade-out interpolator is created lazily and shared by both sources.
            if (colorFinishController.interpolator == null) {
                colorFinishController.interpolator = colorFinishController.new ReplayInterpolator();
            }
            // The emission rectangle reaches confettiSize to each side and above the source, and
            // 1.5 × confettiSize below it. With confettiSize 20 and a source at (270, 1000), that
            // is (250, 980, 290, 1030). Velocities are in pixels per second, accelerations in
            // pixels per second squared.
            ConfettiManager leftConfetti = new ConfettiManager(activity, colorFinishController.createBitmapSupplier(), leftSourcePoint, layout)
                    .setTTL(2000L)
                    .setBound(new Rect(leftSource[0] - confettiSize, leftSource[1] - confettiSize, leftSource[0] + confettiSize,
                            (int) (leftSource[1] + emitHeight)))
                    .setVelocityX(0.0F, velocityX)
                    .setVelocityY(0.0F, velocityY)
                    .enableFadeOut(colorFinishController.interpolator)
                    .setRotationalVelocity(180.0F, 180.0F)
                    .setAccelerationY(acceleration)
                    .setRotationalAcceleration(360.0F, 180.0F)
                    .setTargetRotationalVelocity(360.0F)
                    .setNumInitialCount(80)
                    .setEmissionDuration(300L)
                    .setEmissionRate(50.0F)
                    .animate();
            // Both running managers are kept on the controller, as topEmitter and bottomEmitter,
            // although they sit left and right.
            colorFinishController.topEmitter = leftConfetti;
            ConfettiManager rightConfetti = new ConfettiManager(activity, colorFinishController.createBitmapSupplier(), new ConfettiSource(rightSource[0], rightSource[1]), layout)
                    .setTTL(2000L)
                    .setBound(new Rect(rightSource[0] - confettiSize, rightSource[1] - confettiSize, confettiSize + rightSource[0],
                            (int) (rightSource[1] + emitHeight)))
                    .setVelocityX(0.0F, velocityX)
                    .setVelocityY(0.0F, velocityY)
                    .enableFadeOut(colorFinishController.interpolator)
                    .setRotationalVelocity(180.0F, 180.0F)
                    .setAccelerationY(acceleration)
                    .setRotationalAcceleration(360.0F, 180.0F)
                    .setTargetRotationalVelocity(360.0F)
                    .setNumInitialCount(80)
                    .setEmissionDuration(300L)
                    .setEmissionRate(50.0F)
                    .animate();
            colorFinishController.bottomEmitter = rightConfetti;
            // The replay startup waits 600 ms on the controller's handler, which falls within the
            // confetti's 2000 ms lifetime. onReplayStarted then inflates the finish overlay.
            colorFinishController.handler.postDelayed(new ReplayStartupRunnable(colorFinishController, onReplayStarted), 600L);

            // The completion sound plays only when the mediator has a SoundPlayer whose pool
            // exists. initImageView2 creates that pool only when the sound setting is on and the
            // ringer is in normal mode.
            ColorViewMediator colorViewMediator = mViewMediator;
            if (colorViewMediator != null) {
                SoundPlayer soundPlayer = colorViewMediator.vibrator;
                if (soundPlayer != null && soundPlayer.soundPool != null) {
                    soundPlayer.playSound(soundPlayer.context, R.raw.sound_picture_done);
                }
            }
        }
    }

    /**
     * Set as the replay's onEnd by startFinishSequence. Clearing colorFinishing marks the sequence
     * as done. When tapped, the replay icon hides itself and replays the fill again.
     */
    private void showFinishButton() {
        colorFinishing = false;
        mDataBinding.replayIcon.setVisibility(View.VISIBLE);
        mDataBinding.replayIcon.setOnTouchListener(new ImageTouchDimmer(mDataBinding.replayIcon));
        mDataBinding.replayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBinding.replayIcon.setVisibility(View.GONE);
                startFinishSequence();
            }
        });
    }

    public boolean colorFinishing;

    public ShareOverlayHolder colorFinishHelper;

    public ReplayController colorFinishController;

    /**
     * Runs from the replay startup callback. ViewStub.inflate replaces the stub in its parent, so
     * it only succeeds on the first call. The found views and click handlers are stored on the
     * overlay holder, whose actions point back to this activity.
     */
    private void showFinishView() {
        ShareOverlayHolder colorFinishHelper = this.colorFinishHelper;
        View view = colorFinishHelper.stub.inflate();
        colorFinishHelper.doneButton = view.findViewById(R.id.done_button);
        colorFinishHelper.downloadButton = view.findViewById(R.id.download_button);
        colorFinishHelper.shareButton = view.findViewById(R.id.share_button);
        colorFinishHelper.downloadIcon = view.findViewById(R.id.image_download);
        colorFinishHelper.shareIcon = view.findViewById(R.id.image_share);
        colorFinishHelper.downloadButton.setOnClickListener(new DownloadClickListener(colorFinishHelper));
        colorFinishHelper.shareButton.setOnClickListener(new ShareClickListener(colorFinishHelper));
        colorFinishHelper.downloadButton.setOnTouchListener(new ImageTouchDimmer(colorFinishHelper.downloadIcon));
        colorFinishHelper.shareButton.setOnTouchListener(new ImageTouchDimmer(colorFinishHelper.shareIcon));
        colorFinishHelper.doneButton.setOnClickListener(new DoneClickListener(colorFinishHelper));
        // The overlay fades in over 600 ms while the replay starts at once.
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(600L);
        view.startAnimation(animation);
        startFinishSequence();
    }

    /**
     * Views are detached before super.onBackPressed. After init, previewIcon shows the saved
     * picture file at full size when the file exists. If decodeFile returns null, the icon is left
     * empty.
     */
    private void backPressedShowInter(String ad) {
        // Pending callbacks on handler are dropped and the fill, tips and loading views are
        // detached, so queued work does not run against views that are being removed.
        handler.removeCallbacksAndMessages(null);
        mDataBinding.previewIcon.setVisibility(View.INVISIBLE);
        mDataBinding.rootFrame.removeView(mDataBinding.tipsView);
        mDataBinding.rootFrame.removeView(mDataBinding.loadingHeader);
        mDataBinding.rootFrame.removeView(mDataBinding.moreHintIcon);
        mDataBinding.contentLayout.removeView(mDataBinding.fillView);
        // Before init, the saved file is not consulted: the preview is shown as it is and the
        // activity exits.
        if (!isFinishInited) {
            mDataBinding.previewIcon.setVisibility(View.VISIBLE);
            super.onBackPressed();
        } else {
            File pic = AppUtils.getPicFile(mPicId);
            if (pic.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(pic.getAbsolutePath());
                mDataBinding.previewIcon.setVisibility(View.VISIBLE);
                mDataBinding.previewIcon.setImageBitmap(bitmap);
            } else {
                mDataBinding.previewIcon.setVisibility(View.VISIBLE);
            }
            super.onBackPressed();
        }
    }

    /**
     * 选中当前颜色块
     */
    private void selectColorSet(int i) {
        // Exactly item i ends up selected and every other item cleared before the adapter refresh;
        // the fill view is then told to select block i in that item's color. i must be a valid
        // list index. The label must be a string Color.parseColor accepts, such as #RRGGBB, or the
        // call throws IllegalArgumentException.
        List<ColorItemData> colors = mDataBinding.colorPicker.getData();
        ColorItemData selectItem = colors.get(i);
        for (int j = 0; j < colors.size(); j++) {
            if (j == i) {
                colors.get(j).selected = true;
            } else {
                colors.get(j).selected = false;
            }
        }
        mDataBinding.colorPicker.refreshAdapter();
        mDataBinding.fillView.selectBlock(i, Color.parseColor(selectItem.label));
    }

    /**
     * 处理完成、保存、退出到选色状态
     */
    private void handleExitMode(int mode) {
        // Touch on both views is turned off first, so no fill is added while the save runs. Mode 1
        // comes from onBackPressed and mode 2 from finishing the last color set. Modes 1 and 3
        // also clear the selected color, while mode 2 keeps it. Any other mode only disables
        // touch. If init has not finished, scheduleHoldTask returns and touch stays off.
        mDataBinding.fillView.setEnableTouch(false);
        mDataBinding.colorPicker.setEnableTouch(false);
        if (mode == 1) {
            mViewMediator.clearSelectedColor();
            scheduleHoldTask(mode);
        } else if (mode == 2) {
            scheduleHoldTask(mode);
        } else if (mode == 3) {
            mViewMediator.clearSelectedColor();
            scheduleHoldTask(mode);
        }
    }

    /**
     * 退出
     */
    private void doExit(View view) {
        onBackPressed();
    }

    /**
     * Queues a save-and-report task on the fill view. HoldRunnable.run saves, and its onResult
     * hands a code to handleTaskResult on the UI thread.
     */
    private void scheduleHoldTask(final int mode) {
        if (!isFinishInited) {
            return;
        }
        if (holdRunnable != null) {
            holdRunnable.cancelled = true;
            holdRunnable.activity = null;
        }
        // Result 12 is set before the save runs; for mode 1, handleTaskResult replaces it with 13,
        // 14 or 15.
        setResult(12);
        //等待保存任务完成后再退出
        holdRunnable = new HoldRunnable(this, mode);
        RunnableBean runnableBean = new RunnableBean();
        runnableBean.runnable = holdRunnable;
        mDataBinding.fillView.submitRunnable(runnableBean);
    }

    /**
     * For mode 1, maps the HoldRunnable code to an activity result. Code 1 (no fills) gives 13,
     * code 3 (no fills beyond those restored at load) gives 14, and anything else gives 15. For
     * example, with initialTaskCount 12, twelve executed tasks give code 3 and result 14, while
     * fifteen give code 2 and result 15. Mode 1 then broadcasts the picture id and exits, mode 2
     * starts the finish animation, and mode 3 does nothing more.
     */
    public void handleTaskResult(int mode, int result) {
        if (mode == 1) {
            if (result == 1) {
                setResult(13);
            } else if (result == 3) {
                setResult(14);
            } else {
                setResult(15);
            }
            ColorImageReceiver.sendBroadcast(this, dataBeanEntity.getId());
            backPressedShowInter("inter_pic_exit");
        } else if (mode == 2) {
            startFinishAnimation();
        }
    }

    /**
     * Reads the display height in pixels from the default display's metrics. The gain dialog sizes
     * its number area from it.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Sets up analytics, reads the intent extras and binds the shared view holder. It then either
     * starts init from a stored work record or requests the picture from the server. The handler,
     * mediator and gain counters are created last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        logger = AppEventsLogger.newLogger(this);

        startTime = System.currentTimeMillis();
        // The picType preference is logged once with pic_open and then reset to ordinary, so a
        // stored type applies to this one open only. commit writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("colorSetRecord", MODE_PRIVATE);
        String picType = sharedPreferences.getString("picType", "ordinary");
        AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "pic_open", null);
        Bundle params = new Bundle();
        params.putString("type", picType);
        logger.logEvent("pic_open", params);
        FirebaseAnalytics.getInstance(this).logEvent("pic_open", params);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("picType", "ordinary");
        editor.commit();

        mPicId = getIntent().getStringExtra("picId");
        mZipUrl = getIntent().getStringExtra("zipUrl");

        // ColorViewHolder.instance is a single static holder created on first use. Each onCreate
        // rebinds its view fields to this layout, and mDataBinding points to that same object.
        if (ColorViewHolder.instance == null) {
            ColorViewHolder.instance = new ColorViewHolder();
        }
        ColorViewHolder holder = ColorViewHolder.instance;
        holder.fillView = findViewById(R.id.fill_view);
        holder.colorPicker = findViewById(R.id.color_picker);
        holder.backIcon = findViewById(R.id.back_icon);
        holder.contentLayout = findViewById(R.id.content_layout);
        holder.loadingBar = findViewById(R.id.loading_bar);
        holder.downloadBar = findViewById(R.id.download_bar);
        holder.loadingHeader = findViewById(R.id.loading_header);
        holder.rootFrame = findViewById(R.id.root_frame);
        holder.tipsView = findViewById(R.id.tips_view);
        holder.moreHintIcon = findViewById(R.id.more_hint);
        holder.zoomBackIcon = findViewById(R.id.icon_zoom_back);
        holder.previewIcon = findViewById(R.id.preview_image);
        holder.replayIcon = findViewById(R.id.icon_replay);
        holder.emptyStub = findViewById(R.id.finish_stub);
        holder.bannerFrame = findViewById(R.id.banner_frame);
        // The banner container is the top or the bottom slot, depending on AppUtils.useTopBanner.
        if (AppUtils.useTopBanner(this)) {
            holder.bannerContainer = findViewById(R.id.banner_top);
        } else {
            holder.bannerContainer = findViewById(R.id.banner_bottom);
        }

        mDataBinding = ColorViewHolder.instance;
        mDataBinding.loadingHeader.setVisibility(View.VISIBLE);
        mDataBinding.backIcon.setOnTouchListener(new ImageTouchDimmer(mDataBinding.backIcon));
        mDataBinding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration bucket from whole seconds since onCreate: under 20 gives 1, under 60
                // gives 2, under 90 gives 3, under 120 gives 4, under 180 gives 5, under 300 gives
                // 6, and anything longer gives 7. For example, 75 s gives 3.
                long endTime = System.currentTimeMillis();
                long allTime = (endTime - startTime) / 1000;
                int playTime;
                if (allTime < 20) {
                    playTime = 1;
                } else if (allTime < 60) {
                    playTime = 2;
                } else if (allTime < 90) {
                    playTime = 3;
                } else if (allTime < 120) {
                    playTime = 4;
                } else if (allTime < 180) {
                    playTime = 5;
                } else if (allTime < 300) {
                    playTime = 6;
                } else {
                    playTime = 7;
                }
                // Completion bucket from the counts that oneColorSetFinish last stored, defaulting
                // to 0 of 100. For example, 7 of 10 rounds to 70 and gives 4, 10 of 10 gives 5,
                // and no stored data gives 0 and bucket 1. A stored total of 0 makes the float
                // division infinite or NaN. Math.round turns these into Integer.MAX_VALUE or 0,
                // and both end in bucket 1.
                int finishedColorSet = sharedPreferences.getInt("finishColorSet", 0);
                int allColorSet = sharedPreferences.getInt("allColorSet", 100);
                int percent = Math.round((float) finishedColorSet / (float) allColorSet * 100);
                int finishPercent;
                if (percent < 20) {
                    finishPercent = 1;
                } else if (percent < 40) {
                    finishPercent = 2;
                } else if (percent < 60) {
                    finishPercent = 3;
                } else if (percent < 80) {
                    finishPercent = 4;
                } else if (percent > 100) {
                    finishPercent = 1;
                } else {
                    finishPercent = 5;
                }
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pic_exit", null);
                Bundle params = new Bundle();
                params.putInt("percent", finishPercent);
                params.putInt("duration", playTime);
                logger.logEvent("pic_exit", params);
                FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("pic_exit", params);
                // The event is logged on every tap, even when onBackPressed then ignores a
                // repeated press.
                doExit(view);
            }
        });
        // Touch stays off until initComplete enables the fill view.
        setEnableTouch(false);
        // When isRemoved is true, the stored work entity supplies the category and the init task
        // starts at once. oneColorSetFinish later splits its category string the same way as the
        // joined server ids.
        hasData = WorkDao.getInstance().isRemoved(mPicId);
        if (hasData) {
            workEntity = WorkDao.getInstance().findById(mPicId);
            mCategoryId = workEntity.category;
            dataBeanEntity = new DataBeanEntity(workEntity);
            doInitTask();
        } else {
            if (mPresenter == null) {
                // The activity is passed in as the presenter's DataCallback; getDataSuccess later
                // reads presenter.pictureBean.
                mPresenter = new HomePresenter(new PlaceholderModel(), ColorDrawActivity.this, DefaultSchedulerProvider.getInstance());
            }
            HomePresenter presenter = mPresenter;
            String picId = mPicId;
            // The Retrofit client is reconfigured before the request. The picture call is mapped
            // by ResponseTransformer.handlePicture and switched by the presenter's scheduler
            // transformer. Its disposable goes into the presenter's CompositeDisposable.
            RetrofitClient.getInstance().configure("https://paint-api.studio.example/paint/v1/paint/", 2);
            Observable pictureRequest = RetrofitClient.getPaintApi().getPicture(picId).compose(ResponseTransformer.handlePicture());
            DefaultSchedulerProvider schedulerProvider = (DefaultSchedulerProvider) presenter.schedulerProvider;
            Disposable disposable = pictureRequest.compose(new RxSchedulerTransformer(schedulerProvider))
                    .subscribe(new PictureConsumer(presenter), new ErrorConsumer(presenter));
            presenter.compositeDisposable.add(disposable);
        }
        // handler is created after either branch has started loading. The mediator and the replay
        // controller share it, and the exit paths clear it.
        handler = new Handler();
        mViewMediator = new ColorViewMediator(mDataBinding.fillView, mDataBinding.colorPicker, handler);
        mViewMediator.listener = this;
        // The more-hint views start hidden; initImageView2 later hands them to the tips
        // controller.
        ActivityViews moreHintViews = new ActivityViews(this, mDataBinding.tipsView, mDataBinding.moreHintIcon);
        moreHintTipsController = moreHintViews;
        PrefsHelper.getInt("show_more_hint", -1);
        moreHintViews.imageView.setVisibility(View.GONE);
        initGain();

        // MainActivity's shared reward listener logs through this screen's logger.
        MainActivity.jMaxRewardAdListener.eventsLogger = logger;
    }

    /**
     * Sets immersive, full-screen and hidden-navigation flags on both the window attributes and
     * the decor view. onWindowFocusChanged calls it on every focus gain, so the bars are hidden
     * again after another window has held focus.
     */
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Builds an adaptive banner: the format's height for this device in dp is converted to pixels,
     * and the width matches the parent. The activity is the listener, so onAdLoaded slides the
     * banner in once it loads.
     */
    private void initBanner() {
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        adView.setListener(this);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(this, heightDp);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        mDataBinding.bannerContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Reads the current balances from GainManager after refresh, shows them and keeps them as the
     * start values for later animations. getCoinNum must parse as an int and getMoneyNum as a
     * float, or onCreate throws NumberFormatException.
     */
    private void initGain() {

        GainManager.getInstance().refresh(this);

        mCoin = findViewById(R.id.gain_coin_tv);
        mMoney = findViewById(R.id.gain_money_tv);

        mCoin.setText(GainManager.getInstance().getCoinNum());
        mMoney.setText(GainManager.getInstance().getMoneyNum());

        mCurrentCoin = Integer.parseInt(GainManager.getInstance().getCoinNum());
        mCurrentMoney = Float.parseFloat(GainManager.getInstance().getMoneyNum());

        mCallBack = new GainManager.GainCallBack() {
            // Counts up from the previous coin value to the new one. It then logs at most one
            // balance milestone per call: the lowest one not yet marked as sent in ADSRecord. For
            // example, a jump from 40000 to 120000 with nothing sent logs the 50000 event now, and
            // the 100000 event only on a later call at or above 100000.
            @Override
            public void onCoin(String num) {
                int n = Integer.parseInt(num);
                mCoin.setInteger(mCurrentCoin, n);
                mCoin.start();
                mCurrentCoin = n;
                SharedPreferences adsRecord = getApplicationContext().getSharedPreferences("ADSRecord", MODE_PRIVATE);
                int rewardAdCount = adsRecord.getInt("rewardAdCount", 0);
                int interAdCount = adsRecord.getInt("interAdCount", 0);
                boolean isSent50000 = adsRecord.getBoolean("isSent50000", false);
                boolean isSent100000 = adsRecord.getBoolean("isSent100000", false);
                boolean isSent150000 = adsRecord.getBoolean("isSent150000", false);
                // Each milestone event carries the sum of the rewarded and interstitial ad counts.
                // Its sent flag is committed, so the event fires once per stored preferences.
                if(mCurrentCoin >= 50000 && !isSent50000) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "token_balance_pass_50000", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("token_balance_pass_50000", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("token_balance_pass_50000", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent50000", true);
                    editor.commit();
                }else if(mCurrentCoin >= 100000 && !isSent100000) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "token_balance_pass_100000", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("token_balance_pass_100000", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("token_balance_pass_100000", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent100000", true);
                    editor.commit();
                }else if(mCurrentCoin >= 150000 && !isSent150000) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "token_balance_pass_150000", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("token_balance_pass_150000", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("token_balance_pass_150000", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent150000", true);
                    editor.commit();
                }
            }

            // Same scheme for cash. The count animates from the previous balance, and the lowest
            // unsent threshold among 10, 20 and so on up to 100 is logged and marked. For example,
            // a balance of 35 with nothing sent logs only the 10 event on this call.
            @Override
            public void onMoney(String num) {
                float n = Float.parseFloat(num);
                mMoney.setFloat(mCurrentMoney, n);
                mMoney.start();
                mCurrentMoney = n;
                SharedPreferences adsRecord = getApplicationContext().getSharedPreferences("ADSRecord", MODE_PRIVATE);
                int rewardAdCount = adsRecord.getInt("rewardAdCount", 0);
                int interAdCount = adsRecord.getInt("interAdCount", 0);
                boolean isSent10 = adsRecord.getBoolean("isSent10", false);
                boolean isSent20 = adsRecord.getBoolean("isSent20", false);
                boolean isSent30 = adsRecord.getBoolean("isSent30", false);
                boolean isSent40 = adsRecord.getBoolean("isSent40", false);
                boolean isSent50 = adsRecord.getBoolean("isSent50", false);
                boolean isSent60 = adsRecord.getBoolean("isSent60", false);
                boolean isSent70 = adsRecord.getBoolean("isSent70", false);
                boolean isSent80 = adsRecord.getBoolean("isSent80", false);
                boolean isSent90 = adsRecord.getBoolean("isSent90", false);
                boolean isSent100 = adsRecord.getBoolean("isSent100", false);
                if(mCurrentMoney >= 10 && !isSent10){
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_10", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_10", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_10", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent10", true);
                    editor.commit();
                }else if(mCurrentMoney >= 20 && !isSent20) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_20", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_20", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_20", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent20", true);
                    editor.commit();
                }else if(mCurrentMoney >= 30 && !isSent30) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_30", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_30", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_30", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent30", true);
                    editor.commit();
                }else if(mCurrentMoney >= 40 && !isSent40) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_40", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_40", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_40", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent40", true);
                    editor.commit();
                }else if(mCurrentMoney >= 50 && !isSent50) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_50", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_50", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_50", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent50", true);
                    editor.commit();
                }else if(mCurrentMoney >= 60 && !isSent60) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_60", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_60", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_60", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent60", true);
                    editor.commit();
                }else if(mCurrentMoney >= 70 && !isSent70) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_70", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_70", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_70", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent70", true);
                    editor.commit();
                }else if(mCurrentMoney >= 80 && !isSent80) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_80", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_80", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_80", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent80", true);
                    editor.commit();
                }else if(mCurrentMoney >= 90 && !isSent90) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_90", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_90", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_90", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent90", true);
                    editor.commit();
                }else if(mCurrentMoney >= 100 && !isSent100) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "cash_balance_pass_100", null);
                    Bundle params = new Bundle();
                    params.putInt("ad", rewardAdCount + interAdCount);
                    logger.logEvent("cash_balance_pass_100", params);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("cash_balance_pass_100", params);
                    SharedPreferences.Editor editor = adsRecord.edit();
                    editor.putBoolean("isSent100", true);
                    editor.commit();
                }
            }
        };

        // Tapping either balance opens ExchangeAcitivtiy, with false for coins and true for cash.
        mCoin.setOnClickListener(view -> {
            ExchangeAcitivtiy.startActivity(ColorDrawActivity.this, false);
        });

        mMoney.setOnClickListener(view -> {
            ExchangeAcitivtiy.startActivity(ColorDrawActivity.this,true);
        });

        if(!AppUtils.isVip()) {
            findViewById(R.id.no_ad).setVisibility(View.VISIBLE);
        }

        // Registered here and removed again in onDestroy.
        GainManager.getInstance().addGainCallBack(mCallBack);
    }

    /**
     * Requests a rewarded ad only when none is ready and AppUtils.getDailyAdCount() is below 1.
     * rewardedAd must already exist; initComplete calls this after initImageView2 has run
     * initReward.
     */
    private void loadAd() {
        if (!rewardedAd.isReady() && AppUtils.getDailyAdCount() < 1)
            rewardedAd.loadAd();
    }

    /**
     * There are three cases. Before loading finishes, the download and init tasks are cut loose
     * and cancelled, and the screen exits. After loading but before init, it exits. After init,
     * the fill is saved through handleExitMode(1), and the exit follows from handleTaskResult.
     */
    @Override
    public void onBackPressed() {
        // A repeated press is ignored, and so is a press while the mediator has touch locked.
        if (mBackPressed) {
            Log.i("ColorDrawActivity", "back button already pressed!");
            return;
        } else if (mViewMediator != null && mViewMediator.touchLocked) {
            Log.i("ColorDrawActivity", "onBackPress skipped while busy");
            return;
        }
        mBackPressed = true;
        if (!isFinishLoaded) {
            // Clearing the task's activity reference and listener before cancel(true) keeps a late
            // callback from reaching this activity.
            if (mDownLoadUITask != null) {
                mDownLoadUITask.activityRef.clear();
                mDownLoadUITask.progressListener = null;
                mDownLoadUITask.cancel(true);
                mDownLoadUITask = null;
            }
            if (mInitTask != null) {
                mInitTask.releaseRefs();
                mInitTask = null;
            }
            backPressedShowInter("inter_pic_exit");
        } else {
            if (!isFinishInited) {
                backPressedShowInter("inter_pic_exit");
            } else {
                // Queued callbacks are dropped before the save is scheduled; the selected color is
                // cleared again after scheduling.
                handler.removeCallbacksAndMessages(null);
                handleExitMode(1);
                mViewMediator.clearSelectedColor();
            }
        }
    }

    /**
     * Releases the same tasks as a back press made before loading. It then shuts the tips
     * controller down: marks it destroyed, dismisses its ask dialog, stops and hides the tips
     * view, and cancels its animator, callbacks and timer. The null check covers a screen
     * destroyed before initImageView2 created the controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownLoadUITask != null) {
            mDownLoadUITask.activityRef.clear();
            mDownLoadUITask.progressListener = null;
            mDownLoadUITask.cancel(true);
            mDownLoadUITask = null;
        }
        if (mInitTask != null) {
            mInitTask.releaseRefs();
            mInitTask = null;
        }
        TipsController tipsController = colorDrawTipsController;
        if(tipsController != null) {
            tipsController.destroyed = true;
            tipsController.setActive(false);
            Dialog dialog = tipsController.askDialog;
            if (dialog != null && dialog.isShowing()) {
                tipsController.askDialog.dismiss();
            }
            tipsController.tipsView.stopAnimation();
            tipsController.tipsView.setEnabled(false);
            tipsController.tipsView.setVisibility(View.INVISIBLE);
            Animator animator = tipsController.tipAnimator;
            if (animator != null) {
                animator.cancel();
            }
            tipsController.handler.removeCallbacksAndMessages(null);
            DelayedTask tipsTimer = tipsController.rewardHelper;
            if (tipsTimer != null) {
                tipsTimer.cancel();
            }
        }
        GainManager.getInstance().removeGainCallBack(mCallBack);
    }

    /**
     * Turns the fetched PictureBean into the entity used by the rest of the screen. A zipUrl
     * extra, when present, replaces the entity's own. The category ids are joined for completion
     * tracking, and the DownloadTask reports progress on loadingBar.
     */
    @Override
    public void getDataSuccess() {
        mPictureBean = mPresenter.pictureBean;
        dataBeanEntity = new DataBeanEntity(mPictureBean);
        if (mZipUrl != null) {
            dataBeanEntity.setZipUrl(mZipUrl);
        }
        mCategoryId = tramform(dataBeanEntity.getCategoryIds());
        mDownLoadUITask = new DownloadTask(this, dataBeanEntity, mDataBinding.loadingBar);
        mDownLoadUITask.execute();
    }

    @Override
    public void getDataFail() {
        initError();
    }

    /**
     * Appends each id followed by a bar, so {a, b} becomes a|b|. oneColorSetFinish splits on the
     * bar, and String.split drops the trailing empty piece, which gives back a and b.
     */
    private String tramform(String[] categoryIds) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < categoryIds.length; i++) {
            strBuilder.append(categoryIds[i]);
            strBuilder.append("|");
        }
        return strBuilder.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //隐藏底部导航栏
            hideNavigationBar();
        }
    }

    /**
     * false sets result 16 and finishes. true hides the download bar, clears and hides the
     * preview, and cancels the tips timer, which needs the tips controller to exist.
     */
    @Override
    public void onLoaded(boolean load) {
        if (!load) {
            setResult(16);
            finish();
        } else {
            mDataBinding.downloadBar.setVisibility(View.GONE);
            mDataBinding.previewIcon.setImageBitmap(null);
            mDataBinding.previewIcon.setVisibility(View.GONE);
            colorDrawTipsController.rewardHelper.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The static listeners on MainActivity are pointed at this activity on every resume, so
     * interstitial and reward callbacks act on the screen in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        MainActivity.jMaxInterstitialAdListener.activity = this;
        MainActivity.jMaxRewardAdListener.setActivity(this);
    }

    private void setEnableTouch(boolean enableTouch) {
        if (enableTouch) {
            mDataBinding.fillView.setEnableTouch(true);
            mDataBinding.colorPicker.setEnableTouch(true);
        } else {
            mDataBinding.fillView.setEnableTouch(false);
            mDataBinding.colorPicker.setEnableTouch(false);
        }
    }

    /**
     * Kept in mInitTask so initImageView2 can read its dataBean, and so a back press or onDestroy
     * can release it.
     */
    public void doInitTask() {
        mInitTask = new ColorDrawInitTask(this, dataBeanEntity);
        mInitTask.execute();
    }

    /**
     * Plays the recorded fills again. onEnd is reset to showFinishButton on every call. The replay
     * starts only when the controller is not finished and the activity is neither destroyed nor
     * finishing. colorFinishController must already exist, which startFinishAnimation ensures.
     */
    public void startFinishSequence() {
        this.colorFinishController.onEnd = new Runnable() {
            @Override
            public final void run() {
                ColorDrawActivity.this.showFinishButton();
            }
        };
        ReplayController colorFinishController = this.colorFinishController;
        if (!colorFinishController.finished && !colorFinishController.activity.isDestroyed()
                && !colorFinishController.activity.isFinishing()) {
            colorFinishController.host.fillView.setEnableTouch(false);
            colorFinishController.host.fillView.setColorByNumListener(null);
            ReplayCompleteRunnable finishCallback = new ReplayCompleteRunnable(colorFinishController);
            // Any running player is cancelled, the fill machine is stopped and a stop runnable is
            // queued on the fill view. A new ReplayScheduler then starts over the executed tasks,
            // and its start runnable carries the completion callback.
            ReplayScheduler replayTask = colorFinishController.player;
            if (replayTask != null) {
                replayTask.cancel();
            }
            colorFinishController.host.fillView.stopMachine();
            RunnableBean bean = new RunnableBean();
            bean.runnable = new ReplayStopRunnable(colorFinishController);
            colorFinishController.host.fillView.submitRunnable(bean);
            (colorFinishController.player = new ReplayScheduler(colorFinishController.host.fillView.getExecutedTask(),
                    colorFinishController.host.fillView,
                    new ReplayStartRunnable(colorFinishController, finishCallback))).start();
        }
    }

    /**
     * Save task queued on the fill view. It saves the fill image and the work record, then turns
     * the number of executed regions into a result code for handleTaskResult. It reads
     * dataBeanEntity and isFinishColored through the enclosing instance and everything else
     * through the activity field.
     */
    public class HoldRunnable implements Runnable {

        /**
         * Set when a newer task replaces this one; onResult then ignores the outcome.
         */
        public boolean cancelled;

        /**
         * Cleared together with cancelled; run and onResult treat null as nothing to report.
         */
        public ColorDrawActivity activity;

        /**
         * 1 for a back-press exit, 2 for a finished picture. Any other value takes the same
         * save-then-report path as 1.
         */
        public int mode;

        public HoldRunnable(ColorDrawActivity activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        /**
         * Only a non-null code reaches the activity, and only while it is neither destroyed nor
         * finishing. The call is posted with runOnUiThread, so handleTaskResult touches views on
         * the main thread whichever thread runs this task.
         */
        public void onResult(Object result) {
            if (result != null && !cancelled) {
                ColorDrawActivity activity = this.activity;
                if (activity != null && !activity.isDestroyed()) {
                    final int code = (Integer) result;
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.handleTaskResult(HoldRunnable.this.mode, code);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void run() {
            ColorDrawActivity activity = this.activity;
            // With no activity or no entity, the task reports null, which onResult ignores, so
            // neither an exit nor a finish animation follows.
            if (activity == null) {
                onResult(null);
            } else if (activity.dataBeanEntity == null) {
                onResult(null);
            } else if (mode == 2) {
                // Mode 2 saves the work record and reports before it saves the fill image, so the
                // finish animation can start while the fill is still being written. Codes: a null
                // list gives null, 0 regions gives 1, a count equal to initialTaskCount gives 3,
                // and anything else gives 2.
                String picId = activity.dataBeanEntity.getId();
                List<RegionBean> executedTask = activity.mDataBinding.fillView.getExecutedTask();

                if (executedTask != null && executedTask.size() > 0) {
                    FillWorkUtil.saveWork(new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity,
                            ColorDrawActivity.this.isFinishColored));
                }
                if (executedTask == null) {
                    onResult(null);
                } else if (executedTask.size() == 0) {
                    onResult(1);
                } else if (executedTask.size() == ColorDrawActivity.mViewMediator.initialTaskCount) {
                    onResult(3);
                } else {
                    onResult(2);
                }
                // A failure while saving the fill is printed and swallowed; the code has already
                // been reported.
                try {
                    FillWorkUtil.saveFill(picId, ColorDrawActivity.this.dataBeanEntity.getColorType(),
                            ColorDrawActivity.this.dataBeanEntity.getSizeType(), activity.mDataBinding.fillView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other modes save the fill image first, then the work record, and report only
                // after both save calls return. A work record is saved only when at least one
                // region has been filled.
                String picId = activity.dataBeanEntity.getId();
                try {
                    FillWorkUtil.saveFill(picId, ColorDrawActivity.this.dataBeanEntity.getColorType(),
                            ColorDrawActivity.this.dataBeanEntity.getSizeType(), activity.mDataBinding.fillView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<RegionBean> executedTask = activity.mDataBinding.fillView.getExecutedTask();

                if (executedTask != null && executedTask.size() > 0) {
                    FillWorkUtil.saveWork(new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity,
                            ColorDrawActivity.this.isFinishColored));
                }
                if (executedTask == null) {
                    onResult(null);
                } else if (executedTask.size() == 0) {
                    onResult(1);
                } else if (executedTask.size() == ColorDrawActivity.mViewMediator.initialTaskCount) {
                    onResult(3);
                } else {
                    onResult(2);
                }
            }
        }
    }

    /**
     * Only the banner unit is handled, and only while its container is not yet visible. The banner
     * frame slides in over 1000 ms with a linear interpolator. AnimationVisibilityListener gets a
     * runnable that makes the container visible if adView is still set.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (ad.getAdUnitId().equals("YOUR_BANNER_AD_UNIT_ID")) {
            if (this.mDataBinding.bannerContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            ColorViewHolder mDataBinding = this.mDataBinding;
            Runnable showBanner = new Runnable() {
                @Override
                public final void run() {
                    if (ColorDrawActivity.this.adView != null) {
                        ColorDrawActivity.this.mDataBinding.bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            };
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.banner_enter);
            animation.setAnimationListener(new AnimationVisibilityListener(showBanner, mDataBinding));
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000L);
            mDataBinding.bannerFrame.startAnimation(animation);
        }
    }

    @Override
    public void onStartFillColor() {
    }

    /**
     * Lets the mediator update tips for this picture, then asks for a rewarded ad under the same
     * condition as loadAd.
     */
    @Override
    public void onDelayedRefresh() {
        mViewMediator.processTips(this, mPicId, logger);
        if (AppUtils.getDailyAdCount() < 1 && !rewardedAd.isReady()) {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onTipStateChanged(int newState) {
    }

    /**
     * Receives the DrawResult for the picture and reads the data bean from mInitTask, so
     * doInitTask must have run. It removes the loading header and sets up sound, toasts,
     * permissions, zoom-back, ads and tips. It then configures the mediator and hands over to
     * initComplete.
     */
    public void initImageView2(DrawResult drawable) {
        mDataBean = mInitTask.dataBean;
        isFinishLoaded = true;

        RelativeLayout relativeLayout = mDataBinding.loadingHeader;
        // The parent check skips the removal when the header is already detached, as it is after
        // backPressedShowInter.
        if (relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }

        ColorViewMediator colorViewMediator = mViewMediator;
        // One SoundPlayer is created per mediator. With sound setting 1, the vibrator is set up,
        // and a five-stream SoundPool loads the color-done and picture-done sounds, mapping each
        // resource id to its pool sound id.
        if (colorViewMediator.vibrator == null) {
            SoundPlayer soundPlayer = new SoundPlayer();
            soundPlayer.context = this;
            if (AppUtils.getSoundSetting() == 1) {
                soundPlayer.initVibrator(this);
            }
            if (AppUtils.getSoundSetting() == 1) {
                int ringerMode = ((AudioManager) soundPlayer.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
                // sounds are only loaded when the ringer is neither silent nor vibrate
                if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                    soundPlayer.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                    Context context = soundPlayer.context;
                    int[] soundResIds = {R.raw.sound_color_done, R.raw.sound_picture_done};
                    for (int i = 0; i < 2; i++) {
                        int resId = soundResIds[i];
                        soundPlayer.soundIds.put(resId, soundPlayer.soundPool.load(context, resId, 1));
                    }
                }
            }
            colorViewMediator.vibrator = soundPlayer;
        }

        mCustomToast = new DefaultToaster(this);
        writePermissionController = new PermissionHost(this);

        mDataBinding.zoomBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorViewMediator mediator = ColorDrawActivity.mViewMediator;
                // Animates back to the mediator's stored zoomScale and center. A null builder, or
                // an exception from start, means the view is not ready and is only logged.
                SubsamplingScaleImageView.AnimationBuilder builder = mediator.fillView.animateScaleAndCenter(mediator.zoomScale,
                        mediator.center);
                if (builder == null) {
                    Log.i("ColorViewMediator", "view not ready");
                } else {
                    try {
                        builder.start();
                    } catch (Exception e) {
                        Log.i("ColorViewMediator", "view not ready:" + e.getMessage());
                    }
                }
            }
        });
        mDataBinding.zoomBackIcon.setOnTouchListener(new ImageTouchDimmer(mDataBinding.zoomBackIcon));

        // Ads are created here because the tips controller below takes rewardedAd, and
        // initComplete's loadAd needs it.
        initBanner();
        initInter();
        initReward();

        TipsController tipsController = new TipsController(
                this,
                mDataBinding.tipsView,
                mDataBinding.moreHintIcon,
                mDataBinding.rootFrame,
                rewardedAd);

        // The controller is published statically, then linked both ways with the more-hint views,
        // which get the controller as their dialog.
        colorDrawTipsController = tipsController;
        (tipsController.mediaController = moreHintTipsController).dialog = tipsController;
        TipsController.TipsClickHandler clickHandler = new TipsController.TipsClickHandler() {};
        tipsController.tipsView.setVisibility(View.VISIBLE);
        tipsController.listener = this;
        tipsController.tipsView.setOnClickListener(new TipsClickListener(tipsController, clickHandler));
        TipsView tipsView = tipsController.tipsView;
        tipsView.setOnTouchListener(new ImageTouchDimmer(tipsView.getIvHints(), Color.parseColor("#33ffffff")));
        tipsController.tipIcon.setOnClickListener(new TipsNoopClickListener(tipsController));
        ImageView moreHintButton = tipsController.tipIcon;
        moreHintButton.setOnTouchListener(new ImageTouchDimmer(moreHintButton));
        // The guide is placed at the tips view's current x and y inside the controller's
        // container.
        tipsController.guide = new GuideHelper(tipsController.container, (int) tipsController.tipsView.getX(),
                (int) tipsController.tipsView.getY());
        tipsController.setup();
        // A delayed task of 30000 ms on the controller's handler runs the tips timer; onLoaded and
        // startFinishAnimation cancel it.
        tipsController.rewardHelper = new DelayedTask(tipsController.handler, new TipsTimerRunnable(tipsController), 30000L);
        tipsController.refreshTips();
        tipsController.setActive(true);

        ColorViewMediator mediator = mViewMediator;
        DataBean dataBean = mDataBean;
        DefaultToaster toaster = mCustomToast;
        // Pan limit 3, the toaster and an image-event listener holding the data bean are set on
        // the fill view before initComplete supplies the drawable.
        mediator.fillView.setPanLimit(3);
        mediator.toaster = toaster;
        mediator.fillView.setOnImageEventListener(new ImageLoadListener(mediator, dataBean));
        initComplete(drawable);
    }

    /**
     * Gives the fill view its drawable and records how many regions were already filled. It then
     * builds the color list from the plan, selects the first color after a delay and turns touch
     * on.
     */
    public void initComplete(DrawResult drawResult) {
        isFinishInited = true;
        ColorViewMediator mediator = mViewMediator;
        DataBean dataBean = mDataBean;
        mediator.fillView.setDrawable(drawResult);
        mediator.fillView.setColorByNumListener(mediator.fillListener);
        // initialTaskCount is the number of regions already filled from saved progress.
        // HoldRunnable compares against it to detect a session with no new fills (code 3).
        mediator.initialTaskCount = mediator.fillView.getExecutedTask() == null ? 0 : mediator.fillView.getExecutedTask().size();
        AreaData[] plan = dataBean.getPlan();
        ArrayList<ColorItemData> list = new ArrayList<>(plan.length);
        int next;
        // One item per plan entry: row is the entry's area count, label its color string,
        // colorValue its index, sortOrder the index plus one, and column the regions already
        // edited for it. For example, plan entry 0 with 12 areas, 5 of them filled, gives row 12,
        // column 5, colorValue 0 and sortOrder 1.
        for (int i = 0; i < plan.length; i = next) {
            ColorItemData item = new ColorItemData();
            item.selected = false;
            item.row = plan[i].areas.size();
            item.label = plan[i].color;
            item.colorValue = i;
            next = item.sortOrder = i + 1;
            item.column = mediator.fillView.getEditedRegionNum(i);
            list.add(item);
        }
        mediator.colorView.setData(list, true);
        // When the adapter's second list has items, picker touch is turned off and
        // SelectFirstItemTask runs after 1000 ms on the mediator's handler.
        if (mediator.colorView.getAdapter().getList2Size() > 0) {
            mediator.colorView.setEnableTouch(false);
            mediator.handler.postDelayed(new SelectFirstItemTask(mediator, list), 1000L);
        }
        mediator.colorView.setOnColorClickListener(new ColorMediatorCallbackAdapter(mediator));
        mediator.fillView.setVisibility(View.VISIBLE);
        mediator.fillView.setOnStateChangedListener(new ScaleChangeListener(mediator));
        mediator.colorView.setItemRemoveListener(new ColorAdapterListener(mediator));
        mediator.fillView.setEnableTouch(true);
        // loadAd relies on initReward having run earlier in initImageView2.
        loadAd();
    }

    public void initError() {
        CustomToast.makeText(this, R.string.toast_load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClickColorSet(int position, ColorItemData item) {
    }

    /**
     * Every failed fill pushes the next automatic tip 30000 ms into the future by removing
     * showTipsTask and posting it again.
     */
    @Override
    public void onFillColorError() {
        TipsController tipsController = colorDrawTipsController;
        tipsController.handler.removeCallbacks(tipsController.showTipsTask);
        tipsController.handler.postDelayed(tipsController.showTipsTask, 30000L);
    }

    /**
     * The zoom-back icon shows only beyond twice the double-tap scale. With a double-tap scale of
     * 2.0, a zoom of 4.5 shows it and a zoom of 4.0 hides it.
     */
    @Override
    public void isZoomBackEnable(float zoom, float doubleTapZoomScale) {
        if (zoom > doubleTapZoomScale * 2) {
            mDataBinding.zoomBackIcon.setVisibility(View.VISIBLE);

        } else {
            mDataBinding.zoomBackIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Stores reward_hint as rewardTap in ADSRecord before showing the ad. When no ad is ready,
     * nothing is stored or shown.
     */
    @Override
    public void showRewardAd() {
        if (rewardedAd.isReady()) {
            SharedPreferences.Editor editor = App.instance.getSharedPreferences("ADSRecord", MODE_PRIVATE).edit();
            editor.putString("rewardTap", "reward_hint");
            editor.commit();
            rewardedAd.showAd();
        }
    }

    /**
     * Each filled region restarts the same 30000 ms tip delay, so automatic tips appear only after
     * that long without a fill or an error.
     */
    @Override
    public void oneRegionFinish(int regionIndex, int color, int finishedRegionCount) {
        TipsController tipsController = colorDrawTipsController;
        tipsController.handler.removeCallbacks(tipsController.showTipsTask);
        tipsController.handler.postDelayed(tipsController.showTipsTask, 30000L);
    }

    /**
     * position equal to size marks the last color set. In that case, each known category id maps
     * to a type label for recording, an unmatched id is recorded with a null type, and a general
     * a_ii record follows. handleExitMode(2) then queues the save that leads to the finish
     * animation. Both branches set the interTap and rewardTap labels and try the gain dialog. Both
     * also store position and size, which the back icon uses for its completion bucket.
     */
    @Override
    public void oneColorSetFinish(int position, int size) {
        if (position == size) {
            isFinishColored = true;
            // mCategoryId is split on the bar character; tramform's trailing bar yields no extra
            // empty id.
            String[] categoryId = mCategoryId.split("\\|");
            for (int i = 0; i < categoryId.length; i++) {
                String type = null;
                String id = categoryId[i];
                if (id != null) {
                    if (id.equals("5ba31dc7fe401a000102994c")) {
                        type = "b_iv";
                    } else if (id.equals("5ba31da4fe401a0001029887")) {
                        type = "b_v";
                    } else if (id.equals("5ba31e06fe401a0001029a78")) {
                        type = "b_vi";
                    } else if (id.equals("5ba31d79fe401a0001029790")) {
                        type = "b_vii";
                    } else if (id.equals("5ba31d31fe401a0001029670")) {
                        type = "b_viii";
                    } else if (id.equals("5ba31ddafe401a00010299b6")) {
                        type = "b_ix";
                    } else if (id.equals("5ba31db9fe401a00010298f1")) {
                        type = "b_x";
                    } else if (id.equals("5ba31d6afe401a000102973b")) {
                        type = "b_xi";
                    } else if (id.equals("5c90955234d5a60001f6f7cb")) {
                        type = "b_xii";
                    } else if (id.equals("5c90957934d5a60001f6f7cc")) {
                        type = "b_xiii";
                    } else if (id.equals("5c90959834d5a60001f6f7cd")) {
                        type = "b_xiv";
                    } else if (id.equals("5c9095cf34d5a60001f6f7cf")) {
                        type = "b_xv";
                    } else if (id.equals("5c9095e934d5a60001f6f7d0")) {
                        type = "b_xvi";
                    } else if (id.equals("5c90960434d5a60001f6f7d1")) {
                        type = "b_xvii";
                    } else if (id.equals("5c90963e34d5a60001f6f7d2")) {
                        type = "b_xviii";
                    }
                }
                AppUtils.recordCategoryCompletion(categoryId[i], type, false);
            }

            AppUtils.recordCategoryCompletion(null, "a_ii", false);

            handleExitMode(2);
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "pic_complete", null);
            Bundle params = new Bundle();
            params.putString("id", mPicId);
            logger.logEvent("pic_complete", params);
            FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("pic_complete", params);
            SharedPreferences.Editor adsEditor = getSharedPreferences("ADSRecord", MODE_PRIVATE).edit();
            adsEditor.putString("interTap", "inter_pic_complete_collect");
            adsEditor.putString("rewardTap", "reward_pic_complete_double");
            adsEditor.commit();
            showGainDialog();
        } else {
            SharedPreferences.Editor adsEditor = getSharedPreferences("ADSRecord", MODE_PRIVATE).edit();
            adsEditor.putString("interTap", "inter_settle_collect");
            adsEditor.putString("rewardTap", "reward_settle_double");
            adsEditor.commit();
            showGainDialog();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("colorSetRecord", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("finishColorSet", position);
        editor.putInt("allColorSet", size);
        editor.commit();
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "color_complete", null);
        FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("color_complete", null);
        logger.logEvent("color_complete", null);
    }

    /**
     * Puts picId and zipUrl as extras, which onCreate reads back. A null zipUrl leaves the
     * entity's own url in place.
     */
    public static void startActivity(Context context, String id, String zipUrl) {
        Intent intent = new Intent(context, ColorDrawActivity.class);
        intent.putExtra("picId", id);
        intent.putExtra("zipUrl", zipUrl);
        context.startActivity(intent);
    }

    public void onDecoderReady(ImageRegionDecoder regionDecoder, int[] size) {
    }

    /**
     * Asks Dexter to check WRITE_EXTERNAL_STORAGE, using a snackbar listener whose text asks for
     * the save permission and whose action carries the settings label. When the permission is
     * granted, StoragePermissionListener runs; when the snackbar is dismissed,
     * ActionSnackbarCallback runs.
     */
    @Override
    public void doDownload() {
        // The granted action receives the picture id. Its messages are anchored to the root
        // frame.
        PermissionHost permissionHost = writePermissionController;
        View rootFrame = mDataBinding.rootFrame;
        String picId = mPicId;
        DexterBuilder.SinglePermissionListener listener = Dexter.withActivity(permissionHost.activity)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        String message = rootFrame.getContext().getString(R.string.permission_save_needed);
        PermissionSnackbarListener.Builder builder = new PermissionSnackbarListener.Builder(rootFrame, message);
        builder.actionText = builder.anchorView.getContext().getString(R.string.action_settings);
        builder.actionListener = new PermissionSnackbarCallback(builder);
        builder.grantedCallback = new StoragePermissionListener(permissionHost, picId);
        builder.dismissCallback = new ActionSnackbarCallback(permissionHost);
        listener.withListener(builder.build()).check();
    }

    /**
     * Same permission flow as doDownload, but with the share message, ExportPermissionListener on
     * grant and DismissSnackbarCallback on dismissal.
     */
    @Override
    public void doShare() {
        PermissionHost permissionHost = writePermissionController;
        View rootFrame = mDataBinding.rootFrame;
        String picId = mPicId;
        DexterBuilder.SinglePermissionListener listener = Dexter.withActivity(permissionHost.activity)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        String message = rootFrame.getContext().getString(R.string.permission_share_needed);
        PermissionSnackbarListener.Builder builder = new PermissionSnackbarListener.Builder(rootFrame, message);
        builder.actionText = builder.anchorView.getContext().getString(R.string.action_settings);
        builder.actionListener = new PermissionSnackbarCallback(builder);
        builder.grantedCallback = new ExportPermissionListener(permissionHost, picId);
        builder.dismissCallback = new DismissSnackbarCallback(permissionHost);
        listener.withListener(builder.build()).check();
    }

    /**
     * No save is scheduled here. The finish overlay is only built after the mode 2 HoldRunnable
     * has reported, and that task had already saved the work record.
     */
    @Override
    public void doDone() {
        ColorImageReceiver.sendBroadcast(this, mPicId);
        setResult(12);
        backPressedShowInter("inter_pic_exit");
    }

    /**
     * The banner listener callbacks only log, matched by ad unit id; expand and collapse do
     * nothing.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        if (adUnitId.equals("YOUR_BANNER_AD_UNIT_ID")) {
            Log.i("ColorDraw", "Banner onAdLoadFailed");
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        if (ad.getAdUnitId().equals("YOUR_BANNER_AD_UNIT_ID")) {
            Log.i("ColorDraw", "Banner onAdDisplayFailed");
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (ad.getAdUnitId().equals("YOUR_BANNER_AD_UNIT_ID")) {
            Log.i("ColorDraw", "Banner onAdDisplayed");
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (ad.getAdUnitId().equals("YOUR_BANNER_AD_UNIT_ID")) {
            Log.i("ColorDraw", "Banner onAdHidden");
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (ad.getAdUnitId().equals("YOUR_BANNER_AD_UNIT_ID")) {
            Log.i("ColorDraw", "Banner onAdClicked");
        }
        if (ad.getAdUnitId().equals("YOUR_INTERSTITIAL_AD_UNIT_ID")) {
            Log.i("ColorDraw", "INTER onAdClicked");
        }
        if (ad.getAdUnitId().equals("YOUR_REWARDED_AD_UNIT_ID")) {
            Log.i("ColorDraw", "REWARD onAdClicked");
        }

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * Each init replaces the static interstitial with a new one. It reports to MainActivity's
     * shared listener and starts loading at once.
     */
    public void initInter() {
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(MainActivity.jMaxInterstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * The rewarded ad is obtained for its unit id, wired to MainActivity's shared reward listener
     * and loaded at once.
     */
    public void initReward() {
        rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", this);
        rewardedAd.setListener(MainActivity.jMaxRewardAdListener);
        rewardedAd.loadAd();
    }

    /**
     * A completed hint sets tipState to 2; otherwise the state is reset to 0 and invalidated. Both
     * paths then refresh the tips. colorDrawTipsController must be set.
     */
    public static void refreshTipsView(boolean completed) {
        TipsController tipsController = colorDrawTipsController;
        if (completed) {
            tipsController.tipState = 2;
        } else {
            tipsController.tipState = 0;
            tipsController.invalidateTipState();
        }
        colorDrawTipsController.refreshTips();
    }

    private void showGainDialog() {
        // No dialog opens within GainManager.GainCD millis of the last dismissal.
        if (System.currentTimeMillis() - mRecordTime < GainManager.GainCD) {
            return;
        }

        // A non-VIP user with cash of at most 20 and below AllowDoubleCash always gets the dialog.
        // A non-VIP user at or above AllowDoubleCash gets it only when a rewarded ad is ready.
        // Everyone else follows AdStrategy: VIP users, and non-VIP users with cash above 20 but
        // under the threshold.
        if(!AppUtils.isVip() && mCurrentMoney <= 20 && mCurrentMoney < GainManager.AllowDoubleCash){
            showGainDialogAction();
            return;
        }

        if(!AppUtils.isVip() && mCurrentMoney >= GainManager.AllowDoubleCash){
            if(rewardedAd != null && rewardedAd.isReady()){
                showGainDialogAction();
            }
            return;
        }

        // Strategy 1 needs a ready rewarded ad, 2 a ready interstitial, 3 either one, and 4 both.
        // Any other value shows the dialog unconditionally.
        switch (GainManager.AdStrategy){
            case 1:
                if(rewardedAd != null && rewardedAd.isReady())
                    showGainDialogAction();
                break;
            case 2:
                if(interstitialAd != null && interstitialAd.isReady())
                    showGainDialogAction();
                break;
            case 3:
                if(rewardedAd != null && interstitialAd != null){
                    if(rewardedAd.isReady() || interstitialAd.isReady()){
                        showGainDialogAction();
                    }
                }
                break;
            case 4:
                if(rewardedAd != null && rewardedAd.isReady()){
                    if(interstitialAd != null && interstitialAd.isReady()){
                        showGainDialogAction();
                    }
                }
                break;
            default:
                showGainDialogAction();
                break;
        }

    }

    private void showGainDialogAction(){

        mGainDialog = null;

        // The gain is computed once and shared with MainActivity's reward listener, which also
        // receives the dialog below.
        mGainResult = GainManager.getInstance().handleGain(this);

        MainActivity.jMaxRewardAdListener.gainResult = mGainResult;

        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "settle_reward_page_show", null);
        Bundle params = new Bundle();
        params.putString("type", mGainResult.isMoney ? "cash" : "token");
        logger.logEvent("settle_reward_page_show", params);
        FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("settle_reward_page_show", params);

        mGainDialog = new FullscreenDialog(this, R.style.gain_dialog);

        MainActivity.jMaxRewardAdListener.dialog = mGainDialog;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gain, null);
        mGainDialog.setContentView(view);
        ivContent = (ImageView) view.findViewById(R.id.iv_content);
        tvCollect = (TextView) view.findViewById(R.id.tv_collect);
        tvDouble = view.findViewById(R.id.tv_double);
        tvCollect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        View llNum = view.findViewById(R.id.ll_num);
        ViewGroup.LayoutParams layoutParams = llNum.getLayoutParams();
        // The number area is set to 70% of the screen height, for example 1400 px on a 2000 px
        // display.
        layoutParams.height = (int) (getScreenHeight(this) * 0.7);

        tvNum = (TextView) view.findViewById(R.id.tv_num);

        // Dismissal records the time that showGainDialog's cooldown starts from.
        mGainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mRecordTime = System.currentTimeMillis();
            }
        });

        //设置默认值
        updateGainDialog(mGainResult.isMoney, mGainResult.num);

        // Not cancelable, so only the dialog's own buttons close it.
        mGainDialog.setCancelable(false);

        // Special layout for non-VIP cash gains when the balance is under 0.1 or at least
        // AllowDoubleCash. The double button becomes COLLECT and the collect link becomes GIVE UP.
        if(!AppUtils.isVip() && mGainResult.isMoney && (mCurrentMoney < 0.1F || mCurrentMoney >= GainManager.AllowDoubleCash)){

            TextView tvDoubleCollect = (TextView) view.findViewById(R.id.tv_double_collect);

            // Under 0.1, the button loses its compound drawables and the give-up link is hidden.
            if(mCurrentMoney < 0.1F){
                tvDoubleCollect.setCompoundDrawables(null, null, null, null);
                tvCollect.setVisibility(View.INVISIBLE);
            }

            tvDoubleCollect.setText("COLLECT");
            tvDoubleCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "btn_settle_reward_double", null);
                    logger.logEvent("btn_settle_reward_double", null);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("btn_settle_reward_double", params);

                    // Under 0.1, the gain is granted right away. Otherwise COLLECT needs a ready
                    // rewarded ad and sets the flags to false and true; without one, it shows the
                    // no-ad toast.
                    if(mCurrentMoney < 0.1F){
                        GainManager.getInstance().getGain(ColorDrawActivity.this, mGainResult, false, logger);
                        mGainDialog.dismiss();
                    }else{
                        if (rewardedAd != null && rewardedAd.isReady()) {
                            rewardedAd.showAd();
                            isClickDoubleCollect = false;
                            isClickDoubleCollectButCollect = true;
                        } else {
                            CustomToast.makeText(ColorDrawActivity.this, getString(R.string.no_ad), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            tvCollect.setText("GIVE UP");
            // GIVE UP closes the dialog without calling getGain. It then shows an interstitial if
            // InterCD has passed since lastInterTime and one is ready.
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "btn_settle_reward_collect", null);
                    logger.logEvent("btn_settle_reward_collect", null);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("btn_settle_reward_collect", null);
                    mGainDialog.dismiss();

                    SharedPreferences sharedPreferences = getSharedPreferences("ADSRecord", MODE_PRIVATE);
                    lastInterTime = sharedPreferences.getLong("lastInterTime", 0);

                    if (System.currentTimeMillis() - lastInterTime >= GainManager.InterCD) {
                        if (interstitialAd != null && (interstitialAd.isReady())) {
                            interstitialAd.showAd();
                        }
                    }
                }
            });

            triggerHandler();

            mGainDialog.show();

        }else{

            // Default layout: collect grants the gain and closes the dialog, then may show an
            // interstitial under the same cooldown.
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "btn_settle_reward_collect", null);
                    logger.logEvent("btn_settle_reward_collect", null);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("btn_settle_reward_collect", null);

                    GainManager.getInstance().getGain(ColorDrawActivity.this, mGainResult, false, logger);
                    mGainDialog.dismiss();

                    SharedPreferences sharedPreferences = getSharedPreferences("ADSRecord", MODE_PRIVATE);
                    lastInterTime = sharedPreferences.getLong("lastInterTime", 0);

                    if (System.currentTimeMillis() - lastInterTime >= GainManager.InterCD) {
                        if (interstitialAd != null && (interstitialAd.isReady())) {
                            interstitialAd.showAd();
                        }
                    }
                }
            });

            // Double needs a ready rewarded ad and sets the flags to true and false; otherwise it
            // shows a no-ad toast.
            tvDouble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "btn_settle_reward_double", null);
                    logger.logEvent("btn_settle_reward_double", null);
                    FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("btn_settle_reward_double", null);
                    if (rewardedAd != null && rewardedAd.isReady()) {
                        rewardedAd.showAd();
                        isClickDoubleCollect = true;
                        isClickDoubleCollectButCollect = false;
                    } else {
                        CustomToast.makeText(ColorDrawActivity.this, getString(R.string.no_ad), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            triggerHandler();

            mGainDialog.show();
        }

    }

    /**
     * Picks the cash or coin icon and text color, shows the amount as +num, and hides the collect
     * link until triggerHandler reveals it. Nothing happens when the dialog views are not yet
     * bound.
     */
    private void updateGainDialog(boolean isCash, String num) {
        if (ivContent != null && tvNum != null) {
            if(tvNum != null) {
                if (isCash) {
                    ivContent.setImageResource(R.drawable.money_icon);
                    tvNum.setTextColor(getResources().getColor(R.color.money_red));
                } else {
                    ivContent.setImageResource(R.drawable.coin_gold_icon);
                    tvNum.setTextColor(getResources().getColor(R.color.gold));
                }
                tvNum.setText("+" + num);

                tvCollect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After 3000 ms on the main-looper handler, the collect link becomes visible for VIP users or
     * for any nonzero cash balance; at exactly 0 it stays as it is. For example, a balance of 0.05
     * hides the link at first but shows it after 3 s.
     */
    private void triggerHandler() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvCollect != null) {
                    if(AppUtils.isVip() || mCurrentMoney != 0){
                        tvCollect.setVisibility(View.VISIBLE);
                    }else{
                        return;
                    }
                }
            }
        }, 3000);
    }

}
