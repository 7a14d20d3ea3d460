/*
 * Shows the user's saved works. onViewCreated builds a two-column grid, with a SelfAdapter wrapped
 * in a HeaderAndFooterRecyclerViewAdapter, and starts it in the empty state. The first time the
 * page is shown, onLazyLoad reads every non-removed row of c_myworks into picBeans and hands them
 * to the adapter, and a ColorImageReceiver registered in initEvent repeats that reload on each
 * broadcast. A click on a work, after a one-second debounce, opens an ArtworkDialog whose mode
 * depends on whether the work's file exists. View references come from the shared
 * PanelViewHolder.instance, which initView fills.
 */
package com.belrirel.coloring.self;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.fragment.BasicFragment;
import com.belrirel.coloring.data.db.entities.ImgEntity;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;
import com.belrirel.coloring.data.userachieve.AchieveEventData.AchieveEvent;
import com.belrirel.coloring.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import app.common.util.AppUtils;
import app.ui.holder.PanelViewHolder;
import app.achieve.AchieveManager;
import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.k.data.db.WorkDao;
import e.j.a.i.events.PrimaryListener;
import app.data.model.MyWorkHolder;
import app.color.fill.replay.ArtworkDialog;
import app.color.fill.share.SaveAndShareController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the works stored in c_myworks in a two-column grid below a full-width header.
 */
public class SelfFragment extends BasicFragment implements PrimaryListener {
    /**
     * Created in onViewCreated and null before that, which is why insertData checks for it.
     */
    public SelfAdapter selfAdapter;
    /**
     * Reused across reloads and cleared in place rather than replaced.
     */
    public List<MyWorkHolder> picBeans;
    public HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    public GridLayoutManager gridLayoutManager;
    public ColorImageReceiver imageChangeBroadcastController;
    /**
     * True between onViewCreated and onDestroyView.
     */
    public boolean visible;
    public PanelViewHolder mDataBinding;
    /**
     * Time of the last accepted item click, used for the one-second click guard.
     */
    public long recordTime;
    /**
     * Becomes true on the first showEmpty, which onViewCreated always calls.
     */
    public boolean emptyShown;

    /**
     * Loads and queries achievements off the main thread. The result is not used here.
     */
    public class AchieveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on AsyncTask's background thread, so these calls must not touch views.
            AchieveManager manager = AchieveManager.getInstance();
            manager.loadAchieves(true);
            manager.queryAchieves(AchieveEvent.NONE, 0);
            return null;
        }
    }

    private void setEmptyVisible(boolean yes) {
        // rightPanel is shown only while the adapter has no works.
        mDataBinding.rightPanel.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    private void onDataLoaded() {

    }

    private void initAchieve() {
        // execute uses AsyncTask's default serial executor, so tasks from repeated loads run one
        // after another.
        new AchieveTask().execute();
    }

    /**
     * Rebuilds picBeans in place and queries the database on the calling thread. Each broadcast
     * from the image receiver repeats the full reload.
     */
    private void initSelfData() {
        if (picBeans == null) {
            picBeans = new ArrayList<MyWorkHolder>();
        } else {
            picBeans.clear();
        }
        // Stops before WorkDao.database is touched when there is no DAO instance.
        if (WorkDao.getInstance() == null) {
            throw new NullPointerException();
        }
        // Rows are collected first and turned into holders only after the cursor is closed.
        final List<MyWorkEntity> myWorkEntities = new ArrayList<MyWorkEntity>();
        // No selection and no ordering are given, so every row comes back in whatever order SQLite
        // returns it.
        Cursor cursor = WorkDao.database.query("c_myworks", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            MyWorkEntity entity = new MyWorkEntity();
            // works marked as removed are skipped
            if (cursor.getInt(cursor.getColumnIndex("remove")) == 1) {
                continue;
            }
            entity.id = cursor.getString(cursor.getColumnIndex("id"));
            entity.type = cursor.getInt(cursor.getColumnIndex("type"));
            entity.state = cursor.getInt(cursor.getColumnIndex("state"));
            entity.artifact = cursor.getString(cursor.getColumnIndex("artifact"));
            entity.lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
            entity.sizeType = cursor.getInt(cursor.getColumnIndex("sizeType"));
            entity.center = cursor.getString(cursor.getColumnIndex("center"));
            entity.plans = cursor.getString(cursor.getColumnIndex("plans"));
            entity.category = cursor.getString(cursor.getColumnIndex("category"));
            myWorkEntities.add(entity);
        }
        cursor.close();
        // Each work is keyed by its own id, which is what findPosition, removeItem and updateItem
        // match on.
        for (MyWorkEntity work : myWorkEntities) {
            MyWorkHolder holder = new MyWorkHolder(work.id, work);
            picBeans.add(holder);
        }
        // insertData touches views, so this must run on the main thread. onLazyLoad calls it from
        // onResume or setUserVisibleHint.
        insertData(picBeans);
    }

    private void insertData(List<MyWorkHolder> picBeans) {
        // leftPanel, which showEmpty displays, is hidden once data is loaded.
        mDataBinding.leftPanel.setVisibility(View.GONE);
        // Before onViewCreated there is no adapter. The rows stay in picBeans but nothing is
        // displayed.
        if (selfAdapter == null) {
            return;
        }

        // The selection is passed as 0 whatever the work states are.
        selfAdapter.setItems(picBeans, 0);

        // A full refresh is needed because the whole list was replaced. The wrapper relays it
        // through its observer.
        selfAdapter.notifyDataSetChanged();

        setEmptyVisible(selfAdapter.isEmpty());

        // Runs after each completed load, including a load that finds no works.
        onDataLoaded();
    }

    @Override
    public void initEvent() {
        // The received id is ignored, and any broadcast reloads every work.
        imageChangeBroadcastController = new ColorImageReceiver(getContext()) {
            @Override
            public void onIdReceived(String id) {
                initSelfData();
            }
        };
        // Registered here and unregistered in onDestroy.
        imageChangeBroadcastController.register();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        // The binding is the shared PanelViewHolder.instance. It is filled from every view made
        // here, so a view made again is the one the fragment works on.
        if (PanelViewHolder.instance == null) {
            PanelViewHolder.instance = new PanelViewHolder();
        }
        PanelViewHolder binding = PanelViewHolder.instance;
        binding.list = view.findViewById(R.id.self_list);
        binding.leftPanel = view.findViewById(R.id.left_panel);
        binding.rightPanel = view.findViewById(R.id.right_panel);
        mDataBinding = PanelViewHolder.instance;
        return view;
    }

    public void handleImgItemClick(int position, MyWorkHolder item, ImageView imageView, Object tag) {
        // A click within 1000 ms of the last accepted one is dropped. With the last at 10 000 ms,
        // a click at 10 600 is ignored and one at 11 000 passes. A non-positive diff is also let
        // through.
        long nowTs = System.currentTimeMillis();
        long diff = nowTs - recordTime;
        if (diff < 1000L && diff > 0L) {
            return;
        }
        recordTime = nowTs;

        // The dialog needs an activity. Note that recordTime is already updated at this point.
        if (isDetached() || getActivity() == null) {
            return;
        }

        ImgEntity preview;
        preview = new ImgEntity();
        preview.id = item.workKey;
        preview.setOriginUrl(item.work.artifact);
        preview.sortOrder = item.work.state;
        // Type 2 maps to "colored" and every other type to "normal".
        if (item.work.type == 2) {
            preview.type = "colored";
        } else if (item.work.type == 1) {
            preview.type = "normal";
        } else {
            preview.type = "normal";
        }
        // A sizeType other than 1 or 2 throws before any dialog opens.
        if (item.work.sizeType == 1) {
            preview.sizeType = "normal";
        } else if (item.work.sizeType == 2) {
            preview.sizeType = "wallpaper";
        } else {
            throw new RuntimeException("unknown size type");
        }

        showContinueDialog(item.workKey, item.work.type, item.work.sizeType);
    }

    private void showContinueDialog(String workKey, int type, int sizeType) {
        // getActivity was checked non-null just before, in handleImgItemClick, the only caller
        // here.
        SaveAndShareController controller = new SaveAndShareController(getActivity());
        File myWork = AppUtils.getWorkFile(workKey);
        // Whether the work file exists on disk selects the dialog mode.
        boolean saved = myWork.exists();
        int workType = ArtworkDialog.getWorkType(saved, true, false);
        ArtworkDialog dialog = new ArtworkDialog(getActivity(), workKey, null, controller, workType, type, sizeType);
        dialog.show();
    }

    /**
     * Empty state: the adapter is cleared, rightPanel is hidden and leftPanel is shown.
     */
    public void showEmpty() {
        emptyShown = true;
        // Needs selfAdapter, so showEmpty must not be called before onViewCreated.
        selfAdapter.clearItems();
        selfAdapter.notifyDataSetChanged();
        // rightPanel is hidden here even though the adapter is now empty, the one place where it
        // does not follow isEmpty.
        setEmptyVisible(false);
        mDataBinding.leftPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in initEvent.
        imageChangeBroadcastController.unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        visible = false;
    }

    @Override
    public void onLazyLoad() {
        // Runs once per view and after onViewCreated, so selfAdapter exists and the data reaches
        // the grid.
        initSelfData();
        // The achievement task starts only after the synchronous database read has finished.
        initAchieve();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visible = true;

        // colNum is also the header span, so the header fills the whole row.
        int colNum = 2;
        gridLayoutManager = new GridLayoutManager(getContext(), colNum);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Routes item clicks to handleImgItemClick.
        selfAdapter = new SelfAdapter(this) {
            @Override
            public void onImageClick(int position, MyWorkHolder item, ImageView imageView, Object tag) {
                handleImgItemClick(position, item, imageView, tag);
            }
        };
        // No headers or footers are added to the wrapper, so its positions equal SelfAdapter's,
        // and the span lookup can ask selfAdapter directly.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(selfAdapter);
        mDataBinding.list.setVisibility(View.VISIBLE);
        mDataBinding.list.setLayoutManager(gridLayoutManager);
        mDataBinding.list.setAdapter(headerAndFooterRecyclerViewAdapter);
        mDataBinding.list.addItemDecoration(new SelfItemDecoration(getContext()));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header and spans every column. Works take one column
                // each.
                return selfAdapter.getItemViewType(position) == 1 ? colNum : 1;
            }
        });
        // The list starts empty until onLazyLoad loads data.
        showEmpty();
    }

    /**
     * Required by PrimaryListener. This fragment takes no action when made primary.
     */
    @Override
    public void onSetPrimary(boolean primary) {

    }
}
