/*
 * A ViewGroup that shows strings as inflated chip views, placed left to right and wrapped into
 * rows. addTag stores the string in a list, inflates a chip, wires its body and close icon to the
 * TagItemListener and adds it as a child; removeTag drops a string and a given view. onMeasure
 * estimates size from the screen width captured at construction, while onLayout measures each
 * visible child again against the group's own padded width before placing it.
 */
package br.com.branelia.mechanism.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.branelia.R;

import java.util.ArrayList;

public class TagViewGroup extends ViewGroup {

    private TagItemListener tagItemListener;
    /**
     * Screen width in pixels, read once in init and used only by onMeasure to count rows.
     */
    private int deviceWidth;

    /**
     * Kept in insertion order and may hold duplicates, since addTag never checks for them.
     */
    private ArrayList<String> tags = new ArrayList<>();

    public TagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        deviceWidth = size.x;

    }

    public void setTagItemListener(@NonNull TagItemListener tagItemListener) {
        this.tagItemListener = tagItemListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final int childCount = getChildCount();
        final int padLeft = getPaddingLeft();
        final int padTop = getPaddingTop();
        final int padRight = getPaddingRight();
        final int padVertical = getPaddingBottom() + padTop;
        // The padded area each child is measured against in onLayout; rightEdge is the x limit
        // that triggers wrapping.
        final int availableWidth = getMeasuredWidth() - padLeft - padRight;
        final int availableHeight = getMeasuredHeight() - padVertical;
        final int rightEdge = getMeasuredWidth() - padRight;

        int currLeft = padLeft;
        int currTop = padTop;

        int maxHeight = 0;

        for (int idx = 0; idx < childCount; idx++) {

            final View child = getChildAt(idx);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // Children are measured here again with AT_MOST limits, so none is laid out wider than
            // the padded width.
            child.measure(
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Wrap to a new row when the child would reach the right edge
            if ((currLeft + childWidth) >= rightEdge) {
                // Because of >=, a child that would end exactly on the edge also wraps: rightEdge
                // 300, currLeft 200, width 100 gives 300 >= 300. For the first child on a row
                // maxHeight is 0, so the wrap leaves currTop unchanged.
                currLeft = padLeft;
                // Rows advance by the tallest child of the row just finished.
                currTop += maxHeight;
                maxHeight = 0;
            }

            child.layout(currLeft, currTop, currLeft + childWidth, currTop + childHeight);
            if (maxHeight < childHeight) {
                maxHeight = childHeight;
            }
            currLeft += childWidth;

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        int finalWidth = 0;
        int childState = 0;
        int rowWidth = 0;
        int rowCount = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                finalWidth = Math.max(finalWidth, child.getMeasuredWidth());
                rowWidth += child.getMeasuredWidth();
                // Integer division counts how many whole screen widths the running width has
                // passed. With deviceWidth 1080 and two 600-wide, 50-tall chips: the first gives
                // 600 / 1080 = 0, so height becomes 50; the second gives 1200 / 1080 = 1 > 0, so
                // height becomes 100.
                if (rowWidth / deviceWidth > rowCount) {
                    height += child.getMeasuredHeight();
                    rowCount += 1;
                } else {
                    // Within the same counted row only the tallest child so far sets the height.
                    height = Math.max(height, child.getMeasuredHeight());
                }
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Width is the widest single child, not a row sum; both sizes are raised to the suggested
        // minimums.
        height = Math.max(height, getSuggestedMinimumHeight());
        finalWidth = Math.max(finalWidth, getSuggestedMinimumWidth());

        // The combined child state is shifted into the height-state bits that resolveSizeAndState
        // expects for the height spec.
        setMeasuredDimension(
                resolveSizeAndState(finalWidth, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

    }

    public void addTags(String... tags) {
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public void removeTag(String tag, @NonNull View view) {
        // Removes only the first equal string; the caller must pass the matching chip view, as the
        // listener callbacks provide.
        tags.remove(tag);
        removeView(view);
    }

    public void addTag(String tag) {

        tags.add(tag);

        View parentView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_item_medical_record_tag, this, false);

        // The listener is read at click time, so one set after tags are added still receives the
        // clicks.
        parentView.findViewById(R.id.item_chip_view).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagItemListener != null) {
                            tagItemListener.onItemClickListener(parentView, tag);
                        }
                    }
                });

        TextView chipText = parentView.findViewById(R.id.item_chip_text_view);
        chipText.setText(tag);

        ImageView closeItemImage = parentView.findViewById(R.id.item_chip_close_image_view);
        closeItemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagItemListener != null) {
                    tagItemListener.onCloseItemClickListener(parentView, tag);
                }
            }
        });

        // The chip is attached only after its text and both click handlers are set.
        super.addView(parentView);
    }

    /**
     * Returns the internal list itself, so changes made by the caller also change the stored tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public interface TagItemListener {
        void onItemClickListener(@NonNull View view, @NonNull String text);

        void onCloseItemClickListener(@NonNull View view, @NonNull String text);
    }
}
