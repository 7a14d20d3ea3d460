/*
 * Fills a RecyclerView with featured cells, one per FeaturedItem in themes. Each bind loads the
 * image named by the item's label into the holder's imageView with Glide and hides the holder's
 * progress bar once the image is ready. A payload bind also reloads from a URL string passed as
 * the first payload and sets the card's click listener, which opens ThemeActivity once the item
 * has a bean. Holders are created non-recyclable, and the last one created is kept in
 * featuredViewHolder.
 */
package com.belrirel.coloring.activities.featured;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.safedk.android.utils.Logger;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.theme.ThemeActivity;

import app.featured.FeaturedItem;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedViewHolder> {
    public Context context;
    /**
     * The caller's list is kept by reference; getItemCount and both binds read it directly, so any
     * change to it must be followed by a notify call.
     */
    public ArrayList<FeaturedItem> themes;
    /**
     * Overwritten by each onCreateViewHolder, so it refers only to the most recently created
     * holder.
     */
    public FeaturedViewHolder featuredViewHolder;

    public FeaturedAdapter(Context context, ArrayList<FeaturedItem> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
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
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("kook", "FeaturedAdapter onAttachedToRecyclerView");
    }

    public void onClickEvent(final int pos, final FeaturedItem theme) {
        // A cell whose topic has not arrived yet has nothing to show.
        if (theme.bean == null) {
            return;
        }
        // The item's title goes in under "themeId" and the adapter position under "position".
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("themeId", theme.title);
        intent.putExtra("position", pos);
        startContextActivity(context, intent);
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

    @Override
    public @NonNull
    FeaturedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("kook", "onCreateViewHolder");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardView = inflater.inflate(R.layout.list_featured_item, parent, false);
        featuredViewHolder = new FeaturedViewHolder(cardView);
        // With recycling turned off, RecyclerView does not reuse these holders for other
        // positions.
        featuredViewHolder.setIsRecyclable(false);
        return featuredViewHolder;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull FeaturedViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FeaturedViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("kook", "FeaturedAdapter onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FeaturedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("kook", "FeaturedAdapter onViewDetachedFromWindow");
    }

    @Override
    public void onViewRecycled(@NonNull FeaturedViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeaturedViewHolder holder, final int position) {
        Log.i("kook", "onBindViewHolder position:" + position);
        // The label is used as the image URL.
        String url = themes.get(position).label;
        // Loading with the application context keeps the request out of any Activity lifecycle.
        // Returning false from the listener lets Glide set the image itself. Only a successful
        // load hides the progress bar; after a failure it stays visible.
        RequestBuilder<Drawable> request = Glide.with(App.instance).load(url);
        request.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                Log.i("kook", "onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean b) {
                Log.i("kook", "onResourceReady");
                holder.progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        request.into(holder.imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeaturedViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // The base implementation calls the two-argument bind, so the label image always starts
        // loading. A non-empty payload then starts a second request on the same imageView, which
        // takes the place of the first.
        super.onBindViewHolder(holder, position, payloads);

        Log.i("kook", "onBindViewHolder payloads position:" + position);
        if (!payloads.isEmpty()) {
            Log.i("kook", "onBindViewHolder update payloads position:" + position);
            // The first payload must be a String, or this cast throws ClassCastException.
            String url = (String) payloads.get(0);
            Log.i("kook", "onBindViewHolder update payloads position:" + url);
            RequestBuilder<Drawable> request = Glide.with(App.instance).load(url);
            request.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    Log.i("kook", "onLoadFailed");
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean b) {
                    Log.i("kook", "onResourceReady");
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }
            });
            request.into(holder.imageView);
        }
        // The listener captures the bound position and reads themes when clicked, so the list must
        // still hold an item at that index.
        holder.squareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position, themes.get(position));
            }
        });
    }

    /**
     * Does nothing for a null intent, but writes the log line first. Otherwise starts the intent
     * from the given context.
     */
    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
