/*
 * Shows the user's achievements in a vertical list, lets ready ones be claimed, and opens a
 * mission dialog for the rest. onCreate fills the shared AchieveViewHolder with the list and close
 * icon. It then reads the "ID" and "start_tag" extras, builds the adapter and appends the
 * achievements from AchieveManager. Card clicks in a row come back through AchieveHolder to the
 * adapter's onAchieveResult. A ready item is claimed there, with a reward toast and a row refresh;
 * any other item opens a ConfirmDialog whose button can start MainActivity with a mission. Each
 * onResume with no dialog showing gathers the event trigger ids and shows an AchieveDialogManager
 * dialog when there are any. That dialog's reward callback scrolls to the first claimable row.
 */
package com.belrirel.coloring.activities.achieve;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.common.fragment.BaseActivity;
import com.belrirel.coloring.data.userachieve.AchieveEventData;
import com.belrirel.coloring.data.userachieve.IPeriodAchieveTask;

import app.achieve.Achieve;
import app.achieve.AchieveManager;
import app.achieve.PeriodAchieveTask;
import app.ui.holder.AchieveViewHolder;
import app.ui.achieve.AchieveDialogManager;
import app.dialog.ConfirmDialog;
import app.dialog.AchievementListener;
import app.prefs.CustomToast;
import app.prefs.PrefsHelper;
import app.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AchieveActivity extends BaseActivity {
    public String achieveId;
    public AchieveAdapter adapter;

    public AchieveViewHolder mDataBinding;
    public String startTag;
    public Dialog dialog;

    /**
     * For type 2 (period tasks) the amount is progressFor at the next unclaimed index when the
     * task is ready, else progressFor(-1). For example, claimedIndex 0 and ready gives
     * progressFor(1). Other types return their current value.
     */
    private int getRewardAmount(Achieve achieve) {
        if (achieve.getType() != 2) {
            return achieve.getCurrentValue();
        }
        PeriodAchieveTask task = (PeriodAchieveTask) achieve;
        int index = -1;
        if (task.isReadyToClaim()) {
            index = task.claimedIndex + 1;
            int lastReached = task.reachedCount - 1;
        }
        return task.progressFor(index);
    }

    private void markCompletedItems(List<Achieve> list) {
        for (int i = 0; i < list.size(); i++) {
            Achieve achieve = list.get(i);
            if (achieve.isReadyToClaim()) {
                achieve.getType();
            }
        }
    }

    /**
     * Takes AchieveManager's cached filtered list, or reloads and queries every event (NONE, 0)
     * when there is none. The items are appended to the adapter's list rather than replacing it.
     * The scroll runs only when an ID extra was passed, and it goes to the first claimable row,
     * not to the row with that ID.
     */
    private void initAchieveData() {
        if (adapter == null) {
            initView();
        }
        AchieveManager settings = AchieveManager.getInstance();
        List<Achieve> list = settings.filtered;
        if (list == null) {
            settings.loadAchieves(true);
            list = settings.queryAchieves(AchieveEventData.AchieveEvent.NONE, 0);
        }
        adapter.getDataList().addAll(list);
        adapter.notifyDataSetChanged();
        markCompletedItems(list);
        if (!TextUtils.isEmpty(this.achieveId)) {
            scrollToFirstClaimable(list);
        }
    }

    private void initTag() {
        // Either extra stays null when the intent does not carry it.
        Intent intent = getIntent();
        if (intent != null) {
            this.achieveId = intent.getStringExtra("ID");
            this.startTag = intent.getStringExtra("start_tag");
        }
    }

    /**
     * The adapter is an anonymous subclass, and its onAchieveResult holds this screen's
     * claim-or-dialog logic. It needs mDataBinding to be filled first, because the list and icon
     * views are wired here.
     */
    private void initView() {
        this.adapter = new AchieveAdapter() {
            @Override // com.belrirel.coloring.activities.achieve.AchieveAdapter, app.ui.achieve.AchieveResultListener
            public void onAchieveResult(int position, int getAchieveIndex, Achieve achieve) {
                boolean isDailyTask = achieve.getType() == 2;
                if (isDailyTask) {
                    PeriodAchieveTask task = (PeriodAchieveTask) achieve;
                }
                // Items that are both achieved and completed ignore clicks.
                if (achieve.isAchieved() && achieve.isCompleted()) {
                    return;
                }
                // Claim path. For type 2 the stored stage under "<key>_get_stage" starts at -1, so
                // the first claim stores 0. The stage is bumped before the toast. getRewardAmount
                // reads task.claimedIndex, which AchieveCardHolder.init loads from this same
                // preference on bind.
                if (achieve.isReadyToClaim()) {
                    if (achieve.getType() == 2) {
                        String key3 = achieve.getKey() + "_get_stage";
                        int stage = PrefsHelper.getInt(key3, -1);
                        PrefsHelper.putInt(key3, stage + 1);
                    }
                    // The reward is read before claim() runs.
                    CustomToast.makeText(AchieveActivity.this,
                            String.format(Locale.getDefault(), AchieveActivity.this.getResources().getString(R.string.achieve_toast_updated), AchieveActivity.this.getRewardAmount(achieve)), Toast.LENGTH_SHORT).show();
                    achieve.claim();
                    AchieveActivity.this.adapter.notifyItemChanged(position);
                    AppUtils.logAchieveClaimed(achieve.getName(), achieve.getKey(), true);
                    return;
                }
                // Non-ready items open the confirm dialog. Its button leads to a mission for every
                // event except DAILY_ACTIVE.
                AchieveActivity.this.showAchieveDialog(achieve, achieve.getEvent() != AchieveEventData.AchieveEvent.DAILY_ACTIVE);
            }
        };
        // One dimension serves as both spacing values of the decoration.
        int dp8 = App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.v3_pdp_8);
        this.mDataBinding.list.addItemDecoration(new AchieveItemDecoration(this, 1, true, dp8, dp8));
        this.mDataBinding.list.setLayoutManager(new LinearLayoutManager(this));
        this.mDataBinding.list.setAdapter(this.adapter);
        // Tapping the icon closes the screen, since setUiVisibilityListener just calls finish.
        this.mDataBinding.icon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AchieveActivity.this.setUiVisibilityListener(v);
            }
        });
    }

    /**
     * The current achievement's key becomes the "ID" extra, which makes the opened list scroll to
     * its first claimable row. With a null achievement there is no extra and no scroll.
     */
    public static void startActivity(Context context, Achieve currentAchievement, String startTag) {
        Intent intent = new Intent(context, AchieveActivity.class);
        if (currentAchievement != null) {
            intent.putExtra("ID", currentAchievement.getKey());
        }
        intent.putExtra("start_tag", startTag);
        safeStartActivity(context, intent);
    }

    @Override // com.belrirel.coloring.common.fragment.BaseActivity
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 4 | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achieve);
        // The holder is a static shared object; an existing one is reused and only its view fields
        // are overwritten.
        if (AchieveViewHolder.instance == null) {
                AchieveViewHolder.instance = new AchieveViewHolder();
            }
            AchieveViewHolder binding = AchieveViewHolder.instance;
            binding.list = (RecyclerView) findViewById(R.id.list);
            binding.icon = (ImageView) findViewById(R.id.icon);
        this.mDataBinding = AchieveViewHolder.instance;
        initTag();
        initView();
        initAchieveData();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The shared holder lets go of this screen's views.
        AchieveViewHolder.instance = null;
        Dialog dialog = this.dialog;
        // A dialog still open at destroy is dismissed so it does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        Dialog dialog = this.dialog;
        // A new dialog is built only when none is showing, so returning to the screen with one
        // open does not stack a second.
        if (dialog == null || !dialog.isShowing()) {
            AchieveDialogManager dialogManager = new AchieveDialogManager(this);
            dialogManager.listener = new AchievementListener() {
                @Override // app.dialog.AchievementListener
                public void onReward(List<Achieve> list) {
                    AchieveActivity activity = AchieveActivity.this;
                    activity.scrollToFirstClaimable(activity.adapter == null ? null : adapter.getDataList());
                }

                @Override // app.dialog.AchievementListener
                public void onClose(List<Achieve> list) {
                }
            };
            dialogManager.limit = -1;
            AchieveManager manager = AchieveManager.getInstance();
            // With the event fixed at NONE, the ids from every entry in eventTriggers are
            // gathered. For example, "a;b;c" adds c, b, a.
            AchieveEventData.AchieveEvent event = AchieveEventData.AchieveEvent.NONE;
            // Collect the ";"-separated achieve ids of each event, last one first
            ArrayList<String> ids = new ArrayList<>();
            HashMap<AchieveEventData.AchieveEvent, String> eventIds = manager.eventTriggers;
            if (eventIds != null) {
                if (event == AchieveEventData.AchieveEvent.NONE) {
                    for (Map.Entry<AchieveEventData.AchieveEvent, String> entry : eventIds.entrySet()) {
                        String[] parts = entry.getValue().split(";");
                        for (int i = parts.length - 1; i >= 0; i--) {
                            ids.add(parts[i]);
                        }
                    }
                } else {
                    String[] parts = eventIds.get(event).split(";");
                    for (int i = parts.length - 1; i >= 0; i--) {
                        ids.add(parts[i]);
                    }
                }
            }
            dialogManager.keys = ids;
            List<String> achieveIds = dialogManager.keys;
            Log.i("AchieveManager", new StringBuilder("AchieveManager:").append(achieveIds == null ? "0" : (Object) Integer.valueOf(achieveIds.size())).toString());
            List<String> pendingIds = dialogManager.keys;
            // The dialog stays null when there are no ids, so the next onResume checks again.
            this.dialog = pendingIds != null && pendingIds.size() != 0 ? dialogManager.showDialog(false) : null;
        }
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * Whatever its name suggests, this only finishes the activity.
     */
    private void setUiVisibilityListener(View v) {
        finish();
    }

    /**
     * For period tasks, titleId is the 1-based current index and the title and text show current
     * against target. Other types use -1 with their own title and subtitle. The tip string is set
     * only for DAILY_ACTIVE events and is 0 otherwise.
     */
    private void showAchieveDialog(Achieve achieve, boolean isConfirm) {
        boolean isDailyTask = achieve.getType() == 2;
        int titleId = isDailyTask ? ((PeriodAchieveTask) achieve).getCurrentIndex() + 1 : -1;
        int image = achieve.getStep();
        String title = isDailyTask ? ((PeriodAchieveTask) achieve).formatCurrent(IPeriodAchieveTask.PeriodType.Current) : achieve.getTitle();
        String text = isDailyTask ? ((PeriodAchieveTask) achieve).formatTarget(IPeriodAchieveTask.PeriodType.Current) : achieve.getSubtitle();
        int tip = achieve.getEvent() == AchieveEventData.AchieveEvent.DAILY_ACTIVE ? R.string.achieve_tips_daily : 0;
        ConfirmDialog dialog = new ConfirmDialog(this, title, image, titleId, tip, text, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AchieveActivity.this.onMissionButtonClick(isConfirm, achieve, view);
            }
        });
        dialog.show();
    }

    /**
     * Does nothing for a null or empty list or when no item is ready; otherwise it scrolls to the
     * first ready position.
     */
    private void scrollToFirstClaimable(List<Achieve> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isReadyToClaim()) {
                this.mDataBinding.list.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Navigation happens only when isConfirm is true, and a fixed fallback id replaces an empty
     * name. The mission is started with mode 7.
     */
    private void onMissionButtonClick(boolean isConfirm, Achieve achieve, View view) {
        if (isConfirm) {
            String name = achieve.getName();
            if (TextUtils.isEmpty(name)) {
                name = "5ba31d31fe401a000102966e";
            }
            MainActivity.startWithMission(this, name, 7);
        }
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly without starting anything.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
