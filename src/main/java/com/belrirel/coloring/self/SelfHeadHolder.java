/*
 * Holds the header row of a RecyclerView list. The constructor looks up the child views by id and
 * makes the count text bold. bindHeadData wires the click listeners once and then shows the count
 * from the head data. The listenersBound flag stops a recycled holder from attaching its listeners
 * a second time. The settings button and the achieve button start SettingActivity and
 * AchieveActivity through static helpers that take the hosting fragment.
 */
package com.belrirel.coloring.self;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.achieve.AchieveActivity;
import com.belrirel.coloring.activities.setting.SettingActivity;
import com.belrirel.coloring.common.widget.RubikTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SelfHeadHolder extends SelfBaseHolder {
    public ImageView firstIcon;
    public TextView firstLabel;

    public ImageView secondIcon;
    public TextView secondLabel;

    public TextView thirdLabel;

    public RubikTextView countText;

    public View achieveButton;

    public View rootView;

    public View settingsButton;

    public View fourthView;

    public View fifthView;

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public SelfHeadHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        firstIcon = itemView.findViewById(R.id.image_first);
        secondIcon = itemView.findViewById(R.id.image_second);
        firstLabel = itemView.findViewById(R.id.label_first);
        secondLabel = itemView.findViewById(R.id.label_second);
        thirdLabel = itemView.findViewById(R.id.label_third);
        achieveButton = itemView.findViewById(R.id.achieve_button);
        countText = itemView.findViewById(R.id.count_text);
        settingsButton = itemView.findViewById(R.id.image_settings);
        fourthView = itemView.findViewById(R.id.view_fourth);
        fifthView = itemView.findViewById(R.id.view_fifth);

        // Keeps the current typeface family and only adds the bold style to it.
        countText.setTypeface(countText.getTypeface(), Typeface.BOLD);
    }

    /**
     * The count is written as plain text, so 3 shows "3". For zero or a negative count the view
     * becomes INVISIBLE, which hides it but keeps its layout space. When the count view is missing
     * from the layout, the call does nothing.
     */
    public void setCount(int count) {
        if (countText != null) {
            countText.setText(count + "");
            countText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Once this is true it stays true for the life of the holder. The listeners therefore keep the
     * fragment from the first bind, even if a later bind passes a different fragment.
     */
    public boolean listenersBound = false;

    public static void onSecondClick(Fragment fragment, View v) {
    }

    public static void onFirstClick(Fragment fragment, View v) {
    }

    /**
     * The fragment must be attached, because getContext returns null for a detached fragment.
     */
    public static void openSettings(Fragment fragment, View v) {
        SettingActivity.startActivity(fragment.getContext());
    }

    public static void openAchieve(Fragment fragment, View v) {
        // Starts the activity from the fragment's hosting activity, passing a null second argument
        // and the fixed tag "mywork".
        AchieveActivity.startActivity(fragment.getActivity(), null, "mywork");
    }

    /**
     * Attaches four listeners on the first call and returns at once on every later call. Each
     * listener calls one of the static helpers with the fragment from that first call.
     */
    private void bindClicks(Fragment fragment) {
        if (listenersBound) {
            return;
        }
        listenersBound = true;
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings(fragment, v);
            }
        });
        secondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondClick(fragment, v);
            }
        });
        achieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAchieve(fragment, v);
            }
        });
        secondLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstClick(fragment, v);
            }
        });
    }

    public void bindHead(Fragment fragment, SelfAdapter.HeadInfo headInfo) {
        throw new NullPointerException();
    }

    public void bindHeadData(Fragment fragment, SelfAdapter.HeadData headData) {
        // The listeners are attached before the null check, so they exist even when headData is
        // null. A null headData leaves the count text unchanged.
        bindClicks(fragment);

        if (headData != null) {
            setCount(headData.count);
        }
    }
}
