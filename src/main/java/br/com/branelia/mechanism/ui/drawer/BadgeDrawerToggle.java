/*
 * Replaces the toggle's arrow drawable with a subclass that draws the usual icon first and then,
 * when enabled, a filled circle with text on top. setBadgeEnabled and setBadgeText write straight
 * into that drawable and invalidate it so the toolbar repaints. The badge starts off, with empty
 * text.
 */
package br.com.branelia.mechanism.ui.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.branelia.R;

/**
 * A drawer toggle whose hamburger icon can carry a small round badge with a short text in its top
 * right corner.
 */
public class BadgeDrawerToggle extends ActionBarDrawerToggle {

    private final BadgeDrawerArrowDrawable badgeDrawable;

    public BadgeDrawerToggle(@NonNull Activity activity, @NonNull DrawerLayout drawerLayout, @NonNull Toolbar toolbar,
                             @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Built from the toolbar's context, which also supplies the badge colours.
        badgeDrawable = new BadgeDrawerArrowDrawable(toolbar.getContext());
        // The toggle's own drawing goes through this drawable, so super.draw still shows the
        // normal hamburger and arrow.
        setDrawerArrowDrawable(badgeDrawable);
    }

    public void setBadgeEnabled(boolean enabled) {
        badgeDrawable.enabled = enabled;
        // invalidateSelf asks the drawable's host to redraw. Without it, the change would only
        // show on some later redraw.
        badgeDrawable.invalidateSelf();
    }

    public void setBadgeText(@NonNull String text) {
        badgeDrawable.text = text;
        badgeDrawable.invalidateSelf();
    }

    private static class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean enabled;
        /**
         * Empty text draws a plain circle.
         */
        private String text = "";

        BadgeDrawerArrowDrawable(@NonNull Context context) {
            super(context);
            backgroundPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The icon is drawn first so the badge sits on top of it.
            super.draw(canvas);
            if (!enabled) {
                return;
            }

            Rect bounds = getBounds();
            // The circle's diameter is half the icon width, placed so it touches the top and right
            // edges. Example: bounds 48 px wide give radius 12, a centre 12 px in from the right
            // and top, and text size 18.
            float radius = bounds.width() / 4f;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

            textPaint.setTextSize(radius * 1.5f);
            // Centres the text vertically on the circle.
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }
}
