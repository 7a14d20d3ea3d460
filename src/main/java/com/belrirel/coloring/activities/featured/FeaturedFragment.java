/*
 * Shows a two-column grid of featured entries taken from the shared static FeaturedRegistry.items
 * list, and fetches each entry's content with its own request. The constructor seeds the list
 * once. initView binds the shared LibraryViews holder and attaches the grid layout manager, and
 * initEvent attaches a FeaturedAdapter over the same list. onLazyLoad numbers every entry and
 * subscribes one request per entry. getDataSuccess refreshes only the row whose position is stored
 * in presenter.featuredItem, and getDataFail reveals the content. Every subscription goes into the
 * presenter's CompositeDisposable, which onDestroy clears.
 */
package com.belrirel.coloring.activities.featured;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belrirel.coloring.R;
import com.belrirel.coloring.RxjavaRetrofit.response.ResponseTransformer;
import com.belrirel.coloring.common.fragment.BasicFragment;

import app.library.core.FeaturedRegistry;
import app.library.core.LibraryViews;
import app.featured.FeaturedItem;
import app.net.RetrofitClient;
import app.net.rx.DefaultSchedulerProvider;
import app.net.rx.RxSchedulerTransformer;
import e.j.a.presenter.DataCallback;
import e.j.a.presenter.ErrorConsumer;
import e.j.a.presenter.FeaturedConsumer;
import e.j.a.presenter.HomePresenter;
import e.j.a.presenter.PlaceholderModel;
import e.j.a.i.events.PrimaryListener;
import app.text.format.helper.TextBuilder;

import io.reactivex.disposables.Disposable;

public class FeaturedFragment extends BasicFragment implements DataCallback, PrimaryListener {

    /**
     * Always assigned LibraryViews.instance, so every FeaturedFragment writes its views into the
     * same process-wide holder.
     */
    public LibraryViews mDataBinding;
    public FeaturedAdapter featuredAdapter;
    public GridLayoutManager gridLayoutManager;
    public HomePresenter presenter;

    /**
     * The first construction fills the shared static FeaturedRegistry.items list with 24 entries, in
     * three groups of 7, 10 and 7 keyed by the first id. Insertion order becomes the adapter
     * position in onLazyLoad, so reordering these lines reorders the grid.
     */
    public FeaturedFragment() {
        // The list is static and outlives fragment instances. Without this guard, each new
        // fragment would append another copy of every entry and the grid would show duplicates.
        if (!FeaturedRegistry.items.isEmpty()) {
            return;
        }
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5e936610ae4d451a21bd480f", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5e7bc4b4392564c113d81033", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5e6baa2c49e1a49e177eb695", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5ecd4bed139e65cb2f96c30f", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5d3bf5b31f8cd7ba62696a62", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5d421b1c0684fa57db137433", FeaturedRegistry.items);
        TextBuilder.addItem("5de9c372c8d43e12d6a881d9", "5d23b21d610c063fe9b7fbc9", FeaturedRegistry.items);

        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5ef05d106d392beabc101b51", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5e78771d1c3f150e529533da", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5ecae24b9d22f02ea342dfe2", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5eee6ce767b5d3b9789e9b04", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5e364d1648d7275ab19e40b9", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5e7b856aae6b402fae5aa1b0", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5d96f0e1495a9ad36cb1d422", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5d83e9ea6af87afc58e90942", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5dc3d6d559c777cb955c1928", FeaturedRegistry.items);
        TextBuilder.addItem("5df355e9836b8be96b6d1733", "5d2392296a84f8316b7dd3fe", FeaturedRegistry.items);

        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e2042519a8bcb999320c213", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e66c40a8a31ac67fb91fd5d", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e2739faaa40db86218978a0", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5ef89f5a9b8984856062e056", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e6a459db5e8a115c1791a76", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e241f6c63ff2b32fbb1f036", FeaturedRegistry.items);
        TextBuilder.addItem("5e8d6e8d34fbd80234ae3d69", "5e384d86581f909ec721132c", FeaturedRegistry.items);
    }

    @Override
    public void onSetPrimary(boolean primary) {
    }

    /**
     * While loading is true the spinner shows and the container and list are hidden; false
     * reverses this. onLazyLoad and getDataFail only ever pass false.
     */
    private void doLoading(boolean loading) {
        if (loading) {
            mDataBinding.contentContainer.setVisibility(View.GONE);
            mDataBinding.recyclerView.setVisibility(View.GONE);
            mDataBinding.progressBar.setVisibility(View.VISIBLE);

        } else {
            mDataBinding.contentContainer.setVisibility(View.VISIBLE);
            mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            mDataBinding.progressBar.setVisibility(View.GONE);
        }
    }

    private void handleData(FeaturedItem item) {
        // Passes item.label as a payload so only that row is rebound. item.position must be the
        // index assigned in onLazyLoad; for example, the fourth entry in the list refreshes row 3.
        featuredAdapter.notifyItemChanged(item.position, item.label);
    }


    @Override
    public void getDataFail() {
        Log.i("kook", "FeaturedFragment getDataFail");
        doLoading(false);

    }

    @Override
    public void getDataSuccess() {
        Log.i("kook", "FeaturedFragment getDataSuccess");
        // Reads whichever FeaturedItem the presenter last stored, so the refreshed row depends on
        // that item and is not a fixed one.
        handleData(presenter.featuredItem);
    }

    public void initData() {
        // Two columns. This must run before initView(View), which hands this manager to the
        // RecyclerView.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
    }


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.featured_fragment, container, false);
        // Only the first call on this fragment binds the holder. Later calls reuse it, and
        // initView(View) below looks the views up again in the new layout.
        if (mDataBinding == null) {
            // Shared view holder, created once and bound to the inflated layout
            if (LibraryViews.instance == null) {
                LibraryViews.instance = new LibraryViews();
            }
            LibraryViews binding = LibraryViews.instance;
            binding.overlay = view;
            binding.recyclerView = view.findViewById(R.id.recyclerView);
            binding.frameLayout = view.findViewById(R.id.root_frame);
            binding.progressBar = view.findViewById(R.id.progressBar);
            binding.contentContainer = view.findViewById(R.id.contentContainer);
            mDataBinding = LibraryViews.instance;
        }
        initData();
        // Reads progressBar, contentContainer and recyclerView again from the current inflation,
        // so a recreated view does not leave the holder pointing at the old views.
        initView(view);
        return view;
    }

    public void initView(View view) {
        mDataBinding.progressBar = view.findViewById(R.id.progressBar);
        mDataBinding.contentContainer = view.findViewById(R.id.contentContainer);
        mDataBinding.recyclerView = view.findViewById(R.id.recyclerView);
        mDataBinding.recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void initEvent() {
        // The adapter is handed the same list object that onLazyLoad numbers, so the item
        // positions match adapter positions.
        featuredAdapter = new FeaturedAdapter(getContext(), FeaturedRegistry.items);
        mDataBinding.recyclerView.setAdapter(featuredAdapter);
        Log.i("kook", "initEvent");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still running end with the fragment.
        if (presenter != null) {
            presenter.compositeDisposable.clear();
        }
    }

    @Override
    public void onLazyLoad() {
        // Created once and reused on repeated lazy loads, so all requests share one
        // CompositeDisposable.
        if (this.presenter == null) {
            this.presenter = new HomePresenter(new PlaceholderModel(), this, DefaultSchedulerProvider.getInstance());
        }
        final int ITEM_COUNT = FeaturedRegistry.items.size();
        for (int i = 0; i < ITEM_COUNT; i++) {
            // The index is stored on the item so handleData can later notify the matching row.
            FeaturedRegistry.items.get(i).position = i;
            HomePresenter presenter = this.presenter;
            FeaturedItem item = FeaturedRegistry.items.get(i);
            // Runs on every pass, before getPaintApi is read for that entry's request.
            RetrofitClient.getInstance().configure("http://paint-api.example/paint/v1/specialTopic/", 3);
            // The request path joins the item's title and subtitle; for example, title "a" and
            // subtitle "b" give "a/b".
            String path = item.title + "/" + item.subtitle;
            // The other two arguments are fixed at 0 and 20 for every entry. FeaturedConsumer
            // receives the item it belongs to, while ErrorConsumer receives only the presenter.
            Disposable disposable = RetrofitClient.getPaintApi().getFeatured(path, 0, 20)
                    .compose(ResponseTransformer.handleFeatured())
                    .compose(new RxSchedulerTransformer((DefaultSchedulerProvider) presenter.schedulerProvider))
                    .subscribe(new FeaturedConsumer(presenter, item), new ErrorConsumer(presenter));
            // Tracked so that onDestroy can dispose of requests that are still pending.
            presenter.compositeDisposable.add(disposable);
        }
        // Called right after subscribing rather than after any result arrives, so the grid is
        // shown before responses come back.
        doLoading(false);
    }
}
