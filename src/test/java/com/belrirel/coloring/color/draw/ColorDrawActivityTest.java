/*
 * Runs the colouring activity end to end: pictures that fail to load, swatch selection and counts,
 * hints and the rewarded ad, the finish flow with replay, download, share and done, and closing
 * during the replay. setUp launches main before every test, because each screen is started from
 * main and built from the intent it records. Opening and waiting go through ColoringScreen. The
 * static mViewMediator and colorDrawTipsController are read directly, as the activity shares them.
 */
package com.belrirel.coloring.color.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.tips.TipsView;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.common.util.AppUtils;
import app.color.panel.ColorItemData;
import e.j.a.k.data.db.WorkDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorDrawActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MainActivityTest.launch();
    }

    /**
     * Returns only after waiting for the activity to close itself, so it is used just for pictures
     * that are expected to fail.
     */
    private ColorDrawActivity start(String id, String zipUrl) throws Exception {
        ColorDrawActivity.startActivity(main, id, zipUrl);
        ColorDrawActivity screen = Robolectric.buildActivity(ColorDrawActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Content.waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void aPictureThatCannotLoadEndsWithAMessage() throws Exception {
        // All four failures show the same toast_load_failed text. The toast is reset between
        // cases, so each assertion sees only the toast of its own case.
        String message = main.getString(R.string.toast_load_failed);
        // A zip that the server does not have, no zip URL at all, and a picture it does not know.
        assertTrue(start("new-2", Content.server().url() + "/files/new-2/missing.zip").isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(start("new-3", null).isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(start("no-such-picture", null).isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        // A zip whose download is cut off part way.
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        cut.start();
        ShadowToast.reset();
        assertTrue(start("new-5", "http://127.0.0.1:" + cut.getAddress().getPort() + "/region.zip").isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        cut.stop(0);
    }

    @Test
    public void theSwatchesSelectAndCountTheirNumbers() throws Exception {
        // Granted at install, as a normal permission is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        ColoringScreen board = ColoringScreen.open(main);
        List<ColorItemData> swatches = board.activity.mDataBinding.colorPicker.getData();
        assertEquals(2, swatches.size());
        ColorItemData first = swatches.get(0);
        ColorItemData second = swatches.get(1);

        // Clicking adapter position 1 selects the second swatch. The wait sees block 1 selected
        // with the hint grey on region 2, while region 1 at (256, 256) is back to transparent.
        board.activity.mDataBinding.colorPicker.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        board.waitFor(() -> Integer.valueOf(1).equals(board.view.getSelectedBlockNo()) && board.pixel(768, 256) == ColoringScreen.GREY);
        assertEquals(0, board.pixel(256, 256));

        board.fill(768, 256);
        // After one of number 2's two regions is filled, column reads 1 and row reads 2. The two
        // become equal once both are filled.
        assertEquals(1, second.column);
        assertEquals(2, second.row);
        board.fill(768, 768);
        // Completing number 2 moves the selection back to block 0, and the first swatch shows as
        // selected.
        board.waitFor(() -> Integer.valueOf(0).equals(board.view.getSelectedBlockNo()));
        assertEquals(second.row, second.column);
        assertTrue(first.selected);
        // With the settings on, the completed number sounds and vibrates.
        assertEquals(30, shadowOf(ColorDrawActivity.mViewMediator.vibrator.vibrator).getMilliseconds());
        assertTrue(shadowOf(ColorDrawActivity.mViewMediator.vibrator.soundPool).wasResourcePlayed(R.raw.sound_color_done));
    }

    @Test
    public void aHintIsSpentAndWithNoneLeftTheRewardedAdGivesOne() throws Exception {
        ColoringScreen board = ColoringScreen.open(main);
        TipsView tips = board.activity.mDataBinding.tipsView;
        // 30 s after the last fill, the hint button calls attention to itself.
        board.fill(256, 256);
        // 31 s of looper time passes the 30 s mark after the fill, so the tips controller has
        // started tipAnimator.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertNotNull(ColorDrawActivity.colorDrawTipsController.tipAnimator);

        // Three presses take the stored count to 2, 1 and then 0, waiting for each drop before the
        // next press.
        for (int left = 2; left >= 0; left--) {
            ColorDrawActivity.colorDrawTipsController.lastClickTime = 0;
            tips.performClick();
            int count = left;
            board.waitFor(() -> AppUtils.getTipCount() == count);
        }
        // With no hints left, the number text shows "AD" instead of a count.
        board.waitFor(() -> "AD".contentEquals(tips.numberText.getText()));

        // With none left, the tap offers the video, and the video gives the hint.
        float scale = board.view.getScale();
        ColorDrawActivity.colorDrawTipsController.lastClickTime = 0;
        tips.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        board.waitFor(() -> board.view.getScale() > scale * 1.5f);
        assertEquals(0, AppUtils.getTipCount());
    }

    /** new-1 finished, once the replay that follows has played. */
    private ColoringScreen finished() throws Exception {
        ColoringScreen board = ColoringScreen.open(main);
        board.finishPicture();
        board.waitFor(() -> board.activity.mDataBinding.replayIcon.getVisibility() == View.VISIBLE);
        return board;
    }

    @Test
    public void finishingThePictureCelebratesReplaysAndSaves() throws Exception {
        ColoringScreen board = finished();
        ColorDrawActivity screen = board.activity;
        // WorkDao holds state 2 for the finished picture, against 1 for a picture left
        // part-filled, as the save test in FillColorImageViewTest reads it.
        assertEquals(2, WorkDao.getInstance().findById(ColoringScreen.ID).state);

        // The replay plays again from its button.
        screen.mDataBinding.replayIcon.performClick();
        // The click hides the replay icon at once, and the icon returns when the replay ends.
        assertEquals(View.GONE, screen.mDataBinding.replayIcon.getVisibility());
        board.waitFor(() -> screen.mDataBinding.replayIcon.getVisibility() == View.VISIBLE);

        // Download asks for storage first, on the permission screen, where it is granted.
        screen.findViewById(R.id.download_button).performClick();
        // Without storage permission, the download button starts an activity from the application.
        // resolveActivity confirms that this intent leads to a declared activity.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getPackageManager().resolveActivity(ask, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Building DexterActivity from that intent, after the permissions are granted, lets the
        // pending request go through, and the image is then inserted into MediaStore's external
        // images.
        Robolectric.buildActivity(DexterActivity.class, ask).setup();
        board.waitFor(() -> !shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());

        // Share hands the picture, with the logo, to a chooser.
        screen.findViewById(R.id.share_button).performClick();
        // The wait only peeks, so the chooser intent is still there for getNextStartedActivity to
        // take.
        board.waitFor(() -> Intent.ACTION_CHOOSER.equals(peekStarted(screen)));
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and the picture goes in its
        // EXTRA_STREAM.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.done_button).performClick();
        assertTrue(screen.isFinishing());
        // Done finishes the screen and broadcasts action_color_by_number_img_change with the
        // picture id in the "id" extra.
        assertEquals(ColoringScreen.ID, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action_color_by_number_img_change".equals(i.getAction())).findFirst().get().getStringExtra("id"));
    }

    @Test
    public void closingTheScreenDuringTheReplayLeavesItsDrawingThreadRunning() throws Exception {
        ColoringScreen board = finished();
        ColorDrawActivity screen = board.activity;
        // The view's mMachine.thread does the drawing. The handler collects anything that thread
        // throws, so errors after the screen is gone still reach the assertion.
        Thread drawing = board.view.mMachine.thread;
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        drawing.setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));

        // Closed while the replay still feeds the drawing thread its regions.
        screen.mDataBinding.replayIcon.performClick();
        // The activity is paused, stopped and destroyed while the replay runs. 2.5 s of real time
        // then passes with no uncaught exceptions, and the thread is still alive.
        board.controller.pause().stop().destroy();
        Thread.sleep(2500);
        assertEquals(Collections.emptyList(), uncaught);
        assertTrue(drawing.isAlive());
    }

    private static String peekStarted(ColorDrawActivity screen) {
        // Peeking leaves the intent in place. Null means nothing has been started yet, so the wait
        // keeps polling.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next == null ? null : next.getAction();
    }
}
