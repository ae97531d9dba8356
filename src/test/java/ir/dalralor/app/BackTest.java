/*
 * Robolectric tests of MainActivity's back press. With the drawer open, back only closes the
 * drawer. On a company list reached from a category, back returns to that category list. From a
 * section reached through the menu, back returns to Home. On Home or About, a first press shows
 * the exit toast, and a second press in a row finishes the activity.
 */
package ir.dalralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.fragment.CategoriesFragment;
import ir.dalralor.app.fragment.CompaniesFragment;
import ir.dalralor.app.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /**
     * Idles the main looper through AppHost.shown so the fragment change started by the press is
     * applied before the next check.
     */
    private static void back(MainActivity activity) {
        activity.onBackPressed();
        AppHost.shown(activity);
    }

    @Test
    public void backClosesTheDrawerThenLeavesListsForTheirParent() {
        MainActivity activity = AppHost.launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        AppHost.navigationButton(activity).performClick();
        AppHost.settle(drawer);
        // The navigation button opened the drawer, so this press must close it and leave Home in
        // place.
        back(activity);
        AppHost.settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(AppHost.shown(activity) instanceof HomeFragment);

        AppHost.select(activity, 2);
        AppHost.tap(AppHost.rows(activity), 0);
        AppHost.waitFor(() -> AppHost.shown(activity) instanceof CompaniesFragment);
        back(activity);
        AppHost.waitFor(() -> AppHost.shown(activity) instanceof CategoriesFragment);
        // Item 2 is PaaS, so the category list restored by back must carry that type.
        assertEquals("PAAS", AppHost.shown(activity).getArguments().getString("type"));

        back(activity);
        AppHost.waitFor(() -> AppHost.shown(activity) instanceof HomeFragment);

        // Item 3 opens a company list directly, so back from it goes to Home, not to a category
        // list.
        AppHost.select(activity, 3);
        back(activity);
        AppHost.waitFor(() -> AppHost.boxesShown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void elsewhereTheSecondPressInARowCloses() {
        MainActivity activity = AppHost.launch();
        back(activity);
        assertEquals(activity.getString(R.string.exit_confirm), AppHost.toastText());
        assertFalse(activity.isFinishing());

        AppHost.select(activity, 5);
        // Clears the toast from the press on Home so the next assertion reads a new toast.
        ShadowToast.reset();
        back(activity);
        assertEquals(activity.getString(R.string.exit_confirm), AppHost.toastText());
        assertFalse(activity.isFinishing());
        // Second press in a row on the same screen, so the activity finishes.
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
