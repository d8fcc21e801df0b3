/*
 * Lays out a FrameLayout whose height always equals its width.
 */
package com.galtavex.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context)
    {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Passing widthSpec for both dimensions makes the children measure against a square. The
        // measured size is then forced to the spec's width, so a 400 px width spec gives 400×400
        // whatever the height spec says.
        super.onMeasure(widthSpec, widthSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, width);
    }
}
