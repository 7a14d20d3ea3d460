package app.ui.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.belrirel.coloring.common.widget.RubikTextView;

/**
 * Holds the settings views: eight rows, each a frame with its icon, three switches and the
 * version text. All stay null
 * until assigned outside this class.
 */
public class SettingsViewHolder {

    public static SettingsViewHolder instance;

    public ImageView iconBack;
    public ImageView iconHidden;
    public ImageView iconVibrate;
    public ImageView iconSounds;
    public ImageView iconRate;
    public ImageView iconFeedback;
    public ImageView iconPrivacy;
    public ImageView iconTerms;
    public RubikTextView versionText;
    public FrameLayout frameBack;
    public FrameLayout frameHidden;
    public FrameLayout frameVibrate;
    public FrameLayout frameSounds;
    public FrameLayout frameRate;
    public FrameLayout frameFeedback;
    public FrameLayout framePrivacy;
    public FrameLayout frameTerms;
    public SwitchCompat switchHidden;
    public SwitchCompat switchVibrate;
    public SwitchCompat switchSounds;
}
