/*
 * Checks that NotificationActivity, built and resumed with no sign-in, shows a toolbar titled for
 * notifications.
 */
package br.com.branelia.presentation.notification.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @Test
    public void opensWithItsTitledToolbar() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        assertEquals("Notificações", activity.toolbar.getTitle().toString());
    }
}
