/*
 * Exercises the My Works page under Robolectric with native graphics on two works that setUp makes
 * through the coloring screen. setUp turns MainActivity's pager to SelfFragment, finishes new-1
 * with the done button, leaves new-2 begun by pressing back, and waits for the list to hold both.
 * Tests reach a work through card(), which lays the list out to find that work's card, and through
 * open(), which clicks the card and waits for its ArtworkDialog to load.
 */
package com.belrirel.coloring.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.activities.achieve.AchieveActivity;
import com.belrirel.coloring.activities.setting.SettingActivity;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.color.fill.replay.ArtworkDialog;
import app.common.util.AppUtils;
import app.ui.holder.MainViewHolder;
import e.j.a.k.data.db.WorkDao;

/**
 * My Works with two works made by colouring through the app: new-1 finished, new-2 begun (its
 * regions 1 and 4, at the left, are number 1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfFragmentTest {

    private MainActivity main;
    private SelfFragment self;

    @Before
    public void setUp() throws Exception {
        main = MainActivityTest.launch();
        MainViewHolder.instance.pager.setCurrentItem(3);
        self = MainActivityTest.page(main, SelfFragment.class);
        Content.waitFor(() -> self.selfAdapter != null);
        // With no works yet the right panel shows; the first test checks that it is GONE once the
        // works exist.
        assertEquals(View.VISIBLE, self.mDataBinding.rightPanel.getVisibility());

        ColoringScreen finished = ColoringScreen.open(main);
        finished.finishPicture();
        // Pressing done after every region is coloured is what lists new-1 as finished, with its
        // finish flag shown.
        finished.activity.findViewById(R.id.done_button).performClick();

        ColorDrawActivity.startActivity(main, "new-2", Content.server().url() + "/files/new-2/region.zip");
        ColoringScreen begun = ColoringScreen.opened(main, 170, 768);
        // One fill on the left side leaves the work begun but not finished; the continue test
        // later expects this point to come back coloured.
        begun.fill(170, 256);
        begun.activity.onBackPressed();
        // Back, not done, is what keeps new-2 begun; the wait makes sure the screen has closed
        // before the list is counted.
        begun.waitFor(begun.activity::isFinishing);
        // Three items: the header at position 0 plus the two works; after new-1 is deleted the
        // count drops to 2.
        Content.waitFor(() -> self.selfAdapter.getItemCount() == 3);
    }

    /** The card of a work in the list, laid out as the screen shows it. */
    private View card(String id) {
        // The list is measured and laid out at 1080 x 1920 by hand so that it creates and binds
        // holders for the rows that fit; a work outside that area, or one that is gone, gives
        // null.
        RecyclerView list = self.mDataBinding.list;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The header's holder is not a SelfViewHolder, so the instanceof check skips it before
            // item is read.
            if (holder instanceof SelfViewHolder && ((SelfViewHolder) holder).item.workKey.equals(id)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private ArtworkDialog open(String id) throws Exception {
        self.recordTime = 0;
        card(id).findViewById(R.id.card).performClick();
        ArtworkDialog dialog = (ArtworkDialog) ShadowDialog.getLatestDialog();
        // The dialog loads in the background; its progress bar going GONE marks that the picture
        // and the buttons for the work's state are ready.
        Content.waitFor(() -> dialog.progressBar.getVisibility() == View.GONE);
        return dialog;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theWorksAreListedAndTheHeaderOpensSettingsAndAchievements() throws Exception {
        // The panel seen in setUp is hidden now that the list has works.
        assertEquals(View.GONE, self.mDataBinding.rightPanel.getVisibility());
        assertEquals(View.VISIBLE, card("new-1").findViewById(R.id.finish_flag).getVisibility());
        assertEquals(View.GONE, card("new-2").findViewById(R.id.finish_flag).getVisibility());

        View header = self.mDataBinding.list.getChildAt(0);
        header.findViewById(R.id.image_settings).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // achievements start.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.achieve_button).performClick();
        assertEquals(AchieveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A view made again is the one that lists them.
        main.getSupportFragmentManager().beginTransaction().detach(self).commitNow();
        // Detaching destroys the fragment's view and attaching builds a new one; commitNow runs
        // both at once, so getView below returns the new view.
        main.getSupportFragmentManager().beginTransaction().attach(self).commitNow();
        assertEquals(3, ((RecyclerView) self.getView().findViewById(R.id.self_list)).getAdapter().getItemCount());
    }

    @Test
    public void aFinishedWorkReplaysAndIsSavedSharedAndDeleted() throws Exception {
        ArtworkDialog dialog = open("new-1");
        // A finished work's dialog offers Share as its title action and Restart, Save and Delete
        // below it.
        assertEquals(main.getString(R.string.action_share), dialog.titleView.getText().toString());
        assertEquals(main.getString(R.string.action_restart), text(dialog.getWindow().getDecorView(), R.id.des_one));
        assertEquals(main.getString(R.string.action_save), text(dialog.getWindow().getDecorView(), R.id.des_two));
        assertEquals(main.getString(R.string.action_delete), text(dialog.getWindow().getDecorView(), R.id.des_three));
        // The replay fills the work's four regions again.
        int[][] centres = {{256, 256}, {256, 768}, {768, 256}, {768, 768}};
        // Up to 100 rounds of drawing the window, advancing the main looper 50 ms and sleeping 20
        // ms, so about 5 s on the looper clock and 2 s of real time, until the player is done and
        // all four centres are no longer transparent.
        for (int i = 0; i < 100 && !(dialog.player != null && dialog.player.finished && Arrays.stream(centres)
                .allMatch(c -> dialog.imageView.getEditedBitmap().getPixel(c[0], c[1]) != 0)); i++) {
            // The replay starts once the dialog's picture has been drawn.
            View window = dialog.getWindow().getDecorView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        for (int[] centre : centres) {
            assertNotEquals(0, dialog.imageView.getEditedBitmap().getPixel(centre[0], centre[1]));
        }

        // item_two is Save here; its image goes into the shared MediaStore images collection.
        dialog.findViewById(R.id.item_two).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(main.getContentResolver()).getInsertStatements().get(0).getUri());

        // Without storage permission, Share asks for it, again after the question is dismissed;
        // once granted, Share goes ahead.
        dialog.titleView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.titleView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.titleView.performClick();
        // The chooser is started asynchronously, so the started activity is peeked for before it
        // is taken.
        Content.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        dialog.findViewById(R.id.item_three).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        // Deleting removes the work's database record, its saved image and its region file, and
        // its card leaves the list.
        Content.waitFor(() -> self.selfAdapter.getItemCount() == 2);
        assertNull(WorkDao.getInstance().findById("new-1"));
        assertFalse(AppUtils.getWorkImageFile("new-1").exists());
        assertFalse(AppUtils.getRegionFile("new-1").exists());
        assertNull(card("new-1"));
    }

    @Test
    public void aBegunWorkContinuesAndStartsOver() throws Exception {
        ArtworkDialog dialog = open("new-2");
        assertEquals(main.getString(R.string.action_continue), dialog.titleView.getText().toString());
        assertEquals(main.getString(R.string.action_delete), text(dialog.getWindow().getDecorView(), R.id.des_two));

        dialog.titleView.performClick();
        ColoringScreen continued = ColoringScreen.opened(main, 170, 768);
        // The point filled in setUp is neither blank nor the grey hint, so the progress was kept.
        assertTrue(continued.pixel(170, 256) != 0 && continued.pixel(170, 256) != ColoringScreen.GREY);
        continued.activity.finish();

        dialog = open("new-2");
        dialog.findViewById(R.id.item_one).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        // Starting over leaves the record with state 1 and removes the saved task file.
        assertEquals(1, WorkDao.getInstance().findById("new-2").state);
        assertFalse(AppUtils.getTaskFile("new-2").exists());
        ColoringScreen restarted = ColoringScreen.opened(main, 170, 256);
        // The other left region shows the grey hint again, and the screen still has its colour
        // data.
        assertEquals(ColoringScreen.GREY, restarted.pixel(170, 768));
        assertNotNull(restarted.view.mColorDataCore);
    }
}
