/*
 * One gallery page for a category, showing thumbnails in a two-column grid that loads page by
 * page. onCreate reads the category from the arguments and creates a presenter that reports back
 * through getDataSuccess and getDataFail. onLazyLoad asks for the first page or shows the pages
 * already held. The scroll listener asks for further pages while isLoading and hasMore allow. A
 * tap opens the drawing screen and remembers the cell, and a broadcast receiver set up in
 * initEvent refreshes it on return.
 */
package com.belrirel.coloring.activities.library.gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.bean.CategoryEntity;
import com.belrirel.coloring.bean.ThumbnailBean;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.common.fragment.BasicFragment;
import com.belrirel.coloring.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import app.net.rx.DefaultSchedulerProvider;
import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.presenter.DataCallback;
import e.j.a.presenter.HomePresenter;
import e.j.a.presenter.PlaceholderModel;

import java.util.ArrayList;
import java.util.List;

public class LibraryGalleryFragment extends BasicFragment implements DataCallback {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public PictureAdapter pictureAdapter;
    public HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    public LibraryGalleryAdapter mAdapter;

    public FrameLayout frameLayout;

    public List<ThumbnailBean> thumbnailBeanList;

    public CategoryEntity categoryEntity;
    public boolean isVisibleToUser;

    public int lastClickPosition = -1;

    // pagination
    public int pageIndex = 0;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View v = inflater.inflate(com.belrirel.coloring.R.layout.layout_library_fragment, container, false);

        // Hands the inflated view to the private initView below, which finds the views and wires
        // the grid.
        initView(v);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The list is created in onCreate, not with the view, so the pages loaded so far outlive a
        // rebuilt view.
        thumbnailBeanList = new ArrayList<>();

        if (args != null) {
            categoryEntity = (CategoryEntity) args.getSerializable("data");
        }

        if (categoryEntity == null && savedInstanceState != null) {
            categoryEntity = (CategoryEntity) args.getSerializable("data");
        }

        // The presenter is created once per instance; passing this makes the fragment its
        // DataCallback.
        if (presenter == null){
            presenter = new HomePresenter(new PlaceholderModel(), this, DefaultSchedulerProvider.getInstance());
        }
    }

    private void initView(View v) {
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(com.belrirel.coloring.R.id.homeFragment);

        frameLayout = v.findViewById(com.belrirel.coloring.R.id.fragmentLayout);

        pictureAdapter = new PictureAdapter(this.getContext(),false);
        gridLayoutManager = new GridLayoutManager(this.getContext(), 2){
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };

        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setPictureOnClickListener(new PictureAdapter.PictureClickListener() {
            @Override
            public void onPictureOnClickListener(int position) {
                // Kept one-based, so the cell is bound again when the picture comes back changed.
                mClickPosition = position + 1;
                // The position indexes thumbnailBeanList, the list handed to the adapter in
                // setList.
                ThumbnailBean bean = thumbnailBeanList.get(position);
                ColorDrawActivity.startActivity(getActivity(), bean.getId(), bean.getZip_file());
            }
        });
        // add the scroll listener, once for each view
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // One page at a time, none before the first page and none after an empty page.
                if (isLoading || !hasMore) {
                    return;
                }
                // Set before the request, so the listener's second trigger for the same arrival
                // returns early.
                isLoading = true;
                //make the progress appear
                pictureAdapter.setLoadState(1);
                // increase the pageIndex (start from 0)
                pageIndex++;
                // load the page with pageIndex
                presenter.loadCategory(categoryEntity.getId(), pageIndex);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastController is assigned only in initEvent, so that must have run before this.
        broadcastController.unregister();
    }

    public boolean isActive;
    public boolean isPrimary;
    public boolean isLoading;
    public boolean isEmpty;
    public boolean hasMore;

    public HomePresenter presenter;

    /**
     * Zero means no tap is pending; otherwise it is the position plus one. Tapping cell 4 stores
     * 5, and the broadcast refreshes cell 4 and stores 0 again.
     */
    public int mClickPosition;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getDataSuccess() {
        // Cleared on success and on failure, so a later scroll can ask again.
        isLoading = false;
        // append the newly fetched data to passed List<ThumnailBean>
        if (presenter.thumbnails.size() > 0) {
            // Results are appended, so thumbnailBeanList grows with each page.
            thumbnailBeanList.addAll(presenter.thumbnails);
            // The same growing list is passed each time.
            pictureAdapter.setList(thumbnailBeanList);

            // the scroll listener loads on from here
            hasMore = true;

            // complete loading once data is fetched
            pictureAdapter.setLoadState(2);

            // Hidden once the first page with data arrives.
            progressBar.setVisibility(View.GONE);
        } else {
            // An empty page: there is no more to load, and the footer says so.
            hasMore = false;
            pictureAdapter.setLoadState(3);
        }
    }

    @Override
    public void getDataFail() {
        // Only the flag is reset; hasMore and the footer state stay as they were.
        isLoading = false;
    }

    public void onSetPrimary(boolean primary) {
        Log.i("LibraryGalleryFragment", "onSetPrimary "+primary + " mCategory=" + categoryEntity);
        // The pager adapter calls this with false for the old page before true for the new one.
        isPrimary = primary;
        if (!isDetached() && !isHidden() && !isRemoving()) {
            if (isActive) {
                if (categoryEntity != null) {
                }
                }
            }
        }

    @Override
    public void initEvent() {

        broadcastController = new ColorImageReceiver(getContext()) {
            @Override
            public void onIdReceived(String scene) {
                // A tap was recorded, so only that cell is rebound.
                if (mClickPosition != 0) {
                    if (pictureAdapter != null) {
                        pictureAdapter.notifyItemChanged(mClickPosition - 1);
                    }
                    mClickPosition = 0;
                    return;
                }
                if (pictureAdapter != null) {
                    // No tap was recorded, so the whole list is rebound.
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        };
        // Unregistered again in onDestroy.
        broadcastController.register();
    }

    public ColorImageReceiver broadcastController;


    /**
     * ========================
     * Lazy Loading
     * ========================
     */

    @Override
    public void onLazyLoad() {
        // initialize the data here
        if (thumbnailBeanList == null || thumbnailBeanList.size() == 0) {
            // With nothing loaded yet, this requests the page at pageIndex, which is still 0
            // unless a page was asked for earlier.
            presenter.loadCategory(categoryEntity.getId(),pageIndex);
        } else {
            // A view made again shows the pages already loaded.
            pictureAdapter.setList(thumbnailBeanList);
            // Restores the footer: 2 while more pages may come, 3 after an empty page.
            pictureAdapter.setLoadState(hasMore ? 2 : 3);
            // Data is already shown, so the progress bar is hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

}
