package app.ui.holder;

import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.tips.TipsView;
import com.belrirel.coloring.color.widget.ColorSelectionView;

/**
 * Holds coloring screen views: picker, fill view, tips, loading and download bars, the banner
 * frame and the tool icons. Nothing here assigns them.
 */
public class ColorViewHolder {

    public static ColorViewHolder instance;

    public ViewGroup bannerContainer;
    public RelativeLayout loadingHeader;
    public RelativeLayout rootFrame;
    public ColorSelectionView colorPicker;
    public FillColorImageView fillView;
    public TipsView tipsView;
    public ProgressBar loadingBar;
    public RelativeLayout contentLayout;
    public ProgressBar downloadBar;
    public ImageView previewImage;
    public ImageView backIcon;
    public LinearLayout bannerFrame;
    public ImageView moreHintIcon;
    public ImageView zoomBackIcon;
    public ImageView previewIcon;
    public ImageView replayIcon;
    /**
     * A ViewStub can inflate only once. After that it has left its parent, and a second inflate
     * throws.
     */
    public ViewStub emptyStub;
}
