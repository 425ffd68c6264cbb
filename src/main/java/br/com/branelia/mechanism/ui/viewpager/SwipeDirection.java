package br.com.branelia.mechanism.ui.viewpager;

/**
 * Swipes a ViewPagerDirection lets the user make: all of them, or none.
 */
public enum SwipeDirection {
    all, none
}
