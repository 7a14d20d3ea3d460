/*
 * Binds one achievement to the card. It reads the stored progress from preferences and asks the
 * Achieve for its limit, level, texts and images. init is the only entry point: it fills the
 * progress, texts and level, then picks one of three visual states (claimable, completed or in
 * progress). For type 2 it writes the stored progress and claimed stage into the
 * PeriodAchieveTask, so binding changes the Achieve object as well as reading it. The pulse
 * animator is the only state kept between binds.
 */
package com.belrirel.coloring.activities.achieve;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.data.userachieve.IPeriodAchieveTask;

import app.achieve.Achieve;
import app.achieve.PeriodAchieveTask;
import app.ui.achieve.AchieveCounter;
import app.effect.DecayingCosineInterpolator;
import app.prefs.PrefsHelper;

import java.util.Locale;

/**
 * One-item card showing progress, reward, level and a badge. The badge pulses while a reward is
 * claimable.
 */
public class AchieveCardHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the last pulse that was started and stays referenced after cancel; cancelling an
     * already cancelled set does nothing.
     */
    public AnimatorSet pulseAnimator;

    /**
     * The same view as itemView, kept under its own name for the adapter's click listener.
     */
    public View rootView;
    public TextView titleText;
    public ImageView imageView;
    public TextView levelText;
    public TextView descriptionText;
    public TextView progressText;
    public ProgressBar progressBar;
    public LinearLayout stageContainer;
    public ImageView badgeImage;
    public TextView rewardText;

    public AchieveCardHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        // Views are looked up once here and init only sets them, so every id must exist in the
        // inflated layout or init fails on a null view.
        this.titleText = itemView.findViewById(R.id.title);
        this.imageView = itemView.findViewById(R.id.imageView);
        this.levelText = (TextView) itemView.findViewById(R.id.level_tv);
        this.descriptionText = (TextView) itemView.findViewById(R.id.description);
        this.progressText = (TextView) itemView.findViewById(R.id.progress_text);
        this.progressBar = itemView.findViewById(R.id.progressBar);
        this.stageContainer = (LinearLayout) itemView.findViewById(R.id.stage_container);
        this.badgeImage = (ImageView) itemView.findViewById(R.id.badge_iv);
        this.rewardText = (TextView) itemView.findViewById(R.id.hint_text);
    }

    /**
     * Scales the badge 1 → 1.2 → 1 in 2.5 s cycles. Repeats are set on the child animators because
     * AnimatorSet has no repeat count of its own. The set is kept so stopPulseAnimation can cancel
     * it.
     */
    private void startPulseAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.badgeImage, View.SCALE_X, 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.badgeImage, View.SCALE_Y, 1.0f, 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both axes at once, so the badge scales evenly.
        animatorSet.playTogether(scaleX, scaleY);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // A duration and interpolator set on the AnimatorSet pass down to its child animators, so
        // each cycle of both axes lasts 2.5 s with this curve.
        animatorSet.setInterpolator(new DecayingCosineInterpolator(0.2d, 20.0d));
        animatorSet.setDuration(2500L);
        animatorSet.setTarget(this.badgeImage);
        this.pulseAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * No-op when no pulse was ever started.
     */
    private void stopPulseAnimation() {
        AnimatorSet animatorSet = this.pulseAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Progress comes from preferences under the achievement key, defaulting to 0. For type 2 it is
     * pushed into the task and claimedIndex is restored from "<key>_get_stage" before the checks
     * below read it.
     */
    public void init(Achieve data, int index) {
        int p = PrefsHelper.getInt(data.getKey(), 0);
        if (data.getType() == 2) {
            PeriodAchieveTask task = (PeriodAchieveTask) data;
            task.setProgress(p);
            // The -1 default means no stage has been claimed, so the next stage to claim is 0.
            task.claimedIndex = PrefsHelper.getInt(data.getKey() + "_get_stage", -1);
        }
        // Computed once and reused by the reward text and the level branch; type 2 is the only
        // type treated as a PeriodAchieveTask.
        boolean isDailyTask = data.getType() == 2;
        // current carries p into updateProgress; after that call only limitCounter is read.
        AchieveCounter current = new AchieveCounter();
        current.count = p;
        AchieveCounter limitCounter = new AchieveCounter();
        // updateProgress fills the limit counter. p is clamped to it, so the bar and text never
        // exceed the limit. Example: p 12 with limit 10 shows 10/10.
        data.updateProgress(current, limitCounter);
        if (p > limitCounter.count) {
            p = limitCounter.count;
            StringBuilder sb = new StringBuilder("init: ");
            sb.append(data.getOrder());
            sb.append(R.drawable.img_medal_share_default);
            sb.append(R.drawable.img_medal_all_category);
            sb.append("-");
            sb.append(R.drawable.img_medal_all_category_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_animal);
            sb.append("-");
            sb.append(R.drawable.img_medal_animal_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_art);
            sb.append("-");
            sb.append(R.drawable.img_medal_art_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_bonus_pic);
            sb.append("-");
            sb.append(R.drawable.img_medal_bonus_pic_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_cartoon);
            sb.append("-");
            sb.append(R.drawable.img_medal_cartoon_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_character);
            sb.append("-");
            sb.append(R.drawable.img_medal_character_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_collect);
            sb.append("-");
            sb.append(R.drawable.img_medal_collect_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_collect_highlight);
            sb.append("-");
            sb.append(R.drawable.img_medal_color);
            sb.append("-");
            sb.append(R.drawable.img_medal_color_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_color_highlight);
            sb.append("-");
            sb.append(R.drawable.img_medal_fashion);
            sb.append("-");
            sb.append(R.drawable.img_medal_fashion_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_festival);
            sb.append("-");
            sb.append(R.drawable.img_medal_festival_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_flower);
            sb.append("-");
            sb.append(R.drawable.img_medal_flower_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_food);
            sb.append("-");
            sb.append(R.drawable.img_medal_food_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_love);
            sb.append("-");
            sb.append(R.drawable.img_medal_love_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_mandala);
            sb.append("-");
            sb.append(R.drawable.img_medal_mandala_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_nature);
            sb.append("-");
            sb.append(R.drawable.img_medal_nature_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_others);
            sb.append("-");
            sb.append(R.drawable.img_medal_others_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_places);
            sb.append("-");
            sb.append(R.drawable.img_medal_places_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_popular);
            sb.append("-");
            sb.append(R.drawable.img_medal_popular_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_quotes);
            sb.append("-");
            sb.append(R.drawable.img_medal_quotes_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_return);
            sb.append("-");
            sb.append(R.drawable.img_medal_return_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_return_highlight);
            sb.append("-");
            sb.append(R.drawable.img_medal_share);
            sb.append("-");
            sb.append(R.drawable.img_medal_share_default);
            sb.append("-");
            sb.append(R.drawable.img_medal_share_highlight);
            sb.append("-");

            Log.i("xxxxx", sb.toString());
        }
        // The max is set before the progress, so the clamped value is never cut to an older,
        // smaller max.
        this.progressBar.setMax(limitCounter.count);
        this.progressBar.setProgress(p);
        this.titleText.setText(data.getCategory());
        // Formats achieve_txt_3 with the clamped progress and then the limit. Non-periodic types
        // show getCurrentValue() as the reward.
        this.progressText.setText(String.format(this.itemView.getContext().getResources().getString(R.string.achieve_txt_3), Integer.valueOf(p), Integer.valueOf(limitCounter.count)));
        // For type 2, the reward of the next stage to claim.
        this.rewardText.setText(String.format(Locale.getDefault(), "+%d", Integer.valueOf(isDailyTask ? ((IPeriodAchieveTask) data).progressFor(((PeriodAchieveTask) data).claimedIndex + 1) : data.getCurrentValue())));
        // The holder is reused, so the background and pulse are reset before the state branches
        // set their own.
        this.rewardText.setBackgroundResource(0);
        stopPulseAnimation();
        if (isDailyTask) {
            PeriodAchieveTask task3 = (PeriodAchieveTask) data;
            // When claimable the level shows the next stage, 1-based: claimedIndex 0 shows "2".
            // Otherwise it shows getCurrentIndex() + 1.
            if (data.isReadyToClaim()) {
                int level = -1;
                if (task3.isReadyToClaim()) {
                    level = task3.claimedIndex + 1;
                    int reached = task3.reachedCount;
                }
                this.levelText.setText(String.valueOf(level + 1));
                // formatTarget is asked for the wording of the stage waiting to be claimed rather
                // than the current one.
                this.descriptionText.setText(task3.formatTarget(IPeriodAchieveTask.PeriodType.ToBeClaim));
            } else {
                this.levelText.setText(String.valueOf(task3.getCurrentIndex() + 1));
                this.descriptionText.setText(task3.formatTarget(IPeriodAchieveTask.PeriodType.Current));
            }
        } else {
            // Non-periodic types have no level, so the text is emptied; this also clears a level
            // left by a previous bind.
            this.levelText.setText("");
            this.descriptionText.setText(data.getSubtitle());
        }
        // Claimable takes precedence over completed and returns with the pulse running. Completed
        // clears the reward text. The default state uses getOrder() as the image instead of
        // getStep().
        if (data.isReadyToClaim()) {
            // This branch and the completed one share the badge, image and text colour. They
            // differ in the reward background, whether the reward text stays, and the pulse.
            this.rewardText.setBackgroundResource(R.drawable.button_bg1);
            this.badgeImage.setImageResource(R.drawable.icon_selected);
            // getStep() and getOrder() are used as drawable resource ids, so the Achieve must
            // return valid ids for its state.
            this.imageView.setImageResource(data.getStep());
            TextView textView = this.levelText;
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.achieve_text_state2));
            // Only one pulse runs per holder, because stopPulseAnimation earlier in this init
            // cancelled the previous one.
            startPulseAnimation();
            return;
        }
        // Reached only when the card is not claimable; completed cards never pulse, because the
        // pulse was stopped earlier in init.
        if (data.isCompleted()) {
            this.rewardText.setBackgroundResource(R.drawable.achieve_finished_bg_gold);
            this.badgeImage.setImageResource(R.drawable.icon_selected);
            this.imageView.setImageResource(data.getStep());
            TextView textView2 = this.levelText;
            textView2.setTextColor(textView2.getContext().getResources().getColor(R.color.achieve_text_state2));
            // Clears the reward text that was set above, so a completed card shows only the gold
            // background.
            this.rewardText.setText("");
            return;
        }
        // In progress: unselected badge and state1 colour, and the reward text keeps the value set
        // above.
        this.rewardText.setBackgroundResource(R.drawable.button_bg12);
        this.badgeImage.setImageResource(R.drawable.icon_unselected);
        this.imageView.setImageResource(data.getOrder());
        TextView textView3 = this.levelText;
        textView3.setTextColor(textView3.getContext().getResources().getColor(R.color.achieve_text_state1));
    }

}
