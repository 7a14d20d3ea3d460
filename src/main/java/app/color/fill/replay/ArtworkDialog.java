/*
 * Shows a dialog for one coloring work with its replay preview and a set of action buttons chosen
 * by the work's type, then runs the chosen action. The type, an int from 1 to 6 as produced by
 * getWorkType, selects both the title action and the option grid built in onCreate.
 * OperationClickListener routes every button tap to operate, which either acts at once (save,
 * share, continue) or opens a MessageDialog. That dialog's confirm listener, OpenWorkListener or
 * DeleteWorkListener, reads resourcePath and artwork back from this dialog. onCreate also starts
 * the replay list load.
 */
package app.color.fill.replay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import app.color.fill.share.SaveAndShareController;
import app.dialog.MessageDialog;
import app.ui.touch.ImageTouchDimmer;

public class ArtworkDialog extends ImageReplayDialog {
    /**
     * Title button; its text and action are set by bindTitle, so it must be found before the bind
     * switch in onCreate.
     */
    public TextView titleView;
    /**
     * Work type from getWorkType: 1 finished own work, 2 unfinished own, 3 finished library, 4
     * unfinished library, 5 finished daily, 6 unfinished daily.
     */
    public                int      workType;
    /**
     * Group key passed to both confirm dialogs: 1-2 give my_work, 3-4 library, 5-6 daily, anything
     * else unknown.
     */
    public                String   typeName;
    /**
     * Inflated exactly once on each onCreate path, since a ViewStub can be inflated only a single
     * time.
     */
    public                ViewStub stubView;
    public                ProgressBar progressBar;
    public                String   originRes;

   
    /**
     * Hides the progress bar once the picture is reported loaded.
     */
    @Override
    public void onPictureLoaded() {
        progressBar.setVisibility(View.GONE);
    }
        /**
         * A value of 2 selects the square layout in onCreate; any other value uses the regular
         * one.
         */
        public int displayType = 1;

    /**
     * @param filePath this resource path
     */
    public ArtworkDialog(Activity context, String filePath, String originResPath,
                         SaveAndShareController artwork, int type, int drawSize, int showType) {
        super(context, filePath, drawSize, showType);
        this.artwork = artwork;
        this.originRes = null;
        this.workType = type;
        // An unknown type only gets the name unknown here; onCreate later throws for it.
        switch (type) {
            case 1:
            case 2:
                typeName = "my_work";
                break;
            case 3:
            case 4:
                typeName = "library";
                break;
            case 5:
            case 6:
                typeName = "daily";
                break;
            default:
                typeName = "unknown";
                break;
        }
        this.displayType = showType;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switch (workType) {
                    case 1:
                    case 2:

                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                }
            }
        });
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (displayType == 2) {
            setContentView(R.layout.dialog_resource_square);
        } else {
            setContentView(R.layout.dialog_resource);
        }

        titleView = findViewById(R.id.start_continue);
        stubView = findViewById(R.id.stub_view);

        progressBar = findViewById(R.id.progressBar);
        ImageView replayView = findViewById(R.id.iv_replay);
        View viewDialogContent = findViewById(R.id.rl_replay);

        replayView.setOnTouchListener(new ImageTouchDimmer(replayView));
        viewStub = findViewById(R.id.content_stub);
        // Tapping the replay image closes the dialog.
        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Giving the content area a click listener makes it consume its own taps, so a tap there
        // does nothing.
        viewDialogContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });
        // bind view
        switch (workType) {
            // Finished own work: the title shares, and the grid offers restart, save and delete.
            case 1:
                bindTitle(4);
                int[] typeMineFinishedMatrix = new int[]{
                        1, 2, 3};
                stubView.setLayoutResource(R.layout.view_matrix3x1);
                View view = stubView.inflate();
                bindOption(view, typeMineFinishedMatrix[0], R.id.item_one, R.id.ic_one, R.id.des_one);
                bindOption(view, typeMineFinishedMatrix[1], R.id.item_two, R.id.ic_two, R.id.des_two);
                bindOption(view, typeMineFinishedMatrix[2], R.id.item_three, R.id.ic_three, R.id.des_three);
                break;
            // Unfinished own work: the title continues drawing, and the grid offers restart and
            // delete.
            case 2:
                bindTitle(5);
                int[] typeMineUnfinishedMatrix = new int[]{1, 3};
                showOptions(typeMineUnfinishedMatrix);
                break;
            // Finished library or daily work: the title shares, and the grid offers restart and
            // save.
            case 3:
            case 5:
                bindTitle(4);
                int[] typeLibFinishedMatrix = new int[]{1, 2};
                showOptions(typeLibFinishedMatrix);
                break;
            // Unfinished library or daily work: the title continues, and a single button restarts.
            case 4:
            case 6:
                bindTitle(5);
                stubView.setLayoutResource(R.layout.view_matrix1x1);
                bindOption(stubView.inflate(), 1, R.id.item_one, R.id.ic_one, R.id.des_one);
                break;
            default:
                throw new RuntimeException("Unknown type " + workType);
        }


        // Loads the replay steps for resourcePath and hands the list to an ImageLoadConsumer bound
        // to this dialog.
        new Thread(new ReplayListLoader(resourcePath, handler,
                new ImageLoadConsumer(this)
        )).start();
    }

    /**
     * @return the icon drawable and the label string of an operation
     */
    public static int[] getButtonResources(int opType) {
        // Returns {drawable, string}. Share (4) and continue (5) have a zero drawable; in this
        // dialog they are only bound as the title, which reads just the label.
        if (opType == 1) {
            return new int[]{R.drawable.ic_restart_new, R.string.action_restart};
        }
        if (opType == 2) {
            return new int[]{R.drawable.ic_download_new, R.string.action_save};
        }
        if (opType == 3) {
            return new int[]{R.drawable.ic_del_new, R.string.action_delete};
        }
        if (opType == 4) {
            return new int[]{0, R.string.action_share};
        }
        // Any code outside 1 to 5 throws.
        if (opType != 5) {
            throw new RuntimeException();
        }
        return new int[]{0, R.string.action_continue};
    }

    /**
     * Wires one grid cell: the cell gets the click and touch listeners, and the icon and label
     * come from getButtonResources.
     */
    public final void bindOption(View view, int opType, int layoutId, int idImage, int idText) {
        int[] opRes = getButtonResources(opType);
        View include = view.findViewById(layoutId);
        include.setOnClickListener(new OperationClickListener(opType));
        ImageView ivImage = view.findViewById(idImage);
        ivImage.setImageResource(opRes[0]);
        ((TextView) view.findViewById(idText)).setText(opRes[1]);
        include.setOnTouchListener(new ImageTouchDimmer(ivImage));
    }

    /**
     * Sets the title label to the operation's string and makes a tap on it run that operation.
     */
    public final void bindTitle(int opType) {
        titleView.setText(getButtonResources(opType)[1]);
        titleView.setOnClickListener(new OperationClickListener(opType));
    }

    /**
     * Expects at least two entries; only the first two are shown in the two-cell layout.
     */
    public final void showOptions(int[] typeMatrix) {
        stubView.setLayoutResource(R.layout.view_matrix2x1);
        View inflate = stubView.inflate();
        bindOption(inflate, typeMatrix[0], R.id.item_one, R.id.ic_one, R.id.des_one);
        bindOption(inflate, typeMatrix[1], R.id.item_two, R.id.ic_two, R.id.des_two);
    }

    public class OperationClickListener implements View.OnClickListener {
        public int tag;

        public OperationClickListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            operate(this.tag);
        }
    }

    public void show() {
        super.show();
    }

    private void operate(final int opType) {
        switch (opType) {
            case 1: // 打开
                final Activity dialogContext = activity;
                boolean needVipIcon;
                // Finished works (types 1, 3 and 5) get the alternative tip text in the confirm
                // dialog.
                needVipIcon = workType == 3 || workType == 1 || workType == 5;
                final String typeKey = typeName;
                // Restart is confirmed first; OpenWorkListener does the reset on confirm.
                MessageDialog dialog = new MessageDialog(dialogContext, needVipIcon ? R.string.tip_start_continue2 : R.string.tip_start_continue, R.string.continue_dialog_title, R.string.continue_draw, new OpenWorkListener(this), typeKey, true);
                dialog.show();
                break;
            case 4:
                artwork.saveAndShare(activity, resourcePath);
                break;
            case 2:
                artwork.insertToGallery(resourcePath);
                break;
            case 3: // 删除
                // Delete also waits for confirmation; DeleteWorkListener removes the work.
                new MessageDialog(activity, R.string.tip_delete, -1, R.string.delete, new DeleteWorkListener(this),
                        typeName, false).show();
                break;
            // Continue closes the dialog without its dismiss listener and reopens the drawing
            // screen for the same work, but only when artwork.context is an Activity.
            case 5:
                setOnDismissListener(null);
                dismiss();
                if (artwork.context instanceof Activity) {
                    ColorDrawActivity.startActivity(artwork.context, resourcePath, null);
                }
                break;
            default:
                throw new RuntimeException("unknown operation tag" + opType);
        }
    }

    
    /**
     * Maps the three flags to the type codes, and isDaily is ignored for own works. For example,
     * finished, not mine and daily gives 5.
     */
    public static int getWorkType(boolean isFinished, boolean isMine, boolean isDaily) {
        if (isFinished) {
            if (isMine) {
                return 1;
            } else {
                return isDaily ? 5 :
                        3;
            }
        } else {
            if (isMine) {
                return 2;
            } else {
                return isDaily ? 6 :
                        4;
            }
        }
    }

    /**
     * Supplies the save, share and gallery actions and the context used to start the drawing
     * screen; both confirm listeners read it back.
     */
    public SaveAndShareController artwork;
}
