/*
 * Frame layout that can force a square shape by feeding one axis's measure spec to both axes. Two
 * flags, read from XML attributes in the two-argument constructor, choose the driving axis, and
 * height-from-width wins when both are set. onMeasure and onSizeChanged apply the same choice, so
 * the measured and reported sizes agree.
 */
package es.quatanix.picturepicker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import es.quatanix.picturepicker.R;

/** Layout that matches height to width or width to height */
public class TedSquareFrameLayout extends FrameLayout {
    /**
     * Both flags stay false when the view is built from code with the one-argument constructor,
     * and the layout then measures like a plain FrameLayout.
     */
    private boolean mMatchHeightToWidth = false;
    private boolean mMatchWidthToHeight = false;

    public TedSquareFrameLayout(Context context) {
        super(context);
    }

    public TedSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TedBottomPickerSquareView, 0, 0);

        try {
            mMatchHeightToWidth =
                    a.getBoolean(R.styleable.TedBottomPickerSquareView_matchHeightToWidth, false);
            mMatchWidthToHeight =
                    a.getBoolean(R.styleable.TedBottomPickerSquareView_matchWidthToHeight, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A first pass with the real specs is followed, when a flag is set, by a second pass that
        // overrides it. For example, with an exact 300px width spec and matchHeightToWidth, the
        // second pass measures 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMatchHeightToWidth) {
            //Make height equal to width
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else if (mMatchWidthToHeight) {
            //Make width equal to height
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mMatchHeightToWidth) {
            //Make height equal to width
            super.onSizeChanged(w, w, oldw, oldh);
        } else if (mMatchWidthToHeight) {
            //Make width equal to height
            super.onSizeChanged(h, h, oldw, oldh);
        }
    }
}
