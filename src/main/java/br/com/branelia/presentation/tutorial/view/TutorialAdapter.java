/*
 * Feeds the tutorial pager four pages, each a TutorialFragment built for its position.
 */
package br.com.branelia.presentation.tutorial.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tutorial's four pages. TutorialActivity treats index 3 as the last one.
 */
public class TutorialAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 4;

    public TutorialAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions run 0 to 3. FragmentPagerAdapter reuses fragments it already created, so this
        // is called again only for a position it has no fragment for.
        return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
