/*
 * Centralises colour-by-number fill control around a FillColorImageView and a ColorSelectionView.
 * The constructor builds fillListener, which reacts to fill events: it switches touch on the
 * colour list, copies each block's progress into its ColorItemData, moves the selection to a
 * neighbouring colour when a colour is finished, and forwards events to the optional
 * ColorMediatorListener. colorPair mirrors the block that saveSelectedColor or clearSelectedColor
 * last set on the fill view. toaster must be set before hasSelectedRegion runs. vibrator may be
 * null, which silences both vibration and sound.
 */
package app.ui.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.appsflyer.AppsFlyerLib;
import com.belrirel.coloring.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrirel.coloring.color.fill.ColorByNumListener;
import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.widget.ColorSelectionView;

import app.color.fill.helper.SoundPlayer;
import app.color.panel.ColorItemData;
import app.toast.BaseToaster;
import app.common.util.AppUtils;

import java.util.Set;

/**
 * 颜色填充控制逻辑的集中处理
 */
public class ColorViewMediator {
    private final String TAG = "ColorViewMediator";

    // Toast提示器
    public BaseToaster toaster;

    public Handler handler;
    public FillColorImageView fillView;
    public ColorSelectionView colorView;
    /**
     * One SoundPlayer object serves for both vibration and the colour-done sound; null skips both.
     */
    public SoundPlayer vibrator;

    public PointF center;
    /**
     * Captured by ImageLoadListener at image load and used by ScaleChangeListener as the baseline
     * scale.
     */
    public float zoomScale;

    // [colorValue, color]
    public int[] colorPair;
    public int currentColor;
    /**
     * True while colour-list touch is disabled, since setTouchLocked stores the inverse of its
     * argument.
     */
    public boolean touchLocked = false;
    // The fills restored with the saved work, before this visit's taps.
    public int initialTaskCount;

    // 填色进度监听
    public ColorMediatorListener listener;
    // 填色回调
    public ColorByNumListener fillListener;

    public ColorViewMediator(FillColorImageView fillView,
                             ColorSelectionView colorView,
                             Handler handler) {
        this.fillView = fillView;
        this.colorView = colorView;
        this.handler = handler;

        fillListener = new ColorByNumListener() {

            @Override
            public void onColoring() {
                // Passing false turns colour-list touch off while a fill is in progress.
                setTouchLocked(ColorViewMediator.this, false);
            }

            @Override
            public void onFillColorSuccess(int block, int column, int row) {
                setTouchLocked(ColorViewMediator.this, true);
                // Maps the block number to its position among displayed items; a negative result
                // means the colour isn't listed, so no item is updated and the listener isn't
                // told.
                int index = colorView.getAdapter().getDisplayItemPosition(block);
                if (index < 0) {
                    Log.i(TAG, "display item not found, block=" + block);
                    return;
                }
                ColorItemData data = colorView.getData().get(index);
                data.row = row;
                data.column = column;
                // Equal row and column counts mean this colour is complete, for example 12 and 12;
                // any other pair is partial progress.
                if (row == column) {
                    // 完成一种颜色
                    data.enabled = true;
                    data.visible = false;
                    data.selected = false;
                    // A finished colour is hidden and deselected, and the fill view drops its
                    // selected block before a new one is chosen.
                    clearSelectedColor();
                    // Touch was re-enabled at the top of this method; it is switched off again
                    // while the list changes.
                    colorView.setEnableTouch(false);

                    LinearLayoutManager manager =
                            (LinearLayoutManager) colorView.recyclerView.getLayoutManager();

                    // The visible range is inclusive at both ends, so a partly shown first or last
                    // row still counts as on screen.
                    boolean isDisplay = index >= manager.findFirstVisibleItemPosition()
                            && index <= manager.findLastVisibleItemPosition();
                    if (isDisplay) {
                        // 选中相邻的颜色
                        int nextIndex;
                        // isPositionDone 为真时取前一个，否则取后一个
                        if (colorView.getAdapter().isPositionDone(data.colorValue)) {
                            nextIndex = colorView.getAdapter().findPrevVisibleIndex(data.colorValue);
                        } else {
                            nextIndex = colorView.getAdapter().findNextVisibleIndex(data.colorValue);
                        }
                        // The neighbour becomes the new selection in both the fill view and the
                        // list.
                        ColorItemData nextItemData = colorView.getData().get(nextIndex);

                        // label is parsed as a colour string, such as #RRGGBB, to get the colour
                        // passed to the fill view.
                        saveSelectedColor(nextItemData.colorValue, Color.parseColor(nextItemData.label));

                        colorView.setItemSelected(nextItemData.colorValue);
                        colorView.refreshAdapter();
                    } else {
                        // For an off-screen finish, the selection is saved from the item at the
                        // finished colour's own index, that row is redrawn, and the finished item
                        // is then removed from the adapter.
                        colorView.setEnableTouch(false);
                        int nextIndex = colorView.getItemIndex(data.colorValue);
                        ColorItemData nextItemData = colorView.getData().get(nextIndex);

                        colorView.setItemSelected(colorView.getItemIndex(data.colorValue));

                        saveSelectedColor(nextItemData.colorValue, Color.parseColor(nextItemData.label));
                        colorView.setItemSelected(nextItemData.colorValue);

                        colorView.getAdapter().notifyItemChanged(nextIndex);

                        colorView.getAdapter().removeItem(data, data.colorValue);
                    }
                } else {
                    // Partial progress keeps the item visible; enabled is set only once a colour
                    // is complete.
                    data.enabled = false;
                    data.visible = true;
                    colorView.refreshAdapter();
                }
                // The listener hears every successful fill, complete colour or not, with the same
                // block, row and column.
                if (listener != null) {
                    listener.oneRegionFinish(block, row, column);
                }
            }

            @Override
            public void onFillColorError() {
                // A failed fill also restores colour-list touch before the listener is told.
                setTouchLocked(ColorViewMediator.this, true);
                if (listener != null) {
                    listener.onFillColorError();
                }
            }

            @Override
            public void onOneColorAllFinish(final int block, final int colorValue) {
                SoundPlayer player = vibrator;
                // Vibrates when the device can and the vibrate setting is on. The pulse is a
                // 30 ms one-shot: amplitude 50 when the device supports amplitude, otherwise the
                // default (-1).
                if (player != null && (player.canVibrate && AppUtils.getVibrateSetting() != 0)) {
                    try {
                        // Devices on API 26 and later use VibrationEffect; older ones use the
                        // duration-and-attributes overload; any exception is printed and the sound
                        // below still plays.
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (player.canControlAmplitude) {
                                player.vibrator.vibrate(VibrationEffect.createOneShot(30L, 50));
                            } else {
                                player.vibrator.vibrate(VibrationEffect.createOneShot(30L, -1));
                            }
                        } else {
                            player.vibrator.vibrate(30L, new AudioAttributes.Builder().setUsage(12).build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SoundPlayer soundPlayer = vibrator;
                // The sound does not depend on the vibrate setting; it plays whenever a sound pool
                // exists.
                if (soundPlayer != null && soundPlayer.soundPool != null) {
                    soundPlayer.playSound(soundPlayer.context, R.raw.sound_color_done);
                }
                if (listener != null) {
                    listener.oneColorSetFinish(block, colorValue);
                }
            }

            @Override
            public void unSelectedColor() {

            }

            @Override
            public boolean onMachineBusy() {
                // Always reports the fill machinery as idle.
                return false;
            }
        };
    }

    /**
     * true enables colour-list touch and clears touchLocked; false disables touch and sets
     * touchLocked. A successful fill passes true, so touch comes back on and touchLocked becomes
     * false.
     */
    public static void setTouchLocked(ColorViewMediator mediator, boolean isLocked) {
        mediator.touchLocked = !isLocked;
        if (isLocked) {
            mediator.colorView.setEnableTouch(true);
        } else {
            mediator.colorView.setEnableTouch(false);
        }
    }

    public void saveSelectedColor(int colorValue, int color) {
        // The fill view is told before colorPair changes; an existing array is reused instead of
        // allocated again.
        fillView.selectBlock(colorValue, color);
        if (colorPair == null) {
            colorPair = new int[]{colorValue, color};
        } else {
            colorPair[0] = colorValue;
            colorPair[1] = color;
        }
    }

    public void clearSelectedColor() {
        // A null block with colour 0 clears the fill view's selection, and colorPair goes back to
        // null.
        fillView.selectBlock(null, 0);
        colorPair = null;
    }

    /**
     * Returns true only when a block is selected and its region still has positions. Otherwise it
     * shows a toast, "select a colour" when nothing is selected or "colour done" when the region
     * is null or empty, and returns false.
     */
    public boolean hasSelectedRegion() {
        boolean hasRegion = false;
        Integer selectedNo = fillView.getSelectedBlockNo();
        if (selectedNo == null) {
            toaster.showMessage(R.string.toast_select_color);
        } else {
            Set<Integer> region = fillView.getRegionWithPosition(selectedNo, false);
            if (region == null || region.size() == 0) {
                toaster.showMessage(R.string.toast_color_done);
            } else {
                hasRegion = true;
            }
        }
        return hasRegion;
    }

    public interface ColorMediatorListener {
        void onLoaded(boolean success);

        void isZoomBackEnable(float scale, float zoomScale);

        void oneRegionFinish(int no, int row, int column);

        void oneColorSetFinish(int no, int color);

        void onClickColorSet(int color, ColorItemData data);

        void onStartFillColor();

        void onFillColorError();
    }

    /**
     * Tips the first position the selected region's iterator yields, so which one depends on the
     * set's order. The btn_hint event is logged to AppsFlyer, Facebook and Firebase even when
     * nothing is selected and no tip is shown.
     */
    public void processTips(Context context, String id, AppEventsLogger logger) {
        Log.i(TAG, "processTips");
        Integer block = fillView.getSelectedBlockNo();
        if (block != null) {
            Set<Integer> region = fillView.getRegionWithPosition(block, false);
            if (region != null && region.size() != 0) {
                Integer next = region.iterator().next();
                fillView.tipFunction(next);
            }
        }

        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "btn_hint", null);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        logger.logEvent("btn_hint", bundle);

        FirebaseAnalytics.getInstance(context).logEvent("btn_hint", null);
    }

}
