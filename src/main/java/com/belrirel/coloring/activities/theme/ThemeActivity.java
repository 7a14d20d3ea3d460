/*
 * Shows the pictures of one featured theme in a two-column grid. The launching intent's "position"
 * extra selects an entry in FeaturedRegistry.items, whose bean supplies the picture list. Without
 * that extra the activity finishes at once. onCreate fills the shared FeaturedViews holder from
 * the root frame and then calls initView to attach the back button and a ThemeAdapter. onResume
 * refreshes the grid and hands this activity to the main screen's ad listeners, and onDestroy
 * clears the shared holder.
 */
package com.belrirel.coloring.activities.theme;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.bean.FeaturedBean;
import com.belrirel.coloring.common.fragment.BaseActivity;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import app.library.core.FeaturedRegistry;
import app.featured.FeaturedViews;

import java.util.ArrayList;

public class ThemeActivity extends BaseActivity {

    public ThemeAdapter themeAdapter;
    public ArrayList<ImgEntity> paintList;
    public FeaturedBean featuredBean;
    public FrameLayout btnBack;
    public GridLayoutManager gridLayoutManager;
    public FeaturedViews mDataBinding;

    @Override
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 2054;
        window.setAttributes(params);

        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        btnBack = findViewById(R.id.back_button);
        // The theme id is only logged; the lookup below uses position.
        String text = getIntent().getStringExtra("themeId");
        int position = getIntent().getIntExtra("position", -1);
        Log.i("kook", "ThemeActivity: " + text);
        // -1 is the default returned when the extra is absent.
        if (position == -1){
            finish();
            return;
        }

        // position must be a valid index into FeaturedRegistry.items.
        featuredBean = FeaturedRegistry.items.get(position).bean;
        paintList = featuredBean.getPaintList();
        // 设置 RecyclerView

        View view = findViewById(R.id.root_frame);


        if (mDataBinding == null) {
            if (FeaturedViews.instance == null) {
                FeaturedViews.instance = new FeaturedViews();
            }
            FeaturedViews instance = FeaturedViews.instance;
            // view is root_frame itself, and findViewById also matches the view it is called on,
            // so rootFrame ends up being this same view.
            instance.overlay = view;
            instance.recyclerView = view.findViewById(R.id.recycler);
            instance.rootFrame = view.findViewById(R.id.root_frame);
            instance.progressFrame = view.findViewById(R.id.progressBar);
            instance.overlayFrame = view.findViewById(R.id.overlay_frame);
            mDataBinding = FeaturedViews.instance;
        }
        initView(view);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every cell each time the screen returns, so lock state and cached images are
        // bound again.
        themeAdapter.notifyDataSetChanged();
        // Points the shared interstitial and rewarded ad listeners at this screen whenever it
        // comes to the foreground.
        MainActivity.jMaxInterstitialAdListener.activity = this;
        MainActivity.jMaxRewardAdListener.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared holder lets go of this screen's views.
        FeaturedViews.instance = null;
    }

    public void initView(View view) {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        // These repeat the lookups made in onCreate on the same holder before the adapter is
        // attached.
        mDataBinding.progressFrame = view.findViewById(R.id.progressBar);
        mDataBinding.overlayFrame = view.findViewById(R.id.overlay_frame);
        mDataBinding.recyclerView = view.findViewById(R.id.recycler);
        mDataBinding.recyclerView.setLayoutManager(gridLayoutManager);
        themeAdapter = new ThemeAdapter(this, paintList);

        mDataBinding.recyclerView.setAdapter(themeAdapter);
        Log.i("kook", "ThemeActivity initEvent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

}
