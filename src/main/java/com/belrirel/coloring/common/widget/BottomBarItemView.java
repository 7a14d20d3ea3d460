/*
 * Vertical tab cell that inflates an icon, a check icon and a title, and swaps between them with
 * short property animations when its checked state changes. Clicks do not go through View's normal
 * click path: the listener is kept in a field, and a GestureDetector fed from onTouchEvent calls
 * it on a single tap-up. setContent fills the three views, and setChecked fades the icon, pops the
 * check icon in or out and recolors the title.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrirel.coloring.R;

public class BottomBarItemView extends LinearLayout{
    public ImageView iconView;
    public View.OnClickListener clickListener;
    public GestureDetector gestureDetector;
    public TextView titleView;
    public ImageView checkIcon;
    public boolean checked=false;

    public BottomBarItemView(Context context) {
        super(context);
        init();
    }

    public BottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){
        // Being clickable makes super.onTouchEvent return true on ACTION_DOWN, so the view keeps
        // getting the gesture's later events even though TapListener.onDown returns false. Without
        // this the detector would never see the finger lift.
        setClickable(true);
        gestureDetector=new GestureDetector(getContext(),new TapListener());
        setOrientation(VERTICAL);
        View view=LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar_item,this);
        titleView=(TextView)view.findViewById(R.id.title_txt);
        checkIcon=(ImageView)view.findViewById(R.id.checked_icon);
        iconView=(ImageView)view.findViewById(R.id.icon);

        // Collapses the check icon to scale and alpha 0 almost at once, matching checked=false.
        // Because setChecked(false) returns early when nothing changes, this is what hides the
        // icon at start.
        checkIcon.animate().scaleX(0)
                .scaleY(0)
                .alpha(0f)
                .setDuration(10)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }
    public void setContent(int checkIcon,int normalIcon,int title){
        titleView.setText(title);
        this.checkIcon.setImageResource(checkIcon);
        this.iconView.setImageResource(normalIcon);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setChecked(boolean check){
        // Repeated calls with the same state are ignored, so the animations are not restarted.
        if (this.checked==check){
            return;
        }

        this.checked=check;
        if (checked){
            iconView.animate().alpha(0f).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
            checkIcon.animate().scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            titleView.setTextColor(getResources().getColor(R.color.tab_title_checked));
        }else{
            iconView.animate().alpha(1).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
            checkIcon.animate().scaleX(0)
                    .scaleY(0)
                    .alpha(0f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            titleView.setTextColor(getResources().getColor(R.color.tab_title_normal));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored instead of passed to super, so View's own performClick never
        // calls it; only TapListener.onSingleTapUp does.
        this.clickListener=l;
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns false whether or not a listener ran; onTouchEvent ignores this result and
            // returns super's answer.
            if (clickListener==null){
                return false;
            }
            clickListener.onClick(BottomBarItemView.this);
            return  false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
