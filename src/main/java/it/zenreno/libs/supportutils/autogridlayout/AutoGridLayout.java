package it.zenreno.libs.supportutils.autogridlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import it.zenreno.libs.supportutils.R;

import java.util.Objects;


/**
 * GridLayout that chooses its column count from the available width, using a fixed columnWidth or
 * the widest child, unless fixedColumns keeps the count set in XML.
 */
public class AutoGridLayout extends GridLayout {
    public final int columnWidth;
    public final boolean autoWidthColumns;
    public final boolean fixedColumns;
    public final boolean includeHidden;
    public int columnCount;

    public AutoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.AutoGridLayout, 0, 0);
        try{
            columnWidth = styledAttributes.getDimensionPixelSize(R.styleable.AutoGridLayout_columnWidth, 0);
            fixedColumns = styledAttributes.getBoolean(R.styleable.AutoGridLayout_fixedColumns, false);
            autoWidthColumns = styledAttributes.getBoolean(R.styleable.AutoGridLayout_autoWidthColumns, false);
            includeHidden = styledAttributes.getBoolean(R.styleable.AutoGridLayout_includeHidden, false);

            int[] lcAttrs = { android.R.attr.columnCount };
            styledAttributes.recycle();
            styledAttributes = getContext().obtainStyledAttributes(attrs, lcAttrs, 0, 0);
            // The platform columnCount attribute defaults to 10 when absent.
            columnCount = styledAttributes.getInt(0,10);
        } finally {
            // release the TypedArray so that it can be reused.
            styledAttributes.recycle();
        }

        // Unless fixedColumns is set, starts with one column until onMeasure knows the width; the
        // override below also stores 1 in columnCount.
        if (fixedColumns == false) {
            setColumnCount(1);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Can't use getMeasuredWidth here! (returns 0)
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);


        if (fixedColumns == false) {
            if (totalWidth > 0) {
                int biggestChild = 0;
                int tallestChild = 0;
                int columnspacing;

                // Without a fixed column width, the widest visible child decides the column width.
                if (autoWidthColumns == true || columnWidth == 0) {
                    // Spacing is one dp rounded to whole pixels, then doubled: density 2.75 gives
                    // (int)3.25 = 3, so 6 px.
                    columnspacing = (int) (1 * this.getResources().getDisplayMetrics().density
                            + 0.5f) * 2;
                    for (int i = 0; i < getChildCount(); i++) {
                        View view = getChildAt(i);
                        // don't add width of GONE views
                        if (view.getVisibility() != View.GONE || (includeHidden == true)) {
                            // Each child must be measured before its measured width and height can
                            // be read.
                            measureChild(view, widthMeasureSpec, heightMeasureSpec);
                            // check if width > biggestChild
                            biggestChild = Math.max(biggestChild, view.getMeasuredWidth()
                                    + columnspacing);

                            // check if height > tallestChild
                            tallestChild = Math.max(tallestChild, view.getMeasuredHeight());
                        }
                    }
                }
                // Padding is removed first, so only the content width is split into columns.
                totalWidth = totalWidth - getPaddingRight() - getPaddingLeft();

                // calculate number of columns rounding the result
                //  (i prefer to have smaller columns, then have free space)
                int newColumns = autoWidthColumns
                        || columnWidth == 0
                        ? (biggestChild > 0 ? Math.max(1, totalWidth / biggestChild) : 1)
                        : Math.max(1, totalWidth / columnWidth);
                // The override stores the count only after super succeeds, so a failure leaves
                // grid and field unchanged.
                try {
                    setColumnCount(newColumns);
                } catch (Exception e) {
                    // keep the previous column count
                }
            } else {
                // A zero width from the spec falls back to the last applied count.
                setColumnCount(columnCount);
            }
        }
    }

    @Override
    public void setColumnCount(int columnCount){
        super.setColumnCount(columnCount);
        // Keeping the field in step lets the zero-width branch reuse the last applied count.
        this.columnCount=columnCount;
    }
}
