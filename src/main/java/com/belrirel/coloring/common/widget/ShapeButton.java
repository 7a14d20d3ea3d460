/*
 * Button-like RubikTextView whose background is built once in the constructor from ShapeView
 * attributes: a solid or two-color gradient fill, a shape, per-corner radii, a stroke and optional
 * elevation. Only the XML constructor exists, so attributes are required.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.belrirel.coloring.R;

import e.j.a.i.style.DrawableStyle;

public class ShapeButton extends RubikTextView {
    public DrawableStyle shapeHelper;
    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        shapeHelper=new DrawableStyle();
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        int shape=ta.getInt(5,0);
        int solidColor=ta.getColor(3,-1);
        int strokeColor=ta.getColor(7,0);
        int strokeWidth=ta.getDimensionPixelSize(8,0);
        int radius=ta.getDimensionPixelSize(1,0);
        int corners=ta.getInt(0,-1);
        int startColor=ta.getColor(6,-1);
        int endColor=ta.getColor(2,-1);
        int gradientOrientation=ta.getColor(4,0);
        boolean elevated=ta.getBoolean(9,false);
        ta.recycle();

        // A gradient is used as soon as either end color is set. The unset end then keeps its
        // default of -1, which as a color int is opaque white.
        if (startColor==-1&&endColor==-1){
            shapeHelper.drawable.setColor(solidColor);
        }else{
            shapeHelper.drawable.setColors(new int[]{startColor,endColor});
            shapeHelper.drawable.setOrientation(gradientOrientation==0?GradientDrawable.Orientation.TOP_BOTTOM
                    :GradientDrawable.Orientation.LEFT_RIGHT);
        }
        // Values 0 to 3 are GradientDrawable's rectangle, oval, line and ring shapes; any other
        // value keeps the current shape.
        if (shape>=0&&shape<=3){
            shapeHelper.drawable.setShape(shape);
        }
        if (corners==-1){
            shapeHelper.drawable.setCornerRadius(radius);
        }else{
            // corner flags: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left
            float[] radii={0f,0f,0f,0f,0f,0f,0f,0f};
            if (shapeHelper.hasFlag(corners,1)){
                radii[1]=radii[0]=radius;
            }
            if (shapeHelper.hasFlag(corners,2)){
                radii[3]=radii[2]=radius;
            }
            if (shapeHelper.hasFlag(corners,4)){
                radii[5]=radii[4]=radius;
            }
            if (shapeHelper.hasFlag(corners,8)){
                radii[7]=radii[6]=radius;
            }
            shapeHelper.drawable.setCornerRadii(radii);
        }
        if (strokeColor!=0){
            shapeHelper.drawable.setStroke(strokeWidth,strokeColor);
        }
        setBackground(shapeHelper.drawable);
        if (elevated){
            // setElevation takes pixels, so 4f is 4 px at any density.
            setElevation(4f);
        }
    }
}
