/*
 * Holds the achievement screen's icon and list, with a static shared instance.
 */
package app.ui.holder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class AchieveViewHolder {

    public static AchieveViewHolder instance;

    public ImageView icon;
    public RecyclerView list;
}
