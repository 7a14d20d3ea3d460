/*
 * Binds one daily-picture cell of a RecyclerView to a FlaggedItem and drives its gift icons,
 * countdown text and reveal effect. bindEntity stores the item in dailyEntity, picks the gift icon
 * and texts through updateGiftVisibility, and starts a Glide bitmap load into picIV whose
 * callbacks keep imageLoaded current; an item that is not being claimed is loaded through a blur
 * transformation. updateCountdown reads dailyEntity on every call. The fade and reveal methods
 * start view animations and return Cancelable handles that stop them. recycle goes through
 * releaseResources, which drops the GIF drawable and load task held in imageTarget and loadTask.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import app.effect.DecayingCosineInterpolator;
import app.effect.GifLoadTask;
import app.effect.item.BlurTransformation;
import app.effect.item.FlaggedItem;
import e.j.a.i.download.Cancelable;

import pl.droidsonroids.gif.GifDrawable;

public class DailyViewHolderEntity extends DailyViewHolder {

    public ImageView picIV;
    public TextView tomorrowFreeDailyPicTV;
    public ImageView largeGiftIV;
    public ImageView smallGiftIV;
    public TextView timeTV;
    public ProgressBar progressBar;
    public ImageView revealIV;
    public Animation bounceAnimation;

    /**
     * Drawable that may be shown in picIV; releaseResources detaches, recycles and nulls it, and
     * finalize recycles it if it is still set.
     */
    public GifDrawable imageTarget;
    public GifLoadTask loadTask;

    /**
     * Edge length used for both picture dimensions and substituted for {size} in the thumbnail and
     * preview URL templates; wallpaper items keep it as the width.
     */
    public int size;
    /**
     * False at the start of each bind, on load start and on load failure; true only after a bitmap
     * arrives. Read through isImageLoaded.
     */
    public boolean imageLoaded;
    /**
     * When true, updateGiftVisibility returns at once and leaves every gift view and the progress
     * bar as they are.
     */
    public boolean animationsDisabled;
    public FlaggedItem dailyEntity;
    /**
     * Set once the bounce is attached to smallGiftIV and never cleared in this class, so each
     * holder bounces at most once.
     */
    public boolean animationStarted;

    public DailyViewHolderEntity(@NonNull View itemView, int size) {
        super(itemView);
        picIV = itemView.findViewById(R.id.picIV);
        tomorrowFreeDailyPicTV = itemView.findViewById(R.id.tomorrowFreeDailyPicTV);
        largeGiftIV = itemView.findViewById(R.id.largeGiftIV);
        smallGiftIV = itemView.findViewById(R.id.smallGiftIV);
        timeTV = itemView.findViewById(R.id.timeTV);
        progressBar = itemView.findViewById(R.id.progressBar);
        revealIV = itemView.findViewById(R.id.revealIV);

        this.size = size;

        // The animation is only prepared here; bindEntity attaches it to smallGiftIV after the
        // first image of an item that is not claimable has loaded.
        bounceAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.bounce);
        bounceAnimation.setInterpolator(new DecayingCosineInterpolator(0.3, 30));
    }

    @Override
    public void recycle() {
        super.recycle();
        if (imageTarget != null) {
            picIV.setImageDrawable(null);
        }
        releaseResources();
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    /**
     * Fades largeGiftIV from opaque to transparent over 1000 ms without changing its visibility,
     * so the view draws at full alpha again after the animation unless something else hides it.
     */
    public Cancelable fadeOutLargeGift() {
        final AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        largeGiftIV.startAnimation(anim);
        return new Cancelable() {
            @Override
            public void cancel() {
                anim.cancel();
            }
        };
    }

    /**
     * Shows smallGiftIV with the gift-add icon and fades it in over 800 ms. The end listener pins
     * the view's own alpha to 1, so the icon stays opaque once the animation's transformation is
     * dropped.
     */
    public Cancelable fadeInSmallGift() {
        smallGiftIV.setImageResource(R.drawable.ic_gift_add);
        smallGiftIV.setVisibility(View.VISIBLE);
        final AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(800);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                smallGiftIV.setAlpha(1.0f);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        anim.setInterpolator(new LinearInterpolator());
        smallGiftIV.startAnimation(anim);
        return new Cancelable() {
            @Override
            public void cancel() {
                anim.cancel();
            }
        };
    }

    /**
     * Needs a bound entity with a non-null item. A non-empty thumbnail selects the thumbnail
     * template, otherwise the preview template, with {size} replaced by size; for example, size
     * 300 turns a template ending in {size}.png into one ending in 300.png. A null template leaves
     * the URL null. The same URL loads plain into picIV and blurred into revealIV, and the
     * circular reveal then shrinks revealIV to nothing, uncovering picIV.
     */
    public Cancelable showRevealAnimation() {
        String blurImageUrl = null;
        if (!TextUtils.isEmpty(dailyEntity.item.entity.thumbnail)) {
            ImgEntity img = dailyEntity.item.entity;
            blurImageUrl = img.thumbUrlTemplate != null ? img.thumbUrlTemplate.replace("{size}", String.valueOf(size)) : null;
        } else {
            ImgEntity img = dailyEntity.item.entity;
            blurImageUrl = img.previewUrlTemplate != null ? img.previewUrlTemplate.replace("{size}", String.valueOf(size)) : null;
        }
        revealIV.setVisibility(View.VISIBLE);
        revealIV.setAlpha(1.0f);
        revealIV.setBackgroundColor(0xFFFFFFFF);
        picIV.setBackgroundColor(0xFFFFFFFF);
        RequestBuilder<Drawable> request = Glide.with(itemView.getContext()).load(blurImageUrl);
        request.apply(new RequestOptions().priority(Priority.IMMEDIATE));
        request.into(picIV);
        RequestBuilder<Drawable> revealRequest = Glide.with(itemView.getContext()).load(blurImageUrl);
        revealRequest.apply(new RequestOptions().priority(Priority.IMMEDIATE).optionalTransform(new BlurTransformation(itemView.getContext(), 25)));
        revealRequest.into(revealIV);
        // animation
        final int cx = picIV.getWidth() / 2;
        final int cy = picIV.getWidth() / 2;
        // A picture 200 wide gives a circle centred at (100, 100) that starts at radius 300, which
        // covers a square view entirely before shrinking to 0 over 1000 ms.
        final float endRadius = picIV.getWidth() * 1.5f;
        final Animator reveal = ViewAnimationUtils.createCircularReveal(revealIV, cx, cy, endRadius, 0);
        reveal.setDuration(1000);
        reveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Glide.with throws for a destroyed Activity, so the end callback stops here and
                // leaves the views as they are.
                Context context = itemView.getContext();
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                // After a full reveal, the blurred overlay is cleared and hidden along with the
                // large gift, leaving only picIV's unblurred picture.
                Glide.with(itemView.getContext()).clear(revealIV);
                revealIV.setVisibility(View.INVISIBLE);
                largeGiftIV.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        reveal.start();
        return new Cancelable() {
            @Override
            public void cancel() {
                // Cancelling also clears picIV's load, which a normal end of the reveal keeps.
                resetReveal(reveal);
            }
        };
    }

    /**
     * Clears through App.instance instead of the item's context. Animator.cancel on a running
     * animator also fires onAnimationEnd, which repeats the hiding unless the Activity is
     * destroyed.
     */
    private void resetReveal(Animator reveal) {
        reveal.cancel();
        Glide.with(App.instance).clear(picIV);
        Glide.with(App.instance).clear(revealIV);
        revealIV.setVisibility(View.INVISIBLE);
        largeGiftIV.setVisibility(View.INVISIBLE);
    }

    /**
     * Recycles the drawable when the holder is collected while imageTarget is still set.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (imageTarget != null) {
            imageTarget.recycle();
        }
    }

    /**
     * Detaches the drawable from picIV before recycling it, so the view never holds a recycled
     * drawable. Both fields are null afterwards, so a second call does nothing.
     */
    private void releaseResources() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (imageTarget != null) {
            picIV.setImageDrawable(null);
            imageTarget.recycle();
            imageTarget = null;
        }
    }

    /**
     * closedLockVisible selects smallGiftIV as the shown icon and largeGiftIV as the hidden one;
     * false swaps them. The hidden icon is emptied and the progress bar hidden. With
     * applyNormality the shown icon gets the gift-add image. Without it, when the large gift is
     * selected, that gift goes GONE and the progress bar shows instead; bindEntity uses (false,
     * false) while a claimable picture loads and (false, true) once the load ends.
     */
    private void updateGiftVisibility(boolean closedLockVisible, boolean applyNormality) {
        if (animationsDisabled) {
            return;
        }
        ImageView visible = null;
        ImageView invisible = null;
        if (closedLockVisible) {
            visible = smallGiftIV;
            invisible = largeGiftIV;
        } else {
            visible = largeGiftIV;
            invisible = smallGiftIV;
        }
        // Clearing both animations first keeps a running fade or bounce from drawing over the new
        // visibility.
        visible.clearAnimation();
        invisible.clearAnimation();
        invisible.setImageDrawable(null);
        invisible.setVisibility(View.INVISIBLE);
        visible.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (applyNormality) {
            visible.setImageResource(R.drawable.ic_gift_add);
        } else {
            if (!closedLockVisible) {
                progressBar.setVisibility(View.VISIBLE);
                visible.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects the current hour (0 to 23), minute and second (0 to 59) and shows the time left
     * until midnight; for example, 14:05:30 gives 23-14, 59-5, 59-30, shown as 09:54:29. Nothing
     * is written while no entity is bound or it is claimable or being claimed.
     */
    public void updateCountdown(int h, int m, int s) {
        if (dailyEntity == null) {
            return;
        }
        if (dailyEntity.claimable || dailyEntity.claiming) {
            return;
        }
        h = 23 - h;
        m = 59 - m;
        s = 59 - s;
        StringBuilder sb = new StringBuilder();
        // Each field gets a leading zero below 10, so every field has two digits.
        sb.append((h < 10) ? "0" : "").append(h).append(":");
        sb.append((m < 10) ? "0" : "").append(m).append(":");
        sb.append((s < 10) ? "0" : "").append(s);
        timeTV.setText(sb);
    }

    /**
     * Resets the cell for entity: texts and gift icon by claimable state, then an empty picIV with
     * imageLoaded false. An entity with a null item stops after the white background. Otherwise
     * the scale type is set and a bitmap load of pngUrl starts.
     */
    public void bindEntity(final FlaggedItem entity) {
        dailyEntity = entity;

        if (entity.claimable) {
            timeTV.setVisibility(View.INVISIBLE);
            tomorrowFreeDailyPicTV.setVisibility(View.INVISIBLE);
            updateGiftVisibility(false, true);
        } else {
            timeTV.setVisibility(View.VISIBLE);
            timeTV.setText("");
            tomorrowFreeDailyPicTV.setVisibility(View.VISIBLE);
            tomorrowFreeDailyPicTV.setText(R.string.tomorrows_free_daily_pic);
            updateGiftVisibility(true, true);
        }

        picIV.setImageDrawable(null);
        imageLoaded = false;

        if (entity.item == null) {
            picIV.setBackgroundColor(0xFFFFFFFF);
            imageLoaded = false;
            return;
        } else {
            picIV.setBackgroundColor(0xFFFFFFFF);
        }

        // Wallpaper items are cropped into a 9:16 frame; for example, size 360 gives width 360 and
        // height 16*360/9 = 640. Other items are stretched into a size-by-size square with FIT_XY.
        int picWidth = size;
        int picHeight = size;

        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        if (TextUtils.equals(entity.item.entity.sizeType, "wallpaper")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
            picHeight = 16 * picWidth / 9;
        }
        picIV.setScaleType(scaleType);
        // the returned url is not used; the png url is loaded below
        if (TextUtils.isEmpty(entity.item.entity.thumbnail)) {
            entity.item.entity.previewUrlAt(picWidth, picHeight);
        } else {
            entity.item.entity.thumbUrlAt(picWidth, picHeight);
        }
        String pngUrl = entity.item.entity.pngUrl;

        // A claimable item that is not being claimed first swaps its large gift for the progress
        // bar until the load ends.
        if (!entity.claiming) {
            // Captured at bind time, so the callbacks act on the claimable state as it was when
            // the load started.
            final boolean flagged = entity.claimable;
            if (flagged) {
                updateGiftVisibility(false, false);
            }
            final RequestBuilder<Bitmap> request = Glide.with(picIV).asBitmap();
            request.load(pngUrl);
            request.apply(new RequestOptions().priority(Priority.IMMEDIATE).optionalTransform(new BlurTransformation(itemView.getContext(), 25)));
            request.into(new BitmapImageViewTarget(picIV) {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    setResource(bitmap);
                    picIV.setImageBitmap(bitmap);
                    imageLoaded = true;
                    // A claimable cell gets its large gift icon back; any other cell starts the
                    // small gift's bounce, but only the first time for this holder.
                    if (flagged) {
                        updateGiftVisibility(false, true);
                    } else {
                        if (!animationStarted) {
                            animationStarted = true;
                            smallGiftIV.setAnimation(bounceAnimation);
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On error or placeholder, the given drawable is shown and the image counts as
                    // not loaded. A flagged entry gets its large gift back from the progress bar.
                    setResource(null);
                    ((ImageView) view).setImageDrawable(errorDrawable);
                    imageLoaded = false;
                    if (flagged) {
                        updateGiftVisibility(false, true);
                    }
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // Glide calls this as the request begins: the placeholder replaces any earlier
                    // picture, and the cell counts as not loaded until onResourceReady.
                    setResource(null);
                    ((ImageView) view).setImageDrawable(placeholder);
                    imageLoaded = false;
                }
            });
        } else {
            // A cell being claimed loads the same png without blur and leaves the gift icons as
            // set above.
            final RequestBuilder<Bitmap> request = Glide.with(picIV).asBitmap();
            request.load(pngUrl);
            request.into(new BitmapImageViewTarget(picIV) {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    setResource(bitmap);
                    picIV.setImageBitmap(bitmap);
                    imageLoaded = true;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    setResource(null);
                    ((ImageView) view).setImageDrawable(errorDrawable);
                    imageLoaded = false;
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    setResource(null);
                    ((ImageView) view).setImageDrawable(placeholder);
                    imageLoaded = false;
                }
            });
        }
    }
}
