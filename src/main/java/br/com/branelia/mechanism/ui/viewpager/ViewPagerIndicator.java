/*
 * Shows one dot per ViewPager page in a horizontal or vertical row, with optional separator views
 * between dots, and highlights the dot of the selected page. Sizes, colours, spacing and separator
 * style come from XML attributes, falling back to dp defaults. setViewPager works out how many
 * children are needed and where the selected one sits, then registers this view as a page
 * listener. Each later page selection updates the selected child index, and addChildViews either
 * rebuilds all children or restyles only the old and new selected ones. Outside the layout editor
 * nothing is drawn until setViewPager is called.
 */
package br.com.branelia.mechanism.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;

/**
 * Children are plain TextViews used only for their size and background, so each child index must
 * stay aligned with mPagesCount, mCurrentItem and mLastCurrentItem.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int mSelectedIndicatorWidth;
    private int mSelectedIndicatorHeight;

    private int mNotSelectedIndicatorWidth;
    private int mNotSelectedIndicatorHeight;

    private int mIndicatorSpacing;

    /**
     * Number of child views wanted, counting separators as well as dots; -1 until a pager is
     * attached outside edit mode.
     */
    private int mPagesCount;
    /**
     * Child index, not page index, of the dot that should look selected; with separators page p
     * maps to child 2p.
     */
    private int mCurrentItem;
    /**
     * Child index that is currently styled as selected, so a selection change only restyles two
     * children instead of rebuilding.
     */
    private int mLastCurrentItem;

    /**
     * Resource ids passed to setBackgroundResource, whereas mSeparatorColor holds an already
     * resolved colour value.
     */
    private int mSelectedIndicatorBackground;
    private int mNotSelectedIndicatorBackground;

    private boolean mWithIndicatorSeparator;
    private int mSeparatorWidth;
    private int mSeparatorHeight;
    private int mSeparatorColor;


    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by their index in R.styleable.ViewPagerIndicator
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .ViewPagerIndicator);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        mPagesCount = typedArray.getInt(R.styleable.ViewPagerIndicator_vpi_count, 3);

        mWithIndicatorSeparator = typedArray.getBoolean(R.styleable.ViewPagerIndicator_vpi_with_separator, false);


        mSelectedIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_selected_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));

        mSelectedIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_selected_height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));

        mNotSelectedIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_not_selected_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));

        mNotSelectedIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_not_selected_height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));

        mIndicatorSpacing = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_indicator_spacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics));

        mSelectedIndicatorBackground = typedArray.getResourceId(R.styleable.ViewPagerIndicator_vpi_selected_background, android.R.color.black);

        mNotSelectedIndicatorBackground = typedArray.getResourceId(R.styleable.ViewPagerIndicator_vpi_not_selected_background, android.R.color
                .darker_gray);

        // Orientation is read here, so it must come from XML attributes; changing it later does
        // not swap the separator sizes.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            mSeparatorWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_separator_width, (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
            mSeparatorHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_separator_height, (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        } else {
            // In vertical orientation the separator length runs along the height
            mSeparatorHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_separator_width, (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
            mSeparatorWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_separator_height, (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        }

        mSeparatorColor = typedArray.getColor(R.styleable.ViewPagerIndicator_vpi_separator_color, ContextCompat.getColor
                (context, android.R.color.black));

        // Every value has been copied into fields by now, so the TypedArray can go back to the
        // pool before any child is built.
        typedArray.recycle();


        // The layout editor never calls setViewPager, so a preview is built from the attribute
        // count, with dot 0 selected; 3 pages with separators gives 3 * 2 - 1 = 5 children.
        if (isInEditMode()) {
            if (mWithIndicatorSeparator) {
                mPagesCount = mPagesCount * 2 - 1;
            }
            mCurrentItem = 0;
            mLastCurrentItem = -1;
            addChildViews();
        } else {


            mPagesCount = -1;
            mCurrentItem = -1;
            mLastCurrentItem = -1;
        }
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        // The pager must already have an adapter. The separator flag stays as read from
        // attributes, and the page count and current page are used directly as child count and
        // index.
        mPagesCount = viewPager.getAdapter().getCount();
        mCurrentItem = viewPager.getCurrentItem();

        viewPager.addOnPageChangeListener(this);

        addChildViews();
    }

    public void setViewPager(@NonNull ViewPager viewPager,
                             boolean withIndicatorSeparator) {
        mPagesCount = viewPager.getAdapter().getCount();

        this.mWithIndicatorSeparator = withIndicatorSeparator;

        if (withIndicatorSeparator) {
            // One or zero pages need no separator, so the count is kept as is; for example 0 stays
            // 0 rather than becoming -1.
            if (viewPager.getAdapter().getCount() <= 1) {
                mPagesCount = viewPager.getAdapter().getCount();
            } else {
                mPagesCount = viewPager.getAdapter().getCount() * 2 - 1;
            }
        } else {
            mPagesCount = viewPager.getAdapter().getCount();
        }

        // With separators the selected page's indicator is child 2p, as in onPageSelected.
        mCurrentItem = withIndicatorSeparator ? viewPager.getCurrentItem() * 2 : viewPager.getCurrentItem();

        viewPager.addOnPageChangeListener(this);

        addChildViews();
    }

    /**
     * A child count different from mPagesCount means the pager changed size, so every child is
     * rebuilt and the selected index is recorded; otherwise only a changed selection is restyled.
     */
    private void addChildViews() {
        if (!mWithIndicatorSeparator) {
            if (getChildCount() != mPagesCount) {
                removeAllViews();
                for (int i = 0; i < mPagesCount; i++) {
                    handleViewsOnIndicatorInit(i);
                }
                mLastCurrentItem = mCurrentItem;
            } else {
                if (mCurrentItem != mLastCurrentItem) {
                    handleViewsOnIndicatorChanges();
                }
            }
        } else {
            if (getChildCount() != mPagesCount) {
                removeAllViews();

                for (int i = 0; i < mPagesCount; i++) {

                    // Even indices are dots and odd ones separators; with 3 pages, children 0, 2
                    // and 4 are dots and 1 and 3 are separators.
                    if ((!isOdd(i))) {
                        handleViewsOnIndicatorInit(i);
                    } else {
                        handleViewsOnSeparatorInit(i);
                    }
                }
                mLastCurrentItem = mCurrentItem;
            } else {
                if (mCurrentItem != mLastCurrentItem) {
                    handleViewsOnIndicatorChanges();
                }
            }
        }
    }

    private void handleViewsOnIndicatorInit(int position) {

        final TextView indicatorView = new TextView(getContext());

        if (position == mCurrentItem) {
            indicatorView.setBackgroundResource(mSelectedIndicatorBackground);
            indicatorView.setWidth(mSelectedIndicatorWidth);
            indicatorView.setHeight(mSelectedIndicatorHeight);
        } else {
            indicatorView.setBackgroundResource(mNotSelectedIndicatorBackground);
            indicatorView.setWidth(mNotSelectedIndicatorWidth);
            indicatorView.setHeight(mNotSelectedIndicatorHeight);
        }

        // Only children after the first get a leading margin, so spacing appears between children
        // and never before the first one.
        if (position > 0) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                layoutParams.leftMargin = mIndicatorSpacing;
            } else {
                layoutParams.topMargin = mIndicatorSpacing;
            }

            indicatorView.setLayoutParams(layoutParams);
        }

        addView(indicatorView);
    }

    private void handleViewsOnSeparatorInit(int position) {

        final TextView separatorView = new TextView(getContext());

        separatorView.setWidth(mSeparatorWidth);
        separatorView.setHeight(mSeparatorHeight);
        separatorView.setBackgroundColor(mSeparatorColor);

        if (position > 0) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                layoutParams.leftMargin = mIndicatorSpacing;
            } else {
                layoutParams.topMargin = mIndicatorSpacing;
            }

            separatorView.setLayoutParams(layoutParams);
        }

        addView(separatorView);
    }

    /**
     * getChildAt returns null for an index with no child, such as the initial -1, so each null
     * check skips restyling that side.
     */
    private void handleViewsOnIndicatorChanges() {

        final TextView lastChild = (TextView) getChildAt(mLastCurrentItem);
        if (lastChild != null) {
            lastChild.setBackgroundResource(mNotSelectedIndicatorBackground);
            lastChild.setWidth(mNotSelectedIndicatorWidth);
            lastChild.setHeight(mNotSelectedIndicatorHeight);
        }

        final TextView currentChild = (TextView) getChildAt(mCurrentItem);
        if (currentChild != null) {
            currentChild.setBackgroundResource(mSelectedIndicatorBackground);
            currentChild.setWidth(mSelectedIndicatorWidth);
            currentChild.setHeight(mSelectedIndicatorHeight);
        }

        // Recording the new index here is what lets the next selection clear this one.
        mLastCurrentItem = mCurrentItem;
    }


    /**
     * Only a finished selection changes the look; scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (!mWithIndicatorSeparator) {
            // Pages at or past mPagesCount have no child, so their selection is ignored.
            if (position < mPagesCount) {
                mCurrentItem = position;
                addChildViews();
            }
        } else {
            if (position < mPagesCount) {
                if (position == 0) {
                    mCurrentItem = position;
                    addChildViews();
                } else {
                    // Page 2 maps to child 4, stepping over the separator at 1 and 3.
                    mCurrentItem = position * 2;
                    addChildViews();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tests the lowest bit, which is set for every odd value, including negative ones.
     */
    private boolean isOdd(int val) {
        return (val & 0x01) != 0;
    }
}
