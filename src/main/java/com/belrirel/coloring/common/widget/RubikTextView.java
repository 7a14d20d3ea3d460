/*
 * Text view that, when the app's font set is loaded, applies one of three typefaces and can add a
 * drop shadow, both chosen by XML attributes. If App.instance.fonts is null at construction,
 * neither the typeface nor the shadow is set.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

import e.j.a.i.style.FontSet;

public class RubikTextView extends AppCompatTextView{
    public static  final int shadowColor= Color.parseColor("#E94383");
    public RubikTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RubikTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RubikTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (App.instance.fonts==null){
            return;
        }
        int font=0;
        boolean hasShadow=false;
        if(attrs!=null){
            TypedArray  ta= context.obtainStyledAttributes(attrs, R.styleable.RubikTextView);
            // Indexes 0 and 1 of the RubikTextView styleable hold the font number and the shadow
            // flag. Without attributes the font is 0, the light face.
            font=ta.getInt(0,0);
            hasShadow=ta.getBoolean(1,false);

            ta.recycle();
        }
        setFontType(font);
        if (hasShadow){
            DisplayMetrics metrics=getResources().getDisplayMetrics();
            // The shadow radius is in pixels, so screens denser than 2x (for example density 3.0)
            // get radius 2 and others get radius 1. Both are offset 1 px right and down.
            if (metrics.density>2){
                setShadowLayer(2,1,1,shadowColor);
            }else{
                setShadowLayer(1,1,1,shadowColor);

            }
        }
    }

    /**
     * 0 is light, 1 medium, 2 regular. Any other value, or a face the set lacks, keeps the current
     * typeface.
     */
    public void setFontType(int type){
        // The font set is read on every call, so setFontType also works after construction.
        FontSet fonts=App.instance.fonts;
        if(fonts==null){
            return;
        }
        Typeface typeface=null;
        switch (type){
            case 0:{
                typeface=fonts.light;
                break;
            }
            case 1:{
                typeface=fonts.medium;
                break;
            }
            case 2:{
                typeface=fonts.regular;
                break;
            }
            default:{
                break;
            }
        }

        if(typeface!=null){
            setTypeface(typeface);
        }
    }
}
