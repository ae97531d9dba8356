/*
 * Robolectric tests of MainActivity's start-up. The splash dialog stays up for 3.5 seconds from
 * creation while the application fetches nine signs, and then Home shows with the first drawer
 * item selected. If the activity is destroyed during the splash, the splash is dismissed and no
 * screen is added later.
 */
package ir.dalralor.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.ListView;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.fragment.HomeFragment;
import ir.dalralor.app.model.NavMenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsWhileSignsArriveThenHomeIsSelected() {
        // Reads uptime before and after creation, since the splash timer starts somewhere in
        // between.
        long before = SystemClock.uptimeMillis();
        MainActivity activity = AppHost.create();
        long after = SystemClock.uptimeMillis();
        Dialog splash = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> OCCCApplication.getInstance().getSignsResponse() != null);
        assertEquals("1", OCCCApplication.getInstance().getSignsResponse().signs.get(0).entry.id);
        assertEquals(9, OCCCApplication.getInstance().getSignsResponse().signs.size());

        // before + 3490 is at least 10 ms short of the timer's end; for example, before = 1000
        // gives 4490, so the splash must still show.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(before + 3490 - SystemClock.uptimeMillis()));
        assertTrue(splash.isShowing());
        // after + 3500 is at or past the end, so the splash must be gone and Home added.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(after + 3500 - SystemClock.uptimeMillis()));
        assertFalse(splash.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
        ListView nav = (ListView) activity.findViewById(R.id.nav_listview);
        assertTrue(((NavMenuBean) nav.getItemAtPosition(0)).isSelected());
    }

    @Test
    public void leavingDuringTheSplashEndsItAndSwitchesNoScreenLater() {
        AppHost.catalog();
        // Only the catalog is started, and the controller is kept so the activity can be taken
        // down while the splash shows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(splash.isShowing());
        // Runs past the splash delay; any timer still pending would now add a screen to the
        // container.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.home_container));
    }
}
