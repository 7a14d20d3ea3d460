/*
 * Drives the achievements screen end to end. Each test finishes pictures or writes counters to
 * prefs, opens the screen as the My Works header opens it, then lays out and clicks its cards to
 * claim stages. Claims are checked through the toast, the hint count in AppUtils and the card
 * texts, and checked again after a fresh launch to show that they were stored. open, row and card
 * are shared helpers; row and card force a measure and layout so that the wanted row and card have
 * views to inspect.
 */
package com.belrirel.coloring.activities.achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.activities.library.LibraryFragment;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.achieve.Achieve;
import app.achieve.AchieveManager;
import app.achieve.PeriodAchieveTask;
import app.achieve.ProgressRecord;
import app.dialog.AchievementDialog;
import app.common.util.AppUtils;
import app.prefs.PrefsHelper;
import app.ui.holder.MainViewHolder;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchieveActivityTest {

    private MainActivity main;

    /** The achievements screen as the My Works header opens it. */
    private AchieveActivity open() {
        // Under Robolectric, startActivity only records the intent; the recorded intent is then
        // built and set up by hand.
        AchieveActivity.startActivity(main, null, "mywork");
        return Robolectric.buildActivity(AchieveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The row of the achievement with the given key, laid out as the screen shows it. */
    private static View row(AchieveActivity screen, String key) {
        RecyclerView list = screen.mDataBinding.list;
        int row = 0;
        // Linear search by key; an unknown key runs past the end of the list and throws.
        while (!screen.adapter.getDataList().get(row).getKey().equals(key)) {
            row++;
        }
        // Scrolling, then measuring and laying out at a fixed 1080 x 1920, makes the list bind a
        // view for that row; otherwise findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The card of the achievement with the given key, laid out as the screen shows it. */
    private static View card(AchieveActivity screen, String key) {
        // Each row holds its own list of stage cards; AT_MOST 400 lets it take its natural height,
        // and its first child is the card the tests check.
        RecyclerView stage = row(screen, key).findViewById(R.id.recyclerView);
        stage.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        stage.layout(0, 0, 1080, stage.getMeasuredHeight());
        return stage.getChildAt(0);
    }

    private static String progress(View card) {
        return ((TextView) card.findViewById(R.id.progress_text)).getText().toString();
    }

    @Test
    public void aFinishedPictureCountsAndAReachedTargetIsClaimedOnce() throws Exception {
        main = MainActivityTest.launch();
        ColoringScreen board = ColoringScreen.open(main);
        board.finishPicture();
        board.activity.findViewById(R.id.done_button).performClick();

        AchieveActivity screen = open();
        // The New category's first stage was reached: its pop-up shows, and closing it clears it.
        AchievementDialog popUp = (AchievementDialog) ShadowDialog.getLatestDialog();
        assertEquals("b_iv", popUp.achievements.get(0).getKey());
        popUp.findViewById(R.id.close_button).performClick();
        assertTrue(AchieveManager.getInstance().eventTriggers.isEmpty());
        // a_ii counts finished pictures against a target of 3, and one is done so far.
        assertEquals("1/3", progress(card(screen, "a_ii")));
        // Its category's first stage, one New picture, is reached.
        assertEquals("1/1", progress(card(screen, "b_iv")));

        // Three more pictures, through the same counter: one past the target, still claimable.
        for (int i = 0; i < 3; i++) {
            // The counter is called directly, with null as its first argument. That makes four
            // completions in all, and the card below still shows 3/3, so the displayed count stops
            // at the target.
            AppUtils.recordCategoryCompletion(null, "a_ii", false);
        }
        // A new screen is opened so its cards are built from the updated counts.
        screen.finish();
        screen = open();
        View card = card(screen, "a_ii");
        assertEquals("3/3", progress(card));
        // One click claims the stage: the toast names the reward of 2, and the hint count rises
        // from 3 to 5.
        card.performClick();
        assertEquals(screen.getString(R.string.achieve_toast_updated, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(3 + 2, AppUtils.getTipCount());
        Achieve colourist = screen.adapter.getDataList().get(0);
        // After the claim the achievement counts as completed, with nothing left to claim.
        assertTrue(colourist.isCompleted());
        assertFalse(colourist.isReadyToClaim());

        // The colouring screen's hint button counts them.
        ColorDrawActivity.startActivity(main, "new-2", Content.server().url() + "/files/new-2/region.zip");
        board = ColoringScreen.opened(main, 170, 768);
        assertEquals("5", board.activity.mDataBinding.tipsView.numberText.getText().toString());
        board.activity.finish();

        // Started again, the app keeps it claimed: the card shows it done, and a tap gives nothing.
        main = MainActivityTest.launch();
        screen = open();
        card = card(screen, "a_ii");
        // An empty hint means no further reward is offered, and the click leaves the count at 5.
        assertEquals("", ((TextView) card.findViewById(R.id.hint_text)).getText().toString());
        card.performClick();
        assertEquals(3 + 2, AppUtils.getTipCount());
    }

    @Test
    public void aClaimedStageShowsTheNextRewardAndDetailsLeadToTheCategory() throws Exception {
        main = MainActivityTest.launch();
        LibraryFragment library = MainActivityTest.page(main, LibraryFragment.class);
        // Waits until the library has its category data before anything is opened from it.
        Content.waitFor(() -> library.isCategoryDataReady);
        // Moves to the My Works tab, the page the achievements screen is opened from.
        MainViewHolder.instance.pager.setCurrentItem(3);

        // One completion in the b_iv category reaches its first stage, so opening the screen shows
        // its pop-up.
        AppUtils.recordCategoryCompletion(null, "b_iv", false);

        AchieveActivity screen = open();
        // Its pop-up's reward, on this screen, opens no second one.
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.reward_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A staged card shows what its next claim pays: the second stage of the New category, +2.
        card(screen, "b_iv").performClick();
        // The claim's toast reports 1, the first stage's reward.
        assertEquals(screen.getString(R.string.achieve_toast_updated, 1), ShadowToast.getTextOfLatestToast());
        assertEquals("+2", ((TextView) card(screen, "b_iv").findViewById(R.id.hint_text)).getText().toString());
        // Bound again, the row keeps one star a stage.
        AchieveHolder row = (AchieveHolder) screen.mDataBinding.list.getChildViewHolder(row(screen, "b_iv"));
        // Binding a holder that is already bound checks that old stars are replaced rather than
        // added to.
        screen.adapter.bindViewHolder(row, row.getAdapterPosition());
        assertEquals(3, row.mDataBinding.contentLayout.getChildCount());
        // A single target's details carry a plain title.
        card(screen, "a_ii").performClick();
        assertEquals("Colourist", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.achieve_title)).getText().toString());

        // b_v's details dialog has a go button that starts an intent for the main screen.
        card(screen, "b_v").performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.go_button).performClick();
        Intent mission = shadowOf(screen).getNextStartedActivity();
        // Delivered to the running main screen through the saved controller, as the system would
        // deliver it. It lands on the Library tab and on the library's second inner page.
        MainActivityTest.controller.newIntent(mission);
        assertEquals(0, MainViewHolder.instance.pager.getCurrentItem());
        assertEquals(1, library.mViewPager.getCurrentItem());
    }

    @Test
    public void claimedStagesOfSharingDaysAndVideosAreReadBackAtTheNextStart() throws Exception {
        main = MainActivityTest.launch();
        String[] keys = {"a_iii", "user_already_day", "rewardAdCount"};
        // Counters are written straight to the prefs: a_iii at 1, user_already_day at 3 and
        // rewardAdCount at 1. The three claims together add 3 hints.
        PrefsHelper.putInt("a_iii", 1);
        PrefsHelper.putInt("user_already_day", 3);
        PrefsHelper.putInt("rewardAdCount", 1);
        AchieveActivity screen = open();
        for (String key : keys) {
            card(screen, key).performClick();
        }
        assertEquals(3 + 3, AppUtils.getTipCount());

        // Started again, on a device set to Turkish, each is loaded with its first stage claimed.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MainActivityTest.launch();
            // loadAchieves(true) reads the achievements again under that locale.
            AchieveManager.getInstance().loadAchieves(true);
        } finally {
            Locale.setDefault(locale);
        }
        for (String key : keys) {
            // A claimedIndex of 0 means the first stage was read back as claimed; the key is
            // passed as the failure message.
            assertEquals(key, 0, ((PeriodAchieveTask) AchieveManager.getInstance().achieveMap.get(key)).claimedIndex);
        }

        // A record that keeps its own categories goes by the first of them.
        ProgressRecord record = new ProgressRecord("b_v");
        record.mode = 1;
        // The detail file is written under the current user's id, the same user that resolveId
        // reads for.
        AppUtils.writeFile(AppUtils.getAchieveFile(AchieveManager.getInstance().userId, "b_v", "detail", true).getPath(),
                "5ba31da4fe401a0001029887\n5ba31d79fe401a0001029790", false);
        assertEquals("5ba31da4fe401a0001029887", record.resolveId());
    }
}
