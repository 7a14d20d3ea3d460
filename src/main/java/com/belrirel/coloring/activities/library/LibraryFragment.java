/*
 * Shows the coloring library screen: a banner carousel with a single gift text banner above a tab
 * strip and pager of category pages. Until the category list arrives, the pager and app bar are
 * hidden behind a progress bar. onLazyLoad asks the presenter's API for categories, and
 * getDataSuccess turns them into one LibraryGalleryFragment tab per category. A DateChangeWatcher,
 * created in initEvent, redraws the gift banner's countdown on every tick and runs the runnable on
 * a date change. onResume starts the banner autoplay and the watcher; onPause stops them, and
 * onDestroyView releases the banner.
 */
package com.belrirel.coloring.activities.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.RxjavaRetrofit.response.ResponseTransformer;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.library.banner.LibraryBanner;
import com.belrirel.coloring.activities.library.banner.LibraryBannerBean;
import com.belrirel.coloring.activities.library.banner.LibraryBannerGlideImageLoader;
import com.belrirel.coloring.activities.library.banner.MyFragmentAdapter;
import com.belrirel.coloring.activities.library.gallery.LibraryGalleryFragment;
import com.belrirel.coloring.bean.CategoryEntity;
import com.belrirel.coloring.common.fragment.BasicFragment;
import com.youth.banner.Banner;

import lib.bannerkit.view.holder.BannerClickListener;
import lib.bannerkit.view.listener.BannerListener;
import app.net.RetrofitClient;
import app.net.rx.DefaultSchedulerProvider;
import app.net.rx.RxSchedulerTransformer;
import e.j.a.presenter.CategoryConsumer;
import e.j.a.presenter.CategoryFailConsumer;
import e.j.a.presenter.DataCallback;
import e.j.a.presenter.HomePresenter;
import e.j.a.presenter.PlaceholderModel;
import app.library.banner.BannerCallback;
import app.library.banner.BannerCollection;
import app.library.banner.BannerViewHolder;
import app.library.banner.DateChangeWatcher;
import app.library.banner.TextBannerBean;
import app.prefs.CustomToast;
import e.j.a.i.events.PrimaryListener;
import app.user.gift.GiftDayUtils;
import app.common.util.AppUtils;
import app.model.bundle.BundledTextItem;


import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class LibraryFragment extends BasicFragment implements DataCallback, PrimaryListener {

    /**
     * Set by refreshBannerVisibility; below API 24 it is forced to false.
     */
    public boolean isInMultiWindowMode = false;

    public FragmentStatePagerItemAdapter fragmentStatePagerItemAdapter;
    public FragmentPagerItems fragmentPagerItems;

    public AppBarLayout appBarLayout;
    public CoordinatorLayout coordinatorLayout;
    public ProgressBar progressBar;

    /**
     * Built in initView with the gift banner as its only entry; click handling, updateGiftBanner,
     * updateBannerTime and showBannersMatching all read from it.
     */
    public BannerCollection bannerList;

    /**
     * Created once in onCreate with this fragment as its DataCallback; onLazyLoad adds its request
     * to the presenter's compositeDisposable and getDataSuccess reads presenter.categories.
     */
    public HomePresenter presenter;

    /**
     * True only after initCategoryData receives a non-empty list; a null or empty list sets it
     * back to false.
     */
    public boolean isCategoryDataReady = false;

    public ViewPager mViewPager;

    public SmartTabLayout smartTabLayout;

    /**
     * Makes initBanner run once per view; onDestroyView clears it when the banner is released.
     */
    public boolean  isInitBannerImageLoader = false;
    public LibraryBanner libraryBanner;

    /**
     * Receives whatever callback the banner passes to onBannerTimeChanged.
     */
    public BannerCallback changedInterface;

    public DateChangeWatcher giftTimeController;

    /**
     * Ids of the categories that got a tab, in the order they were added; selectCategoryTab uses
     * an id's index here as the pager position.
     */
    public List<String> categoryIdList;

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new day: the gift page shows today's unclaimed gift again.
            updateGiftBanner(true);
        }
    };

    public Banner mBanner;
    /**
     * Id of the category whose lower-cased name is "daily"; that category gets no tab of its own.
     */
    public String mDailyId;

    /**
     * Looks the clicked entry up by position in bannerList and hands off to onBannerClicked. The
     * holder is cast to BannerViewHolder, so the banner must pass that type.
     */
    private void onBannerClick(BannerClickListener clickListener, int position) {

        if (getActivity() == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }

        // A position outside the list throws here; only a null entry is skipped.
        LibraryBannerBean bean = bannerList.banners.get(position);
        if(bean == null){
            return;
        }

       onBannerClicked(activity, position, bean, (BannerViewHolder) clickListener);
    }

    /**
     * From API 24 on, the banner is hidden in multi-window mode; otherwise it is set up, shown,
     * and the app bar is expanded with animation so it comes into view. Below API 24 it is only
     * set up.
     */
    private void refreshBannerVisibility(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = getActivity();
            if (null != activity) {
                isInMultiWindowMode = activity.isInMultiWindowMode();
                if (isInMultiWindowMode) {
                    // hide banner
                    libraryBanner.setVisibility(View.GONE);
                } else {
                    initBanner();
                    libraryBanner.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(true, true);
                }
            }
        } else {
            isInMultiWindowMode = false;
            initBanner();
        }
    }

    private void resetToFirstPage(){
        selectFirstPage();
    }

    private void selectFirstPage(){
        setCurrentItem(0);
    }

    /**
     * Does nothing when appVisible is false.
     */
    private void refreshGiftBanner(boolean appVisible){
            if(appVisible){
                updateGiftBanner(true);
            }
    }

    /**
     * Toggles between the content (pager and app bar) and the progress bar. initView turns loading
     * on; the data callbacks and initCategoryData turn it off.
     */
    private void doLoading(boolean loading){
        if(loading){
            mViewPager.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Not attached here; the fragment framework adds the returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initEvent() {
       // The watcher is only created here; onResume starts it and onPause stops it.
       giftTimeController = new DateChangeWatcher(this, runnable, new DateChangeWatcher.TimeListener() {
           @Override
           public void onTime(int hour, int minute, int second) {
               updateBannerTime(hour, minute, second);
           }
       });
    }

    /**
     * Order matters here: the adapter and tab strip are bound to the pager while the item list is
     * still empty, and bannerList must exist before refreshBannerVisibility, because initBanner
     * only hands images to the banner when bannerList is non-null.
     */
    private void initView(View rootView){
        appBarLayout = rootView.findViewById(R.id.appBar);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        libraryBanner = rootView.findViewById(R.id.banner);

        progressBar = rootView.findViewById(R.id.progressBar);

        // Starts empty; initCategoryData appends one item per category.
        fragmentPagerItems = FragmentPagerItems.with(getContext())
                .create();

        fragmentStatePagerItemAdapter = new MyFragmentAdapter(
                getChildFragmentManager(), fragmentPagerItems);

        mViewPager = rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(fragmentStatePagerItemAdapter);

        smartTabLayout = rootView.findViewById(R.id.smartTabLayout);
        smartTabLayout.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The content stays hidden until getDataSuccess or getDataFail ends the loading state.
        doLoading(true);

        BannerCollection bannerCollection = new BannerCollection();

        final Application app = App.instance;

        LibraryBannerBean bannerBean = new TextBannerBean(app.getString(R.string.banner_gift_title), app.getString(R.string.banner_gift_subtitle), R.drawable.img_banner_bg_pink, null, LibraryBannerBean.BannerType.GIFT);
        bannerCollection.banners.add(bannerBean);

        this.bannerList = bannerCollection;

        refreshBannerVisibility();

        // show gift
        refreshGiftBanner(true);
    }

    @Override
    public void onLazyLoad() {
        if(presenter != null){
            RetrofitClient.getInstance().configure("https://paint-api.service.example/paint/v1/", 1);
            Observable observable = RetrofitClient.getPaintApi().getCategories("c").compose(ResponseTransformer.handleResult());
            // The cast holds for the presenter made in onCreate, which is given
            // DefaultSchedulerProvider.getInstance().
            DefaultSchedulerProvider schedulerProvider = (DefaultSchedulerProvider) presenter.schedulerProvider;
            Disposable disposable = observable.compose(new RxSchedulerTransformer(schedulerProvider))
                    .subscribe(new CategoryConsumer(presenter), new CategoryFailConsumer(presenter));
            presenter.compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onSetPrimary(boolean isPrimary) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing presenter is kept, so a repeated onCreate on the same instance does not
        // start a second one.
        if(presenter == null){
            presenter = new HomePresenter(new PlaceholderModel(), this, DefaultSchedulerProvider.getInstance());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // libraryBanner is null until initView runs, so both pause and resume check it first.
        if(null != libraryBanner && null != libraryBanner.bannerView){
            libraryBanner.bannerView.stopAutoPlay();
        }

        if(null != giftTimeController){
            giftTimeController.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != libraryBanner && null != libraryBanner.bannerView){
            libraryBanner.bannerView.startAutoPlay();
        }

        if(null != giftTimeController){
            // The watcher was stopped in onPause; it checks the date and sends one tick before
            // start() resumes its regular ticks.
            giftTimeController.checkDateChanged();
            giftTimeController.dispatchTick();
            giftTimeController.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(null != libraryBanner && null != libraryBanner.bannerView){
            // The banner is released with the view, and set up again with the next one. The
            // watcher is paused here and again in onDestroy.
            libraryBanner.bannerView.releaseBanner();
            isInitBannerImageLoader = false;
        }

        if(null != giftTimeController){
            giftTimeController.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null != giftTimeController){
            giftTimeController.pause();
        }
    }

    /**
     * Calls made before the pager exists are ignored.
     */
    public void setCurrentItem(int position) {
        if(mViewPager != null){
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Collects the banners whose link (not type) equals the given string, keeping list order, then
     * adds each one to the banner. With no match, nothing is added. A null type throws when equals
     * is called on it.
     */
    public void showBannersMatching(String type){
        if(bannerList != null){
            LinkedList<LibraryBannerBean> result = null;
            for(LibraryBannerBean libraryBannerBean: bannerList.banners){
                if(type.equals(libraryBannerBean.link)){
                    if(result == null){
                        result = new LinkedList<>();
                    }
                    result.add(libraryBannerBean);
                }
            }

            if(result != null){
                LibraryBannerBean libraryBannerBean;
                final LinkedList<LibraryBannerBean> itemList = result;
                int count = itemList.size();
                for(int i = 0; i < count; i++){
                    libraryBannerBean = itemList.get(i);
                    libraryBanner.addBannerItem(libraryBannerBean);
                }
            }
        }
    }

    /**
     * Looks up the GIFT entry in bannerList and adds it to the banner again.
     */
    public void updateGiftBanner(boolean appVisible){
        if(bannerList != null){
            LibraryBannerBean itemToShow = bannerList.findByType(LibraryBannerBean.BannerType.GIFT);
            libraryBanner.addBannerItem(itemToShow);
        }
    }

    /**
     * Sets the image loader and listener once per view. Images are given to the banner only when
     * the LibraryBanner is not yet marked loaded; the loaded flag is kept on that view, apart from
     * isInitBannerImageLoader.
     */
    private void initBanner() {
        if(!isInitBannerImageLoader){
            isInitBannerImageLoader = true;
            LibraryBannerGlideImageLoader imageLoader = new LibraryBannerGlideImageLoader(this);
            BannerListener bannerListener = new BannerListener(){

                @Override
                public void OnBannerClick(BannerClickListener holder, int position) {
                    onBannerClick(holder, position);
                }

                @Override
                public void onBannerTimeChanged(BannerCallback listener) {
                    // Stores the callback the banner hands over, for later use.
                    changedInterface = listener;
                }
            };
            libraryBanner.bannerView.setImageLoader(imageLoader);
            if(bannerList != null && !libraryBanner.loaded){
                libraryBanner.bannerView.setOnBannerListener(bannerListener);
                libraryBanner.bannerView.setImages(bannerList.banners);
                libraryBanner.bannerView.start();
                // The banner itself now draws the images, so the placeholder image is hidden.
                libraryBanner.imageView.setVisibility(View.INVISIBLE);
                libraryBanner.loaded = true;
            }
        }
    }

    @Override
    public void getDataFail() {
        doLoading(false);
    }

    @Override
    public void getDataSuccess() {
        initCategoryData(presenter.categories);

        doLoading(false);
    }

    /**
     * Null or empty input only clears isCategoryDataReady. Otherwise the id list is reset and each
     * category gets a tab, except a "daily" one, whose id is kept in mDailyId. For example,
     * [Daily, Animals, Flowers] gives two tabs, Animals at 0 and Flowers at 1, and categoryIdList
     * = [Animals id, Flowers id].
     */
    public void initCategoryData(List<CategoryEntity> response){
        doLoading(false);
        if(response != null && (!response.isEmpty())){
            if(categoryIdList == null){
                categoryIdList = new ArrayList<>();
            } else {
                categoryIdList.clear();
            }

            isCategoryDataReady = true;

            for (CategoryEntity categoryEntity : response) {

                // toLowerCase uses the default locale, so "Daily" and "DAILY" both match; a null
                // name throws here.
                if (categoryEntity.getName().toLowerCase().equals("daily")) {
                    mDailyId = categoryEntity.getId();
                }else {
                    Bundle argsCategoryList = new Bundle();
                    // Each gallery page receives its category as the Serializable "data" argument.
                    argsCategoryList.putSerializable("data", categoryEntity);

                    categoryIdList.add(categoryEntity.getId());

                    fragmentPagerItems.add(new BundledTextItem(categoryEntity.getName(), 1.0F, LibraryGalleryFragment.class.getName(), argsCategoryList));
                }
            }

            int currentCount = fragmentPagerItems.size();

            // The adapter is notified before the tab strip is bound again, so the strip builds its
            // tabs from the new page count.
            fragmentStatePagerItemAdapter.notifyDataSetChanged();

            // The library_tab_item layout must have a LibraryTabLayoutItem as its root, or the
            // cast below throws.
            smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider(){

                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                    LibraryTabLayoutItem item = (LibraryTabLayoutItem) LayoutInflater.from(getContext()).inflate(R.layout.library_tab_item, null);
                    // The id is position + 3000; for example, the tab at position 2 gets id 3002.
                    item.setId(2000 + position + 1000);
                    item.setText(adapter.getPageTitle(position));
                    return item;
                }

            });
            // Binding the pager again makes the strip rebuild its tabs with the custom provider
            // set just above.
            smartTabLayout.setViewPager(mViewPager);

            if(fragmentPagerItems.size() > 0){
                resetToFirstPage();
            }

        } else {
            isCategoryDataReady = false;
        }
    }

    /**
     * Returns at once if the activity is finishing or destroyed, and with only a toast when there
     * is no network. A gift click does nothing if today's gift is already claimed; otherwise it
     * switches MainActivity to tab 2 and sends a local "slide_to_top" broadcast. The host activity
     * must be a MainActivity for the cast to hold.
     */
    public void onBannerClicked(Activity activity, int position, LibraryBannerBean bean, BannerViewHolder holder) {
        if(activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (!AppUtils.isNetworkConnected(activity.getApplicationContext())) {
            CustomToast.makeText(App.instance, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        if (bean.type.equals(LibraryBannerBean.BannerType.FACEBOOK)) {
            // facebook banners have no click action
        } else if(bean.type.equals(LibraryBannerBean.BannerType.GIFT)){

            if(GiftDayUtils.isGiftClaimedToday()){
                return;
            }

            MainActivity mainActivity = (MainActivity) getActivity();
            if(mainActivity != null){
                // redirect
                mainActivity.goToTab(2);
                Intent intent = new Intent();
                intent.setAction("slide_to_top");
                LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent);
            }

        } else {
            String link = bean.link;
            TextUtils.isEmpty(link);
        }

    }

    /**
     * Linear search of categoryIdList; the index of the first equal id is used as the pager
     * position. With no match, or before any categories exist, the page stays unchanged.
     */
    public void selectCategoryTab(String category, int action){
        if(mViewPager != null && categoryIdList != null){
            int index = 0;
            for(String categoryId: categoryIdList){
                if(categoryId.equals(category)){
                    mViewPager.setCurrentItem(index);

                    break;
                }
                index++;
            }
        }
    }

    /**
     * Turns the time of day into the time left until 23:59:59, zero-padded to HH:mm:ss, and pushes
     * it to the gift banner. For example, 14:05:30 gives 23-14=9, 59-5=54 and 59-30=29, so
     * "09:54:29"; 23:59:59 gives "00:00:00". Inputs are expected within 0–23 and 0–59, so the
     * results stay non-negative.
     */
    public void updateBannerTime(int hour, int minute, int second){
        LibraryBannerBean bean = bannerList.findByType(LibraryBannerBean.BannerType.GIFT);
        if(bean instanceof  TextBannerBean){
            TextBannerBean textBannerBean = (TextBannerBean) bean;

            // remaining time until the end of the day as HH:mm:ss
            hour = 23 - hour;
            minute = 59 - minute;
            second = 59 - second;

            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append("0");
            }
            builder.append(hour);
            builder.append(":");
            if (minute < 10) {
                builder.append("0");
            }
            builder.append(minute);
            builder.append(":");
            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);

            textBannerBean.text = builder.toString();

            // The text is stored on the bean even when there is no banner view to show it.
            if(libraryBanner.bannerView != null){
                libraryBanner.bannerView.addBanner(textBannerBean);
            }
        }

    }
}
