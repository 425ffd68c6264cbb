/*
 * Draws a step indicator that follows a ViewPager. setupWithViewPager reads the page count and
 * current item once and registers for page changes. onPageSelected then updates currentStep and
 * repaints. onDraw spreads the circle centres evenly between the padded edges. It draws the
 * connecting lines first and then the numbered circles, choosing each colour by comparing its
 * index with currentStep.
 */
package br.com.branelia.mechanism.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;

/**
 * Draws one numbered circle per ViewPager page, joined by lines. Steps up to the current page are
 * drawn in the accent colour, the rest in gray.
 */
public class StepIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A 12 dp radius that also sets the line width (radius / 4) and the text size, so this one
     * value scales the whole indicator.
     */
    private final float radius;
    private final int doneColor;
    private final int pendingColor;

    /**
     * Zero until setupWithViewPager runs, and onDraw draws nothing then. It is read only at setup,
     * so later adapter changes are not picked up.
     */
    private int stepCount;
    private int currentStep;

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        doneColor = ContextCompat.getColor(context, R.color.colorAccent);
        pendingColor = ContextCompat.getColor(context, R.color.gray);
        linePaint.setStrokeWidth(radius / 4);
        textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(radius);
    }

    /**
     * Takes the page count from the pager's adapter, so it must be called after setAdapter.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        stepCount = adapter != null ? adapter.getCount() : 0;
        currentStep = viewPager.getCurrentItem();
        // Removing before adding keeps a second setup with the same pager from registering this
        // listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one circle plus vertical padding. The width takes whatever the parent
        // offers.
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount == 0) {
            return;
        }

        // Inset by the radius so the first and last circles stay inside the padding.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: width 300, no padding, radius 24 and 4 steps give left 24, right 276 and
        // spacing 84. The centres fall at 24, 108, 192 and 276.
        float spacing = stepCount > 1 ? (right - left) / (stepCount - 1) : 0;
        // A single step sits in the middle.
        float start = stepCount > 1 ? left : getWidth() / 2f;

        for (int i = 0; i < stepCount - 1; i++) {
            linePaint.setColor(i < currentStep ? doneColor : pendingColor);
            canvas.drawLine(start + i * spacing, centerY, start + (i + 1) * spacing, centerY, linePaint);
        }

        // Same centring as the badge drawable: half of descent plus ascent moves the text's middle
        // onto centerY.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < stepCount; i++) {
            float centerX = start + i * spacing;
            circlePaint.setColor(i <= currentStep ? doneColor : pendingColor);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            // Labels count from 1, while page indexes count from 0.
            canvas.drawText(String.valueOf(i + 1), centerX, centerY - textOffset, textPaint);
        }
    }

    /**
     * Scroll progress is ignored, so the colours switch only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentStep = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
