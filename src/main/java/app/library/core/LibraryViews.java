/*
 * Groups the views of a library screen, with a static instance field for shared access; nothing in
 * this class sets any of them.
 */
package app.library.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public class LibraryViews {

    public static LibraryViews instance;

    public FrameLayout emptyContainer;
    public FrameLayout contentContainer;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View overlay;
    public View frameLayout;
}
