/*
 * Binds a theme's picture list to grid cells. Each cell loads a locally cached file for the
 * picture's id when one exists, otherwise the thumbnail URL, or pngUrl if the thumbnail is empty.
 * The first four positions are always unlocked. A later picture opens directly only when WorkDao
 * reports its id as removed; otherwise a tap stores the picture in static fields on
 * RewardedAdListener and shows the main screen's rewarded ad. All cells share a static two-second
 * tap debounce, and holders are created as non-recyclable.
 */
package com.belrirel.coloring.activities.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import app.ads.listeners.RewardedAdListener;
import app.prefs.CustomToast;
import app.coloring.core.config.AppConfigHolder;
import e.j.a.k.data.db.WorkDao;
import app.common.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
    public Activity activity;
    /**
     * Static, so one accepted tap blocks taps on every cell, in any adapter instance, for two
     * seconds. 0 means no tap yet.
     */
    public static long lastClickTime;

    public ArrayList<ImgEntity> paintList;
    /**
     * Holds only the most recently created holder.
     */
    public ThemeViewHolder themeViewHolder;

    public ThemeAdapter(Activity activity, ArrayList<ImgEntity> paintList) {
        this.activity = activity;
        this.paintList = paintList;
        Log.i("kook", "ThemeAdapter construct");
    }

    @Override
    public int getItemCount() {
        // paintList must be non-null; it is used as given, without copying.
        return paintList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("kook", "ThemeAdapter onAttachedToRecyclerView");
    }

    public void onClickEvent(int position, ImgEntity paint, ImageView view, Object eventType) {
        AppConfigHolder configHolder = AppConfigHolder.getInstance();
        String id = paint.id;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("kook", "onCreateViewHolder");
        themeViewHolder = new ThemeViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_picture, parent, false)
        );
        // The holder is not recycled, so a bound holder keeps the position and paint that its
        // click listener captured.
        themeViewHolder.setIsRecyclable(false);
        return themeViewHolder;
    }


    @Override
    public boolean onFailedToRecycleView(@NonNull ThemeViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final ThemeViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("kook", "ThemeAdapter onViewAttachedToWindow");
        ImgEntity paint = holder.getImgEntity();
        // The entity is set in onBindViewHolder, so it is null only for a holder that has not been
        // bound yet.
        if (paint == null) return;
        File cacheFile = AppUtils.getCacheFile(paint.id);
        Log.i("kook", "cache file:" + cacheFile.getAbsolutePath());
        if (cacheFile.exists()) {
            RequestBuilder builder = Glide.with(App.instance).asDrawable();
            builder.load(cacheFile);
            builder.apply(new RequestOptions().placeholder(R.drawable.ic_img_fail).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH));
            builder.into(holder.imageView);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ThemeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("kook", "ThemeAdapter onViewDetachedFromWindow");

    }

    @Override
    public void onViewRecycled(@NonNull ThemeViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final ThemeViewHolder holder, final int position) {
        Log.i("kook", "ThemeActivity onBindViewHolder position:" + position);
        final ImgEntity paint = paintList.get(position);
        holder.setImgEntity(paint);
        // Example: a thumbnail that is null or "" falls back to pngUrl; any non-empty thumbnail
        // wins.
        String picUrl = "";
        if (paint.thumbnail != null && !paint.thumbnail.equals("")) {
            picUrl = paint.thumbnail;
        } else {
            picUrl = paint.pngUrl;
        }
        Log.e("kook", "picUrl: " + picUrl);

        File cacheFile = AppUtils.getCacheFile(paint.id);
        Log.i("kook", "cache file:" + cacheFile.getAbsolutePath());
        if (cacheFile.exists()) {
            RequestBuilder builder = Glide.with(App.instance).asDrawable();
            builder.load(cacheFile);
            builder.apply(new RequestOptions().placeholder(R.drawable.ic_img_fail).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH));
            builder.into(holder.imageView);
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            // Network path: the progress bar is hidden only in onResourceReady, so after a failed
            // load it stays visible.
            RequestBuilder<Drawable> builder = Glide.with(App.instance).load(picUrl);
            builder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    Log.i("kook", "onLoadFailed");
                    // Returning false in both callbacks lets Glide continue its normal handling
                    // and set the result on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    Log.i("kook", "onResourceReady");
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }
            });
            builder.into(holder.imageView);

        }
        holder.squareCardView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("kook", "squareCardView click position:" + position);


                        // Example: a tap is accepted at 10000 ms. A tap at 11500 ms (1500 ≤ 2000)
                        // is dropped, and one at 12100 ms is accepted and resets the timer.
                        long currentTime = System.currentTimeMillis();

                        // 如果是第一次点击 或 时间间隔超过 2 秒，则响应点击事件
                        if (lastClickTime == 0 || currentTime - lastClickTime > 2000) {
                            // 记录本次点击时间
                            lastClickTime = currentTime;

                            // 处理点击事件
                            String dataSource = paint.zipFileUrl;
                            String id = paint.id;

                            // The first four pictures, and any that WorkDao reports as removed, open
                            // straight away. Otherwise it goes through the rewarded ad.
                            if (position < 4 || WorkDao.getInstance().isRemoved(id)) {
                                onClickEvent(position, paintList.get(position), holder.imageView, v);
                                ColorDrawActivity.startActivity(activity, id, dataSource);
                            } else {
                                // The pending id and source are stored before readiness is
                                // checked, so they are set even when the ad cannot be shown.
                                RewardedAdListener.pendingPicId = id;
                                RewardedAdListener.pendingSource = dataSource;
                                MaxRewardedAd rewardedAd = MainActivity.rewardedAd;
                                if (rewardedAd != null && rewardedAd.isReady()) {
                                    // commit writes synchronously, so both records are saved
                                    // before showAd runs.
                                    SharedPreferences shp = App.instance.getSharedPreferences("colorSetRecord", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shp.edit();
                                    editor.putString("picType", "lock");
                                    editor.commit();
                                    SharedPreferences shp1 = App.instance.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = shp1.edit();
                                    editor1.putString("rewardTap", "reward_pic_unlock");
                                    editor1.commit();
                                    MainActivity.rewardedAd.showAd();
                                } else {
                                    CustomToast.makeText(activity, activity.getResources().getString(R.string.toast_video_not_ready), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            // 点击过于频繁，忽略本次点击事件
                            return;
                        }
                    }
                });
        //判断作品是否已解锁
        if (position < 4) {
            holder.mLockView.setVisibility(View.INVISIBLE);
        } else {
            holder.initLockImageView(paint.id);
        }
    }

    /**
     * The base implementation forwards to the two-argument onBindViewHolder, so payload updates
     * still rebind the whole cell.
     */
    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position, @NonNull List<Object> payloads) {

        super.onBindViewHolder(holder, position, payloads);
        Log.i("kook", "onBindViewHolder payloads position:" + position);

    }

}
