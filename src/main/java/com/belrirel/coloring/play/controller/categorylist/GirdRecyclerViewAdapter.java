/*
 * Binds a grid of picture cells for one category in one of two modes, chosen at construction. In
 * local mode each cell shows an asset image, or ImageCache's file for it when there is one. In
 * remote mode an extra "more" cell is added at the end, and each picture's URLs are built from
 * categoryid and the position. A stored preference decides the lock overlay, and the disk cache
 * decides between a download button and a done mark. Picture clicks go to the ImageLoadMarker that
 * was set.
 */
package com.belrirel.coloring.play.controller.categorylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

import e.j.a.ui.AgreementDialog;
import e.j.a.ui.CancelClickListener;
import e.j.a.ui.CloseClickListener;
import app.imageload.EmptyClickListener;
import app.imageload.ImageCache;
import app.imageload.ImageClickLoader;
import app.imageload.ImageLoadMarker;
import app.imageload.model.ImageUrlHolder;
import app.common.util.AppUtils;
import app.net.RetrofitClient;

import java.util.List;

public class GirdRecyclerViewAdapter extends RecyclerView.Adapter<GirdRecyclerViewAdapter.PictureViewHolder> {
    public ImageLoadMarker onRecycleViewItemClickListener;
    public Context mContext;
    public List<ImageUrlHolder> pictureBeans; //数据集合
    public boolean isLocal;    //是否是本地图片
    public int categoryid;

    public GirdRecyclerViewAdapter(Context context, List<ImageUrlHolder> pictureList, int categoryid, boolean isLocal) {
        this.mContext = context;
        this.pictureBeans = pictureList;
        this.isLocal = isLocal;
        this.categoryid = categoryid;
    }

    @Override
    public GirdRecyclerViewAdapter.PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        //使用LayoutInflater对象来填充子项布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_picture, viewGroup, false);
        GirdRecyclerViewAdapter.PictureViewHolder holder = new GirdRecyclerViewAdapter.PictureViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GirdRecyclerViewAdapter.PictureViewHolder holder, final int position) {
        ImageCache _cache = null;
        if(isLocal) {
            // The cells are square and half the screen wide, so a 1080-pixel screen gives 540 by
            // 540.
            holder.pictureView.setLayoutParams(new FrameLayout.LayoutParams(App.getScreenWidth(mContext) / 2, App.getScreenWidth(mContext) / 2));
            String imagePath = "assets://SecretGarden/" + pictureBeans.get(position).url;

            _cache = ImageCache.getInstance();
            // When ImageCache reports the asset path as cached, the file named by the path's hash
            // code plus ".png" in cacheDir is shown; otherwise the asset itself is loaded.
            if (_cache.isCached(imagePath)) {
                AppUtils.displayFileImage(holder.pictureView, "file:/" +_cache.cacheDir+ imagePath.hashCode() + ".png");
            } else {
                AppUtils.displayImage(holder.pictureView, imagePath);
            }

        }else {
            // Height is half the width divided by 0.71, so a 1080-pixel screen gives 540 / 0.71 =
            // 760.56, cast to 760. The lock overlay gets the same size.
            holder.pictureView.setLayoutParams(new FrameLayout.LayoutParams(App.getScreenWidth(mContext) / 2, (int) ((App.getScreenWidth(mContext) / 2) / 0.71)));
            holder.lockView.setLayoutParams(new FrameLayout.LayoutParams(App.getScreenWidth(mContext) / 2, (int) ((App.getScreenWidth(mContext) / 2) / 0.71)));

            // getItemCount adds one in remote mode, so the position equals the list size only for
            // the trailing "more" cell.
            if(position == pictureBeans.size()) {
                holder.pictureView.setImageResource(R.mipmap.image_more);
                holder.lockView.setVisibility(View.GONE);
                holder.pictureView.setEnabled(false);
                holder.actionView.setVisibility(View.INVISIBLE);
            }else {
                // Holders are reused, so this branch resets the action, lock and enabled state
                // that a "more" cell or a locked cell may have left.
                holder.actionView.setVisibility(View.VISIBLE);
                // Pictures stay unlocked while the image_status preference, which defaults to 0,
                // is zero or more. A negative value disables the picture and shows the lock, which
                // opens the unlock dialog when clicked.
                if (AppUtils.getPrefInt(mContext, "image_status", 0) >= 0) {
                    holder.pictureView.setEnabled(true);
                    holder.lockView.setVisibility(View.GONE);
                } else {
                    holder.pictureView.setEnabled(false);
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AgreementDialog dialog = new AgreementDialog(mContext);
                            StringBuffer message = new StringBuffer().append(dialog.context.getString(R.string.unlock_message) + "\n");
                            CancelClickListener cancelListener = new CancelClickListener(dialog);
                            CloseClickListener closeListener = new CloseClickListener(dialog);
                            dialog.show(message, dialog.context.getString(R.string.unlock_cancel), dialog.context.getString(R.string.unlock_confirm), closeListener, cancelListener, true);
                        }
                    });
                }

                // The URL comes from the category and the position, not from the ImageUrlHolder
                // entry. Category 3 at position 5 gives category=3 and image=t_5.
                final String imageUrl = RetrofitClient.onContentHost(String.format("http://api.paintapp.example/pic/extAPI/imageres?category=%d&image=t_%d", categoryid, position));
                _cache = ImageCache.getInstance();
                // 换成 f_ 图片地址
                String fullImageUrl = imageUrl.replace("t_", "f_").replace(".jpg", ".png");

                // replace changes every "t_" and ".jpg", so image=t_5 becomes image=f_5. If that
                // full URL is not in the disk cache, a download button is wired to
                // ImageClickLoader; otherwise a done mark is shown.
                if (DiskCacheUtils.findInCache(fullImageUrl, ImageLoader.getInstance().getDiskCache()) == null) {
                    holder.actionView.setImageResource(R.drawable.play_ic_file_download_black_24dp);
                    holder.actionView.setOnClickListener(new ImageClickLoader(_cache, holder.actionView, fullImageUrl));
                } else {
                    holder.actionView.setImageResource(R.drawable.play_ic_done_black_24dp);
                    holder.actionView.setOnClickListener(new EmptyClickListener(_cache));
                }

                // Shows ImageCache's file for the full image, keyed by toCacheKey, when there is
                // one, and otherwise loads the thumbnail URL.
                if (_cache.isCached(AppUtils.toCacheKey(fullImageUrl))) {
                    AppUtils.displayFileImage(holder.pictureView, "file:/" + _cache.cacheDir + AppUtils.toCacheKey(fullImageUrl).hashCode() + ".png");
                } else {
                    AppUtils.displayImage(holder.pictureView, imageUrl);
                }
            }
        }

            //点击事件
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the position from bind time, and does nothing until a listener has
                    // been set.
                    if (onRecycleViewItemClickListener != null) {
                        onRecycleViewItemClickListener.onCellClick(holder.pictureView, position);
                    }
                }
            });

    }

    //非local的时候加一格更多
    @Override
    public int getItemCount() {
        if(isLocal) {
            return pictureBeans.size();
        }else {
            // An empty list still gives one item here: the "more" cell.
            return pictureBeans.size()+1;
        }
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        //item布局中的控件
        public ImageView pictureView;
        public ImageView lockView;
        public ImageView actionView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            //通过实例findViewById绑定
            pictureView = itemView.findViewById(R.id.item_pic);
            lockView = itemView.findViewById(R.id.item_lock);
            actionView = itemView.findViewById(R.id.action_bar);
        }
    }

    //设置点击接口方法
    public void setOnRecycleViewItemClickListener(ImageLoadMarker recycleViewItemClickListener) {
        this.onRecycleViewItemClickListener = recycleViewItemClickListener;
    }
}
