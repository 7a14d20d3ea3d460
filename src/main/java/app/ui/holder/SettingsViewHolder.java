package app.ui.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.belrirel.coloring.common.widget.RubikTextView;

/**
 * Holds the settings views: eight icons, eight frames, three switches and a title. All stay null
 * until assigned outside this class.
 */
public class SettingsViewHolder {

    public static SettingsViewHolder instance;

    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;
    public ImageView icon5;
    public ImageView icon6;
    public ImageView icon7;
    public ImageView icon8;
    public RubikTextView titleText;
    public FrameLayout frame1;
    public FrameLayout frame2;
    public FrameLayout frame3;
    public FrameLayout frame4;
    public FrameLayout frame5;
    public FrameLayout frame6;
    public FrameLayout frame7;
    public FrameLayout frame8;
    public SwitchCompat switchOne;
    public SwitchCompat switchTwo;
    public SwitchCompat switchThree;
}
