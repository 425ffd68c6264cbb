/*
 * A CoordinatorLayout behavior that moves its child up by half the distance a bottom-sheet sibling
 * has risen above the parent's bottom edge. isBottomSheet decides whether a changed dependency
 * counts; any other dependency leaves the child untouched and reports no change.
 */
package br.com.branelia.mechanism.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CollapseBehavior<V extends ViewGroup> extends CoordinatorLayout.Behavior<V> {

    public CollapseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        if (isBottomSheet(dependency)) {
            // Integer maths: parent height 1000 and sheet top 600 give (600 - 1000) / 2 = -200, so
            // the child moves up 200 px; a sheet whose top sits at the parent's bottom gives 0.
            child.setTranslationY((dependency.getTop() - parent.getHeight()) / 2);
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean isBottomSheet(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) params);
            CoordinatorLayout.Behavior                          behavior = layoutParams.getBehavior();
            // Only a view whose CoordinatorLayout params carry a BottomSheetBehavior counts; views
            // with other params or no behavior fall through to false.
            if (behavior instanceof BottomSheetBehavior) return true;
        }
        return false;
    }
}
