/*
 * FrameLayout subclass with no added behaviour; its three constructors match the forms the view
 * system uses to create a view in code or inflate it from XML with attributes and a default style.
 */
package com.belrirel.coloring.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DialogTitleFrameLayout extends FrameLayout {


    public DialogTitleFrameLayout(Context context) {
        super(context);
    }

    public DialogTitleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
