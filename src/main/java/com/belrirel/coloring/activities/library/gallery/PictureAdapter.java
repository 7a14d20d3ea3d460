/*
 * Feeds a RecyclerView grid of pictures followed by one trailing loading footer. setList supplies
 * the items and setLoadState sets the footer's state. The item count is the list size plus one,
 * and the last index is always the footer; with a GridLayoutManager the footer spans the whole
 * row. Picture cells are bound through LibraryGalleryHolder.initView, and clicks are forwarded by
 * position to the PictureClickListener. The footer toggles between spinner, hidden and end-of-list
 * views according to loadState.
 */
package com.belrirel.coloring.activities.library.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.bean.ThumbnailBean;

import app.common.util.AppUtils;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ThumbnailBean> list;
    public PictureAdapter.PictureClickListener pictureClickListener;
    public boolean isSelfType = false;

    // 类型 item加载项
    public final int TYPE_ITEM = 1;
    // 类型 底部
    public final int TYPE_FOOTER = 2;
    // 声明一个自定义的类型
    public final int TYPE_SELF = 3;

    /**
     * Half the screen width on phones, otherwise a fixed dimension; it is passed to every picture
     * holder.
     */
    public final int itemWidth;
    public final Rect screenRect;

    public PictureAdapter(Context context, boolean isSelfType) {
        if (AppUtils.isPhone(context)) {
            itemWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.grid_vertical_spacing);
        }
        this.isSelfType = isSelfType;
        // Full screen rectangle shared by all holders, whose height is their visibility limit.
        this.screenRect = new Rect();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        this.context = context;
    }


    /**
     * Requires setList to have been called, since it reads list without a null check.
     */
    public int getDataSize(){
        return list.size();
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing at all, while an empty list still shows the footer alone
        // (count 1).
        return list != null ? list.size() + 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The last index, e.g. 10 for a 10-picture list, is the footer and everything before it is
        // a picture.
        if (position + 1 == getItemCount()) {
            //倒数第一条为footerview
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    public List<ThumbnailBean> getList() {
        return list;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果当前是footer的位置，那么该item占据整行   否则 1
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the screen width, so card_bg becomes a square of half the screen, e.g. 540 × 540 on
        // a 1080-pixel screen, on any device.
        final int mDecoration = context.getResources().getDisplayMetrics().widthPixels;
       RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.card_bg);
       if(relativeLayout!=null){
           ViewGroup.LayoutParams layoutParams=relativeLayout.getLayoutParams();
           layoutParams.width=layoutParams.height=(int)(mDecoration*0.5);
       }
        if (holder instanceof LibraryGalleryHolder) {
            // Only picture positions reach here, because the footer index gets a
            // LoadingFooterHolder.
            ThumbnailBean dataBean = list.get(position);
            LibraryGalleryHolder libraryGalleryHolder = (LibraryGalleryHolder) holder;
            libraryGalleryHolder.initView(dataBean,position);

            libraryGalleryHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, and the listener must be set
                    // before any click.
                    pictureClickListener.onPictureOnClickListener(position);
                }
            });
        } else if (holder instanceof LoadingFooterHolder) {
            final LoadingFooterHolder loadingFooterHolder = (LoadingFooterHolder) holder;

            switch (loadState) {
                case LOADING:
                    //正在加载
                    loadingFooterHolder.loadingProgress.setVisibility(View.VISIBLE);
                    loadingFooterHolder.loadingText.setVisibility(View.VISIBLE);
                    loadingFooterHolder.loadingContainer.setVisibility(View.GONE);

                    break;

                case LOADING_COMPLETE:
                    //加载完成
                    loadingFooterHolder.loadingProgress.setVisibility(View.INVISIBLE);
                    loadingFooterHolder.loadingText.setVisibility(View.INVISIBLE);
                    loadingFooterHolder.loadingContainer.setVisibility(View.GONE);

                    break;

                case LOADING_END:
                    //显示没有更多数据了
                    loadingFooterHolder.loadingProgress.setVisibility(View.GONE);
                    loadingFooterHolder.loadingText.setVisibility(View.GONE);
                    loadingFooterHolder.loadingContainer.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    /**
     * Starts as LOADING_COMPLETE, so the footer is invisible until a load begins.
     */
    public int loadState = 2;//上拉加载状态

    public final int LOADING = 1;//正在加载
    public final int LOADING_COMPLETE = 2;//加载完成
    public final int LOADING_END = 3; //加载到底


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_picture, parent, false);

            return new LibraryGalleryHolder(view, itemWidth, screenRect);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            return new LoadingFooterHolder(view);
        }
        // getItemViewType yields only TYPE_ITEM or TYPE_FOOTER, so this line is reached only for
        // other view types.
        return null;
    }


    /**
     * 底部View
     */
    public class LoadingFooterHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadingProgress;
        public TextView loadingText;
        public LinearLayout loadingContainer;

        public LoadingFooterHolder(View itemView) {
            super(itemView);

            loadingProgress = itemView.findViewById(R.id.progressBar);
            loadingText = itemView.findViewById(R.id.loading_text);
            loadingContainer = itemView.findViewById(R.id.loading_end_container);
        }
    }

    /**
     * 设置当前的上拉加载更多状态
     *
     * @param loadingState 状态值：LOADING、LOADING_COMPLETE、LOADING_END
     */
    public void setLoadState(int loadingState) {
        this.loadState = loadingState;
        // Rebinds every row, including the picture cells; a holder rebound to the same position
        // skips reloading its remote image because of its lastPosition check.
        notifyDataSetChanged();
    }

    public void setPictureOnClickListener(PictureAdapter.PictureClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    public interface PictureClickListener {
        void onPictureOnClickListener(int position);
    }

    public void setList(List<ThumbnailBean> list) {
        // No change notification is sent here, so the caller must trigger a refresh itself.
        this.list = list;
    }
}
