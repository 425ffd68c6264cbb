/*
 * When swiping is set to none, both touch hooks return false and skip ViewPager's handling. The
 * pager then neither intercepts touches from its children nor drags pages. Any other setting
 * passes straight through to ViewPager.
 */
package br.com.branelia.mechanism.ui.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off. Pages still change through setCurrentItem.
 */
public class ViewPagerDirection extends ViewPager {

    /**
     * Swiping stays enabled until setAllowedSwipeDirection changes it.
     */
    private SwipeDirection allowedSwipeDirection = SwipeDirection.all;

    public ViewPagerDirection(@NonNull Context context) {
        super(context);
    }

    public ViewPagerDirection(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(@NonNull SwipeDirection allowedSwipeDirection) {
        this.allowedSwipeDirection = allowedSwipeDirection;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With none, the condition short-circuits, so super never sees the event and no drag can
        // begin.
        return allowedSwipeDirection != SwipeDirection.none && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowedSwipeDirection != SwipeDirection.none && super.onTouchEvent(event);
    }
}
