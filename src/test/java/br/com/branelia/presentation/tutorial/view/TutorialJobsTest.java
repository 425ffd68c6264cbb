/*
 * Checks the tutorial's two flows, chosen by the EXTRA_FLOW extra. In the splash flow the skip
 * button is visible and four Next clicks walk the pages and then open SignInActivity; Skip opens
 * SignInActivity at once. In the home flow skip is hidden, and Close or the fourth Next only
 * finishes the activity without starting another screen.
 */
package br.com.branelia.presentation.tutorial.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.sign.view.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialJobsTest {

    @Test
    public void fromTheLauncherNextWalksTheFourPagesThenOpensSignIn() {
        TutorialActivity tutorial = start(TutorialActivity.FROM_SPLASH_ACTIVITY);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.skip_button).getVisibility());
        // The expected titles follow page order, which puts the string named fourth on page 2 and
        // the one named third on page 3.
        int[] titles = {R.string.tutorial_title_one, R.string.tutorial_title_second,
                R.string.tutorial_title_fourth, R.string.tutorial_title_third};
        for (int page = 0; page < 4; page++) {
            assertEquals(page, tutorial.viewPager.getCurrentItem());
            assertEquals(tutorial.getString(titles[page]), title(tutorial, page));
            // Only the click on the last page may start a screen, so nothing has been started
            // before each click in the walk.
            assertNull(shadowOf(tutorial).getNextStartedActivity());
            click(tutorial, R.id.next_button);
        }
        assertEquals(SignInActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        TutorialActivity skipped = start(TutorialActivity.FROM_SPLASH_ACTIVITY);
        click(skipped, R.id.skip_button);
        assertEquals(SignInActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromHomeTheTutorialClosesWithoutSignIn() {
        TutorialActivity tutorial = start(TutorialActivity.FROM_HOME_ACTIVITY);
        assertEquals(View.GONE, tutorial.findViewById(R.id.skip_button).getVisibility());
        click(tutorial, R.id.close_button);
        assertTrue(tutorial.isFinishing());

        TutorialActivity read = start(TutorialActivity.FROM_HOME_ACTIVITY);
        // Three Next clicks reach the last page and leave the activity open; the fourth finishes
        // it, and from home no screen follows.
        for (int page = 0; page < 3; page++) click(read, R.id.next_button);
        assertFalse(read.isFinishing());
        click(read, R.id.next_button);
        assertTrue(read.isFinishing());
        assertNull(shadowOf(read).getNextStartedActivity());
    }

    private static TutorialActivity start(int flow) {
        // Each call builds a fresh activity with the flow passed as an int extra, so one test can
        // run a flow twice from its first page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
                .putExtra(TutorialActivity.EXTRA_FLOW, flow);
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    /** Clicks, then lets the main looper run (the click listener takes one click per looper turn). */
    private static void click(Activity activity, int id) {
        TestSupport.click(activity.findViewById(id));
    }

    /** The title on the pager's page at the position (FragmentPagerAdapter tags its pages). */
    private static String title(TutorialActivity tutorial, int position) {
        // The page fragment must already have been created by the pager, as the current page is
        // when checked in the walk; otherwise findFragmentByTag returns null.
        View page = tutorial.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
        return ((TextView) page.findViewById(R.id.tutorial_title)).getText().toString();
    }
}
