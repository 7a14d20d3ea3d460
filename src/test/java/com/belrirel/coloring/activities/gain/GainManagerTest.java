/*
 * Checks the coin rewards offered on the colouring screen and spending coins on hints. setUp
 * launches the main activity, stores a value under GainManager.PBN_MONEY, seeds GainManager's
 * Random so the offer is the same on every run, and opens a ColoringScreen. completeNumberOne
 * fills number 1 to bring up the reward dialog and returns the amount it offers. Coins are read
 * back as a string from the PBN preferences under PBN_COIN, so balances compare as text.
 */
package com.belrirel.coloring.activities.gain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import app.common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GainManagerTest {

    private MainActivity main;
    private ColoringScreen board;

    @Before
    public void setUp() throws Exception {
        main = MainActivityTest.launch();
        // commit() writes synchronously, so the value is in place before the colouring screen
        // opens.
        main.getSharedPreferences(GainManager.PBN, 0).edit().putString(GainManager.PBN_MONEY, "1").commit();
        // Picks a coin reward from the bundled strategy's first bracket.
        GainManager.getInstance().mRandom = new Random(0);
        board = ColoringScreen.open(main);
    }

    /** Completes number 1, which offers the reward dialog; returns the coins it offers. */
    private int completeNumberOne() throws Exception {
        // These two fills complete number 1, and the dialog then appears. Its tv_num text has the
        // form "+N": "+20", for example, parses to 20.
        board.fill(256, 256);
        board.fill(256, 768);
        board.waitFor(() -> board.activity.mGainDialog != null && board.activity.mGainDialog.isShowing());
        String offer = ((TextView) board.activity.mGainDialog.findViewById(R.id.tv_num)).getText().toString();
        assertTrue(offer, offer.matches("\\+\\d+"));
        return Integer.parseInt(offer.substring(1));
    }

    /**
     * The balance is stored as a string, and "0" is returned when nothing has been credited yet.
     */
    private String coins() {
        return main.getSharedPreferences(GainManager.PBN, 0).getString(GainManager.PBN_COIN, "0");
    }

    @Test
    public void collectingAddsTheOfferedCoins() throws Exception {
        // Collecting adds the offer to an empty balance, so the stored coins equal it and the
        // on-screen counter follows.
        int offer = completeNumberOne();
        board.waitFor(() -> board.activity.tvCollect.getVisibility() == View.VISIBLE);
        board.activity.tvCollect.performClick();
        assertEquals(String.valueOf(offer), coins());
        board.waitFor(() -> String.valueOf(offer).contentEquals(board.activity.mCoin.getText()));
        // The interstitial that follows is shown, its time kept for the cooldown, and it reloads.
        board.waitFor(() -> main.getSharedPreferences("ADSRecord", 0).getLong("lastInterTime", 0) > 0);
        board.waitFor(() -> ColorDrawActivity.interstitialAd.isReady());
    }

    @Test
    public void doublingThroughTheVideoAddsTwice() throws Exception {
        // The double button plays the rewarded video. Once the dialog closes, the balance is twice
        // the offer.
        int offer = completeNumberOne();
        board.activity.mGainDialog.findViewById(R.id.tv_double).performClick();
        board.waitFor(() -> !board.activity.mGainDialog.isShowing());
        assertEquals(String.valueOf(2 * offer), coins());
        // The next video is loaded for the screen's later offers.
        board.waitFor(() -> ColorDrawActivity.rewardedAd.isReady());
    }

    @Test
    public void coinsBuyAHintOnlyWhenThereAreEnough() throws Exception {
        // Starting from 150 coins, one hint costs 100. That leaves 50 and raises the hint count
        // from 3 to 4. A second try with 50 fails and changes neither.
        main.getSharedPreferences(GainManager.PBN, 0).edit().putString(GainManager.PBN_COIN, "150").commit();
        board.activity.mCoin.performClick();
        // Tapping the coin counter starts the exchange screen, which is built here from that
        // intent.
        ExchangeAcitivtiy exchange = Robolectric.buildActivity(ExchangeAcitivtiy.class,
                shadowOf(board.activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, exchange.mCoinContent.getVisibility());
        assertEquals("150", exchange.tvCoinNum.getText().toString());

        exchange.rlTipBg.performClick();
        assertEquals("50", coins());
        assertEquals(3 + 1, AppUtils.getTipCount());
        assertEquals("Congrats! You earned 1 hints!", ShadowToast.getTextOfLatestToast());

        exchange.rlTipBg.performClick();
        assertEquals("50", coins());
        assertEquals(3 + 1, AppUtils.getTipCount());
        assertEquals("Your don't have enough coins", ShadowToast.getTextOfLatestToast());
        exchange.finish();

        // The colouring screen counts the bought hint.
        ColorDrawActivity.startActivity(main, "new-2", Content.server().url() + "/files/new-2/region.zip");
        ColoringScreen other = ColoringScreen.opened(main, 170, 768);
        assertEquals("4", other.activity.mDataBinding.tipsView.numberText.getText().toString());
    }
}
