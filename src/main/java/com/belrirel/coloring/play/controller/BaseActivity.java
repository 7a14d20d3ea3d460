/*
 * Closes the soft keyboard when the user touches down outside the EditText that has focus. On each
 * ACTION_DOWN, dispatchTouchEvent checks the touch against the focused view's window bounds
 * through isShouldHideInput and, if the touch is outside, has the input method manager hide the
 * keyboard. It passes every event on afterwards.
 */
package com.belrirel.coloring.play.controller;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * 判断点击位置是否在输入框内, 不是的话需要隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding, so a null or non-EditText view returns false.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside and hides the
            // keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            // Any exception while hiding is only printed, and the event is still dispatched.
            try {
                if (isShouldHideInput(v, event)) {
                    hideSoftInput(v.getWindowToken());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(event);
    }
}
