/*
 * Shows a paged two-column grid of daily coloring pictures under a title header, with a gift tile
 * at the front that can be claimed once a day. HomePresenter loads pages, and its callbacks reach
 * handleData, which turns each picture into an ImageItem, adds it to linkedList and rebuilds the
 * adapter through onDataLoaded. Claiming the gift plays a reveal, then PendingRefresh runs 1.8 s
 * later: it flies a bitmap copy of the gift onto the first picture inside overlayFrame, inserts
 * the picture and stores the claim day in prefs. page, isDataLoading and footerShown tie scroll
 * paging to the footer spinner. cancelListenerSet holds handles to running animations so a failed
 * reveal can stop them.
 */
package com.belrirel.coloring.activities.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.belrirel.coloring.App;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.daily.recyclerview.DailyAdapter;
import com.belrirel.coloring.activities.daily.recyclerview.DailyImaHolder;
import com.belrirel.coloring.activities.daily.recyclerview.DailyViewHolderEntity;
import com.belrirel.coloring.activities.gain.GainManager;
import com.belrirel.coloring.bean.DailyBean;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.common.fragment.BasicFragment;
import com.belrirel.coloring.common.widget.RubikTextView;
import com.belrirel.coloring.data.db.entities.ImgEntity;
import com.belrirel.coloring.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import app.ui.holder.ListViewHolder;
import app.net.rx.DefaultSchedulerProvider;
import app.effect.DailyRefreshRunnable;
import app.effect.item.FlaggedItem;
import app.effect.item.ImageItem;
import app.effect.item.ListItem;
import app.prefs.PrefsHelper;
import app.library.banner.DateChangeWatcher;
import e.j.a.presenter.DataCallback;
import e.j.a.presenter.HomePresenter;
import e.j.a.presenter.PlaceholderModel;
import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.i.events.PrimaryListener;
import e.j.a.i.download.Cancelable;
import app.user.gift.GiftDayUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the adapter's click listener, the presenter's data callback and a primary listener, so
 * the grid, the loader and the gift flow all call back into this one object.
 */
public class DailyFragment extends BasicFragment implements
        DailyAdapter.DailyOnClickListener,
        DataCallback,
        PrimaryListener {

    /**
     * Points at the shared static ListViewHolder.instance that initView fills in. initEvent,
     * showContent and the animations read views through it, so initView must run before any of
     * them.
     */
    public ListViewHolder mDataBinding;

    public GridLayoutManager gridLayoutManager;
    public HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    public DailyAdapter adapter;
    public ImageView mImageView;
    public HomePresenter presenter;
    public DateChangeWatcher giftTimeController;

    /**
     * Zero-based page index passed to loadDaily. A scroll to the end raises it before the request,
     * and getDataFail lowers it again.
     */
    public int page = 0;
    public DailyBean dailyBean;

    /**
     * Holds every ImageItem from every loaded page, plus claimed gift pictures added at the front.
     * onDataLoaded clears the adapter and appends this whole list each time, so items are never
     * lost between pages.
     */
    public LinkedList linkedList;
    public BroadcastReceiver receiver;
    public LocalBroadcastManager broadcastManager;
    /**
     * True from a scroll-triggered request until getDataSuccess or getDataFail. While it is set,
     * onScrolled returns at once, so only one page request is in flight.
     */
    public boolean isDataLoading = false;
    public ColorImageReceiver imageChangeBroadcastController;

    public View emptyLayout;
    public View footerView;
    public Handler handler;
    /**
     * Time in ms of the last picture opened, for the one-second click debounce in onImgClick. It
     * starts at 0, so the first click always passes.
     */
    public long recordTime;
    /**
     * Latest gift snapshot made by captureView. The fade listener recycles it once the overlay
     * copy is removed.
     */
    public Bitmap bitmap;

    /**
     * Cancelable handles for the reveal, move, fade and fade-out animations. PendingRefresh
     * cancels and empties them when the reveal cannot start.
     */
    public Set<Cancelable> cancelListenerSet = new HashSet<>();
    /**
     * Given to DateChangeWatcher, which runs it to hide the empty view and show the content frames
     * again.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            refreshViews();
        }
    };
    //记录滑动到的最远可见位置
    public int lastVisiblePosition = -1;


    /**
     * Called from onIdReceived with the item's index in DailyAdapter. Only index 3 has its origin
     * URL cleared; any other index leaves the entity unchanged.
     */
    public static void resetOriginUrl(ImgEntity entity, int position) {
        if (position == 3) {
            entity.setOriginUrl(null);
        }
    }

    @Override
    public void onSetPrimary(boolean isPrimary) {
    }

    /**
     * Builds the presenter once and reuses it on later calls, then asks for the current page. The
     * result comes back through getDataSuccess or getDataFail.
     */
    @Override
    public void onLazyLoad() {
        if (presenter == null) {
            PlaceholderModel placeholderModel = new PlaceholderModel();
            presenter = new HomePresenter(placeholderModel, this, DefaultSchedulerProvider.getInstance());
        }
        presenter.loadDaily(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (giftTimeController != null) {
            giftTimeController.stop();
        }
    }

    /**
     * The date-change check and an immediate tick run before start(), so the gift countdown is
     * current as soon as the page is seen again. onPause stops the ticks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (giftTimeController != null) {
            giftTimeController.checkDateChanged();
            giftTimeController.dispatchTick();
            giftTimeController.start();
        }
    }

    private void updateLastVisiblePosition(int position){
        if(position > lastVisiblePosition){
            this.lastVisiblePosition = position;
        }
    }

    /**
     * Wraps DailyAdapter in a header/footer adapter whose position 0 is the title header.
     * RecyclerView positions are therefore one more than DailyAdapter indexes, which the span
     * lookup and startRevealAnimation both rely on.
     */
    @Override
    public void initEvent() {
        adapter = new DailyAdapter(getContext());
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        adapter.setOnDailyClickListener(this);

        //add header
        headerAndFooterRecyclerViewAdapter.addHeaderView(createTitleView());
        // Two spans per row. Pictures take one span each and full-width rows take both.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mDataBinding.list.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Item moves take 450 ms, the same length as the gift move animation.
        animator.setMoveDuration(450);
        mDataBinding.list.setItemAnimator(animator);
        mDataBinding.list.setAdapter(headerAndFooterRecyclerViewAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // && binds tighter than ||, so this reads (footer shown and last position) or the
                // header at position 0; both take the full row width.
                if (footerShown && position + 1 == headerAndFooterRecyclerViewAdapter.getItemCount() || position == 0) {
                    return 2;
                }
                if (position == 43 || position == 62) {
                    headerAndFooterRecyclerViewAdapter.getFooterView();
                }
                //处理footerView的样式
                if (headerAndFooterRecyclerViewAdapter.getFooterView() != null && position + 1 == headerAndFooterRecyclerViewAdapter.getItemCount() || position == 0) {
                    return 2;
                }
                // Subtracts one to skip the header. For example, RecyclerView position 5 looks up
                // DailyAdapter item 4. Types 3 and 4 take half a row, while type 2 and any other
                // type take the full row.
                int type = adapter.getItemViewType(position - 1);
                switch (type) {
                    case 3:
                        return 1;
                    case 2:
                        return 2;
                    case 4:
                        return 1;
                }
                return 2;
            }
        });
        mDataBinding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isDataLoading) {
                    //如果在更新数据，则不接受数据更新
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Uses the last fully visible item, so a row that is only partly on screen does
                // not trigger loading.
                int lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                updateLastVisiblePosition(lastVisibleItemPosition);
                // With 21 items, a last visible position of 20 gives 21 >= 21, so the footer
                // spinner shows, the next page is requested and the flag blocks further scrolls
                // until a callback arrives.
                if (lastVisibleItemPosition + 1 >= gridLayoutManager.getItemCount() && presenter != null && !isDataLoading) {
                    setFooterVisible(true);
                    page++;
                    presenter.loadDaily(page);
                    isDataLoading = true;
                }
            }
        });
        // showContent(true) also hides the overlay and shows the progress frame until the first
        // page arrives.
        mDataBinding.overlayFrame.setVisibility(View.INVISIBLE);
        showContent(true);
        // The receiver registered here is unregistered in onDestroyView.
        initBroadcast();
    }

    /**
     * Wraps the title text in a FrameLayout so the start, top and bottom margins from dimens apply
     * inside the header row. Font type 1 is passed to RubikTextView as is.
     */
    private View createTitleView() {
        Context context = getContext();
        Resources res = context.getResources();
        String titleText = res.getString(R.string.daily_title);
        int titleSize = res.getDimensionPixelSize(R.dimen.daily_title_text_size);
        int topMargin = res.getDimensionPixelSize(R.dimen.daily_title_top_margin);
        int margin = res.getDimensionPixelSize(R.dimen.daily_title_margin);
        int bottomMargin = res.getDimensionPixelSize(R.dimen.daily_title_bottom_margin);

        RubikTextView view = new RubikTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        view.setText(titleText);
        view.setTextColor(res.getColor(R.color.tab_title_normal));
        view.setFontType(1);

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A start margin rather than a left margin, so the gap follows right-to-left layouts.
        lp.setMarginStart(margin);
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        frameLayout.addView(view, lp);
        return frameLayout;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false, so the container's layout params are used but the fragment
        // machinery attaches the view.
        View root = inflater.inflate(R.layout.fragment_daily, container, false);
        // The binding is a shared static ListViewHolder. Its fields are filled from every view
        // made here, so a view made again is the one the fragment works on.
        //复用共享的视图绑定实例
        if (ListViewHolder.instance == null) {
            ListViewHolder.instance = new ListViewHolder();
        }
        ListViewHolder holder = ListViewHolder.instance;
        holder.root = root;
        holder.list = root.findViewById(R.id.recycler);
        holder.rootFrame = root.findViewById(R.id.root_frame);
        holder.progressFrame = (FrameLayout) root.findViewById(R.id.progressBar);
        holder.overlayFrame = root.findViewById(R.id.overlay_frame);
        mDataBinding = ListViewHolder.instance;
        return root;
    }

    /**
     * Builds the footer once: a full-width frame holding a centred spinner whose top and bottom
     * margins are a third of its size, so 48 px gives 16 px each. Because it is built here,
     * footerView is ready before any scroll can call setFooterVisible.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context);
        int progressSize = context.getResources().getDimensionPixelSize(R.dimen.daily_footer_progress_size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(progressSize, progressSize);
        lp.topMargin = lp.bottomMargin = progressSize / 3;
        lp.gravity = Gravity.CENTER;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.footer_progress)));
        view.addView(progressBar, lp);
        footerView = view;

        linkedList = new LinkedList();

        // A no-argument Handler binds to the looper of the thread running onCreate, so all delayed
        // gift steps post back to that thread.
        handler = new Handler();
        // The watcher's ticks are forwarded to onTickEvent, which updates the gift tile's
        // countdown.
        giftTimeController = new DateChangeWatcher(this, refreshRunnable, new DateChangeWatcher.TimeListener() {
            @Override
            public void onTime(int year, int month, int day) {
                onTickEvent(year, month, day);
            }
        });

        // The local receivers are only registered when an activity is present, and onDestroy only
        // unregisters under a matching check.
        if (getActivity() != null) {
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter filter = new IntentFilter();
            filter.addAction("slide_to_top");
            filter.addAction("renewStepOkey");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // "slide_to_top" scrolls the grid back to the header.
                    if ("slide_to_top".equals(intent.getAction())) {
                        mDataBinding.list.smoothScrollToPosition(0);
                    } else if ("renewStepOkey".equals(intent.getAction())) {
                        if (adapter != null) {
                        }
                    }
                }
            };
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void getDataSuccess() {
        isDataLoading = false;
        setFooterVisible(false);
        dailyBean = presenter.dailyBean;
        handleData();
    }

    /**
     * page is rolled back, so the next scroll to the end asks for the page that failed again.
     */
    @Override
    public void getDataFail() {
        isDataLoading = false;
        page--;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftTimeController != null) {
            giftTimeController.pause();
        }
        if (broadcastManager != null && getActivity() != null && !isDetached()) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register() in initBroadcast, which initEvent calls when the view is built.
        imageChangeBroadcastController.unregister();
    }

    /**
     * A page with no pictures hides the footer and removes every scroll listener, so no more pages
     * are ever requested. The first picture of the first page (linkedList still empty) becomes the
     * gift tile only when today's gift is unclaimed; every other picture goes into linkedList.
     */
    private void handleData() {
        if (dailyBean == null) {
            return;
        }
        if (dailyBean.getPaintList().size() == 0) {
            setFooterVisible(false);
            mDataBinding.list.clearOnScrollListeners();
        }
        // A later page keeps the gift tile that the first page filled.
        FlaggedItem giftItem = adapter.getGiftItem() != null ? adapter.getGiftItem() : new FlaggedItem();
        Calendar calendar = Calendar.getInstance();
        // Picture dates are counted from first launch, not from the calendar date the server uses.
        long firstLaunchTime = GiftDayUtils.getFirstLaunchTime();
        boolean isGiftClaimed = GiftDayUtils.isGiftClaimedToday();
        int currentDayIndex = GiftDayUtils.getDaysSinceLaunch();
        for (int i = 0; i < dailyBean.getPaintList().size(); i++) {
            ImageItem item = new ImageItem();
            item.entity = (ImgEntity) dailyBean.getPaintList().get(i);
            int dayIndex = item.entity.day;
            // day * 86400000L promotes to long, so large day counts do not overflow int. Day 3
            // gives first launch plus 259,200,000 ms, which is three days later.
            item.time = firstLaunchTime + dayIndex * 86400000L;
            // A picture is today's when its day index equals the number of days since first
            // launch.
            item.isToday = (dayIndex == currentDayIndex);
            calendar.setTimeInMillis(item.time);
            item.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (i == 0 && !isGiftClaimed && linkedList.size() == 0) {
                giftItem.item = item;
                giftItem.claimable = true;
                giftItem.claiming = false;
            } else {
                linkedList.add(item);
            }
        }
        // refresh is always true here, so the adapter is cleared and refilled with the whole
        // accumulated list and the gift tile.
        onDataLoaded(true, linkedList, isGiftClaimed, giftItem);
    }

    private void initBroadcast() {
        // When a picture with the given id changes elsewhere, every matching ImageItem in the
        // adapter is rebound. Its origin URL is reset only when it sits at adapter index 3.
        imageChangeBroadcastController = new ColorImageReceiver(getActivity()) {
            @Override
            public void onIdReceived(String itemId) {
                List<ListItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    ListItem thisItem = items.get(i);
                    if (thisItem instanceof ImageItem) {
                        ImgEntity thisEntity = ((ImageItem)thisItem).entity;
                        // Entities with a null id are skipped, so a null id can never match.
                        if (thisEntity.id != null && thisEntity.id.equals(itemId)) {
                            isResumed();
                            resetOriginUrl(thisEntity, i);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        };
        imageChangeBroadcastController.register();
    }

    /**
     * Does nothing without an activity or when the footer is already in the requested state.
     * footerShown is updated first, so it follows the request even when the adapter already holds
     * or lacks the footer.
     */
    private void setFooterVisible(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show == footerShown) {
            return;
        }
        footerShown = show;

        if (show) {
            if (headerAndFooterRecyclerViewAdapter.getFooterView() != null) {
                return;
            }
            // Only one footer is added; if the adapter already has one, it is left as it is.
            headerAndFooterRecyclerViewAdapter.addFooterView(footerView);
        } else {
            // Removal is skipped unless the footer view is attached and the adapter reports a
            // footer.
            if (footerView.getParent() == null) {
                return;
            }
            if (headerAndFooterRecyclerViewAdapter.getFooterView() == null) {
                return;
            }
            headerAndFooterRecyclerViewAdapter.removeFooterView(footerView);
        }
    }

    /**
     * showEmptyView(false) makes the overlay visible, and showContent(true) then hides it again.
     * The order matters: the last call leaves the progress frame shown and the overlay gone.
     */
    private void resetState() {
        showEmptyView(false);
        showContent(true);
    }

    /**
     * Does the same as resetState but only while attached. DateChangeWatcher runs it through
     * refreshRunnable.
     */
    public void refreshViews() {
        if (!isDetached()) {
            showEmptyView(false);
            showContent(true);
        }
    }

    @Override
    public void onImgClick(int position, ImageItem data, ImageView imageView, @Nullable Object tag) {
        // Clicks less than 1000 ms apart are dropped. A click at t opens the picture, and one at t
        // + 400 ms is ignored.
        long currentTime = System.currentTimeMillis();
        if (currentTime - recordTime >= 1000L) {
            recordTime = currentTime;
            Context context = getContext();
            ColorDrawActivity.startActivity(context, data.entity.id, data.entity.zipFileUrl);
        }
    }

    @Override
    public void onGiftClick(boolean clicked, boolean isAccessible, ImageItem entity, final DailyViewHolderEntity holder) {
        if (isDetached()) {
            return;
        }
        if (clicked && !isAccessible) {
            // If the tile image has not loaded, nothing happens and the user can tap again.
            if (!holder.isImageLoaded()) {

                Log.i("DailyFragment", "not ready");

                return;
            }
            // The reveal starts and its handle is stored before the gift item is checked, so a
            // later failure in PendingRefresh can cancel it.
            cancelListenerSet.add(holder.showRevealAnimation());
            FlaggedItem giftItem = adapter.getGiftItem();
            if (giftItem == null) {
                return;
            }
            mDataBinding.list.smoothScrollToPosition(0);
            // Marks the tile as claiming and rebinds DailyAdapter item 0, which is where the gift
            // tile is kept.
            giftItem.claiming = true;
            adapter.notifyItemChanged(0);
            // The large gift fades out 100 ms after the reveal starts, unless the fragment is
            // detached by then.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    addCancelListener(holder);
                }
            }, 100L);
            // Starts the 1.8 s wait before PendingRefresh tries to move the gift onto the grid.
            startGiftTimer(entity);
            return;
        }
        if (clicked) {


            Log.i("DailyFragment", "repeat claim today daily");

        } else if (isAccessible) {

            Log.i("DailyFragment", "tomorrow daily is claimed???");

        } else {

            Log.i("DailyFragment", "tomorrow can not claim!");

        }
    }

    /**
     * Stores the fade-out's Cancelable so a failed reveal can stop it.
     */
    public void addCancelListener(DailyViewHolderEntity holder) {
        if (!isDetached()) {
            cancelListenerSet.add(holder.fadeOutLargeGift());
        }
    }

    /**
     * Forwarded from DateChangeWatcher ticks. It is ignored until the adapter has a gift tile.
     */
    public void onTickEvent(int year, int month, int day) {
        if (adapter != null && adapter.getGiftItem() != null) {
            adapter.updateEntity(year, month, day);
        }
    }

    /**
     * Snapshots a view from its drawing cache. When daily_gift_radius is above zero, the corners
     * are rounded by drawing an opaque rounded rect and then the snapshot with SRC_IN, which keeps
     * source pixels only inside the rect. The copy is placed in overlayFrame at the view's window
     * position, kept in the bitmap field and returned.
     */
    private ImageView captureView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        ImageView mImageView = new ImageView(App.instance);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        float radius = (float) App.instance.getResources().getDimensionPixelSize(R.dimen.daily_gift_radius);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // The bitmap is made from the drawing cache before the cache is turned off on the next
        // line.
        Bitmap bmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        if (radius > 0.0f) {
            Bitmap rounded = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bmap.getWidth(), bmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so pixels outside the rounded rect stay
            // see-through after SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            // -1 is opaque white. Only its alpha matters, because SRC_IN uses the destination's
            // coverage.
            paint.setColor(-1);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmap, rect, rect, paint);
            bitmap = rounded;
        } else {
            bitmap = bmap;
        }


        mImageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margins are window coordinates. The overlay lines up with the source view only if
        // overlayFrame starts at the window origin.
        lp.setMargins(location[0], location[1], 0, 0);
        mDataBinding.overlayFrame.addView(mImageView, lp);
        return mImageView;
    }

    /**
     * Moves and scales a view so its top-left corner lands on the target's. The translation is the
     * difference of the window positions, and the scale is the size ratio with a top-left pivot. A
     * 200x200 view at (40,300) moving to a 100x100 target at (260,500) scales by 0.5 and shifts by
     * (220,200). fillAfter keeps it at the end state.
     */
    public static AnimationSet createMoveAnimation(View view, View targetview) {
        int[] s = new int[2], e = new int[2];
        view.getLocationInWindow(s);
        targetview.getLocationInWindow(e);
        e[0] -= s[0];
        e[1] -= s[1];
        float[] scale = new float[]{1.0f * targetview.getWidth() / view.getWidth(),
                1.0f * targetview.getHeight() / view.getHeight()};
        AnimationSet set = new AnimationSet(true);
        Animation mScale = new ScaleAnimation((float) 1.0, scale[0], (float) 1.0, scale[1], Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 0);
        Animation mTransition = new TranslateAnimation(0, e[0], 0, e[1]);
        mTransition.setInterpolator(new AccelerateInterpolator(1.5f));
        mScale.setInterpolator(new AccelerateInterpolator(1.5f));
        set.addAnimation(mScale);
        set.addAnimation(mTransition);
        set.setFillAfter(true);
        set.setDuration(450);
        return set;
    }

    /**
     * Fades from full to 0.2 opacity over 500 ms and holds there. When it ends, and the fragment
     * is neither detached nor removing, the given view is taken out of overlayFrame, the copy's
     * drawable is cleared and the bitmap field is recycled.
     */
    private AlphaAnimation createFadeAnimation(View view) {
        AlphaAnimation mAlphaAnim = new AlphaAnimation(1.0f, 0.2f);
        mAlphaAnim.setDuration(500);
        mAlphaAnim.setFillAfter(true);
        //设置监听
        mAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isDetached() || isRemoving()) {
                    return;
                }
                //动画结束时移除
                mDataBinding.overlayFrame.removeView(view);
                // The drawable is cleared before recycle so the ImageView no longer holds the
                // bitmap that is about to be recycled.
                mImageView.setImageDrawable(null);


                Log.i("[BitmapRef]", bitmap.toString());

                bitmap.recycle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return mAlphaAnim;
    }


    /**
     * Expects adapter position 1 to hold a DailyViewHolderEntity and position 3 a DailyImaHolder.
     * If either is not laid out or has another type, the resulting exception is caught and false
     * is returned, which makes PendingRefresh roll the gift back. With no picture in the list yet,
     * as on the first day, there is nothing to move onto: true is returned with no animation.
     */
    private boolean startRevealAnimation() {
        // With no pictures in the list there is no target, so the claim goes ahead without the
        // fly-over.
        if (adapter.countImagesUpTo(adapter.getItemCount()) == 0) {
            return true;
        }
        try {
            ListViewHolder holder = mDataBinding;
            ImageView giftView = ((DailyViewHolderEntity) holder.list.findViewHolderForAdapterPosition(1)).picIV;
            ImageView picView = ((DailyImaHolder) holder.list.findViewHolderForAdapterPosition(3)).imageView;
            // Only the overlay copy moves; the grid items stay where they are.
            mImageView = captureView(giftView);
            AnimationSet set = createMoveAnimation(giftView, picView);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isDetached() || isRemoving()) {
                        return;
                    }
                    // Chains the fade after the move and stores its handle, so a later cancel can
                    // stop whichever of the two is running.
                    AlphaAnimation anim = createFadeAnimation(mImageView);
                    mImageView.clearAnimation();
                    mImageView.startAnimation(anim);
                    cancelListenerSet.add(new Cancelable() {
                        @Override
                        public void cancel() {
                            anim.cancel();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Any earlier animation on the copy is cleared so only the move set drives it.
            mImageView.clearAnimation();
            mImageView.startAnimation(set);
            cancelListenerSet.add(new Cancelable() {
                @Override
                public void cancel() {
                    set.cancel();
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The earlier pending claim is flagged, not removed from the handler. Its run then returns at
     * once, so only the newest claim acts after its 1800 ms delay.
     */
    private void startGiftTimer(ImageItem entity) {
        PendingRefresh pendingRefresh = this.giftFunction;
        if (pendingRefresh != null) {
            pendingRefresh.cancelled = true;
        }
        this.giftFunction = new PendingRefresh(entity);
        handler.postDelayed(this.giftFunction, 1800L);
    }

    public PendingRefresh giftFunction;

    /**
     * Builds a non-claimable tile for dailyBean.getTomorrow(), so dailyBean must already be set by
     * getDataSuccess. If today's gift is claimed and there is no tile, it is inserted at index 0
     * and the grid scrolls up. Otherwise an existing non-claimable tile gets the new picture. With
     * no picture for tomorrow, the tile is emptied.
     */
    public final void showTomorrowGift() {
        if (isDetached() || this.adapter == null) {
            return;
        } else {
            ImgEntity img = dailyBean.getTomorrow();
            if (img != null) {
                FlaggedItem flaggedItem = new FlaggedItem();
                ImageItem imageItem = new ImageItem();
                Calendar calendar = Calendar.getInstance();

                long m = GiftDayUtils.getFirstLaunchTime();
                // Same day-to-time rule as in handleData: first launch plus day times 86,400,000
                // ms.
                long time = m + img.day * 86400000L;
                flaggedItem.claimable = false;
                flaggedItem.claiming = false;
                imageItem.entity = img;
                imageItem.isToday = (img.day == GiftDayUtils.getDaysSinceLaunch());
                imageItem.time = time;
                calendar.setTimeInMillis(time);
                imageItem.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                flaggedItem.item = imageItem;
                // When called from onDataLoaded, a blank tile was just added, so this branch is
                // skipped and the else branch fills that tile.
                if (GiftDayUtils.isGiftClaimedToday() && this.adapter.getGiftItem() == null) {
                    this.adapter.addGiftItem(flaggedItem);
                    this.adapter.notifyItemInserted(0);
                    this.mDataBinding.list.smoothScrollToPosition(0);
                } else {
                    FlaggedItem giftItem = this.adapter.getGiftItem();
                    // A tile that can still be claimed is left untouched.
                    if (giftItem != null && !giftItem.claimable) {
                        giftItem.item = imageItem;
                        giftItem.claiming = false;
                        this.adapter.notifyItemChanged(0);
                    }
                }
            } else {
                FlaggedItem giftItem2 = this.adapter.getGiftItem();
                if (giftItem2 != null) {
                    giftItem2.item = null;
                    giftItem2.claimable = false;
                    giftItem2.claiming = false;
                    this.adapter.notifyItemChanged(0);
                }
            }
            // 1.5 s later a tick is sent, so the tile shows the countdown to the next gift.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || giftTimeController == null) {
                        return;
                    }
                    giftTimeController.dispatchTick();
                }
            }, 1500L);
            showInter(getContext(), "inter_claim_daily_pic");
        }
    }

    /**
     * Shows the interstitial only when at least GainManager.InterCD ms have passed since
     * "lastInterTime", and only if the ad is loaded. A missing timestamp reads as 0, so the first
     * check passes. The tap name is saved with commit(), which writes synchronously before the ad
     * is shown.
     */
    private void showInter(Context context, String currentTap) {
        SharedPreferences adsPrefs = context.getSharedPreferences("ADSRecord", 0);
        long lastInterTime = adsPrefs.getLong("lastInterTime", 0);
        if (System.currentTimeMillis() - lastInterTime >= GainManager.InterCD) {
            MaxInterstitialAd interstitialAd = MainActivity.interstitialAd;
            if (interstitialAd == null || !interstitialAd.isReady()) {
                Log.i("inter", "Inter is not ready");
            } else {
                SharedPreferences.Editor editor = adsPrefs.edit();
                editor.putString("interTap", currentTap);
                editor.commit();
                MainActivity.interstitialAd.showAd();
            }
        }
    }

    /**
     * With refresh false, the list is appended and only the new range is announced. With refresh
     * true, the adapter is cleared, refilled and given a gift tile: the tile built by handleData
     * when unclaimed, or a blank one that showTomorrowGift fills when claimed.
     */
    public void onDataLoaded(boolean refresh, List list, boolean isGiftClaimed, FlaggedItem giftItem) {
        if (adapter == null) {
            return;
        }
        // Hides the progress frame and shows the overlay for the loaded content.
        showContent(false);
        showEmptyView(false);

        if (!refresh) {
            setFooterVisible(false);
            int old = adapter.getItemCount();
            adapter.appendItems(list);
            adapter.notifyItemRangeInserted(old, adapter.getItemCount() - old);
            return;
        }
        adapter.clearItems();
        adapter.appendItems(list);
        if (!isGiftClaimed) {
            adapter.addGiftItem(giftItem);
            adapter.notifyDataSetChanged();
        } else {
            FlaggedItem giftItem2 = new FlaggedItem();
            giftItem2.claiming = false;
            giftItem2.claimable = false;
            giftItem2.item = null;
            adapter.addGiftItem(giftItem2);
            adapter.notifyDataSetChanged();
            showTomorrowGift();
        }
    }

    /**
     * Last state requested through setFooterVisible. The span lookup also reads it to give the
     * footer a full row.
     */
    public boolean footerShown;

    /**
     * One claim attempt, posted 1.8 s after the gift click. The cancelled flag lets a newer claim
     * or the later steps skip it.
     */
    public class PendingRefresh implements Runnable {
        public ImageItem item;
        public boolean cancelled;

        public PendingRefresh(ImageItem entity) {
            this.item = entity;
        }

        /**
         * Exposes the outer fragment to code that holds only this runnable.
         */
        public DailyFragment getFragment() {
            return DailyFragment.this;
        }

        @Override
        public void run() {
            if (cancelled || isDetached()) {
                return;
            }
            boolean succ = startRevealAnimation();
            // The reveal could not start. Every stored animation is cancelled and the set emptied,
            // the tile leaves the claiming state, the holder's large gift and picture are shown
            // again with the reveal hidden, and the whole list is rebound.
            if (!succ) {
                FlaggedItem giftItem = adapter.getGiftItem();
                if (giftItem != null) {
                    Iterator<Cancelable> it = cancelListenerSet.iterator();
                    while (it.hasNext()) {
                        Cancelable next = it.next();
                        next.cancel();
                    }
                    cancelListenerSet.clear();
                    giftItem.claiming = false;
                    DailyViewHolderEntity holder = adapter.getEntityHolder();
                    if (holder != null) {
                        holder.largeGiftIV.setVisibility(View.VISIBLE);
                        holder.revealIV.setVisibility(View.INVISIBLE);
                        holder.picIV.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // Holder animations stay off while the picture is inserted and the tile swapped, and
            // they are turned back on 500 ms later.
            adapter.getEntityHolder().animationsDisabled = true;
            // Both calls return Runnables that run at once, in this order: insert the picture into
            // the grid, then swap the tile to show it.
            adapter.insertImage(item).run();
            adapter.replaceWithImage(item).run();
            // Kept with the loaded pages, so a later page does not drop it.
            linkedList.addFirst(item);

            // DAY_OF_YEAR runs 1 to 366 and repeats every year, so the year is stored with it:
            // 2026 * 1000 + 350 marks one date.
            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
            // Stores today's mark under "user_get_gift".
            PrefsHelper.putInt("user_get_gift", day);
            adapter.hideSmallGift();

            // 500 ms later the holder animations come back and the entity's Cancelable is stored.
            // 800 ms after that, DailyRefreshRunnable runs with this claim, about 3.1 s after the
            // click.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (cancelled || isDetached()) {
                        return;
                    }
                    adapter.getEntityHolder().animationsDisabled = false;
                    Cancelable entityData = adapter.getEntityData();
                    if (entityData != null) {
                        cancelListenerSet.add(entityData);
                    }
                    handler.postDelayed(new DailyRefreshRunnable(PendingRefresh.this), 800L);
                }
            }, 500L);
        }
    }


    /**
     * progressFrame and overlayFrame are shown one at a time.
     */
    private void showContent(boolean show) {
        // true shows the progress frame and hides the overlay; false does the reverse.
        if (show) {
            mDataBinding.progressFrame.setVisibility(View.VISIBLE);
            mDataBinding.overlayFrame.setVisibility(View.GONE);
        } else {
            mDataBinding.progressFrame.setVisibility(View.GONE);
            mDataBinding.overlayFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while detached or without an activity. Showing builds the empty layout once,
     * attaches it to rootFrame, wires the retry button and hides the overlay. Hiding detaches the
     * layout and makes the overlay visible.
     */
    private void showEmptyView(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (show) {
            if (emptyLayout == null) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Inflated against rootFrame without attaching, so the layout's own params resolve
                // against that parent.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_daily_empty, mDataBinding.rootFrame, false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;

                frameLayout.addView(view, lp);

                emptyLayout = frameLayout;
            }
            // The empty layout is built once and attached to rootFrame only when not already
            // attached.
            if (emptyLayout.getParent() == null && mDataBinding.rootFrame != null) {
                TextView text = emptyLayout.findViewById(R.id.empty_text);
                createFadeAnimation(text);
                View retry = emptyLayout.findViewById(R.id.retry_button);
                // Retry leads to resetState, which removes the empty view and shows the progress
                // frame.
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        onEmptyRetryClick(v);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                mDataBinding.rootFrame.addView(emptyLayout, params);
            }
            if (mDataBinding.overlayFrame != null) {
                mDataBinding.overlayFrame.setVisibility(View.GONE);
                return;
            }
        } else {
            // The layout is kept after removal, so a later show reuses the same views.
            View view = emptyLayout;
            if (view != null && view.getParent() != null && mDataBinding.rootFrame != null) {
                mDataBinding.rootFrame.removeView(emptyLayout);
            }
            FrameLayout overlayFrame = mDataBinding.overlayFrame;
            if (overlayFrame != null) {
                overlayFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only resets the frames. No new page is requested here.
     */
    public void onEmptyRetryClick(View emptyView) {
        resetState();
    }
}
