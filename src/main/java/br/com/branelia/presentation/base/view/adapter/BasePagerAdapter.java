/*
 * Pager adapter whose pages are fragments appended through addItem, with positions given by the
 * order they were added. getItem first asks the FragmentManager for a fragment already tagged for
 * that position, so a fragment the manager restored is reused instead of the list instance. The
 * tag is built from R.id.view_pager, so the lookup only matches when the pager uses that id.
 * Positions outside the list give null, and getCount is the list size.
 */
package br.com.branelia.presentation.base.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.branelia.R;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addItem(@NonNull Fragment fragment) {
        fragments.add(fragment);

        // Tells the attached pager that getCount grew, so the new page can be shown.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment stays in the list, so indices and getCount do not change.
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        final String name = makeFragmentName(R.id.view_pager, position);
        final Fragment fragmentRestored = fragmentManager.findFragmentByTag(name);
        if (fragmentRestored != null) {
            return fragmentRestored;
        }

        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    /**
     * Uses the same tag format FragmentPagerAdapter gives the fragments it adds; for example index
     * 2 gives "android:switcher:" + viewId + ":2".
     */
    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
