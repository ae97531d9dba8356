/*
 * Robolectric tests of MainActivity's navigation. Home's four boxes open their sections with the
 * matching drawer item selected, and the toolbar's navigation button opens and closes the
 * right-hand drawer. Each drawer item shows its screen with the expected title, search action and
 * highlighted row. About shows the name and version, and Invite starts a share chooser. Drawer
 * actions are followed by AppHost.settle so the animation ends before the open state is checked,
 * and screen changes are awaited through AppHost.waitFor.
 */
package ir.dalralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.fragment.AboutFragment;
import ir.dalralor.app.fragment.CategoriesFragment;
import ir.dalralor.app.fragment.CompaniesFragment;
import ir.dalralor.app.fragment.HomeFragment;
import ir.dalralor.app.fragment.InviteFragment;
import ir.dalralor.app.model.NavMenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void homeBoxesOpenTheirSections() {
        MainActivity activity = AppHost.launch();
        // Parallel arrays: box i opens drawer item items[i], and its screen carries types[i], so
        // the PaaS box maps to item 2 and SaaS to item 1.
        int[] boxes = {R.id.paas, R.id.saas, R.id.iaas, R.id.solutions};
        int[] items = {2, 1, 3, 4};
        String[] types = {"PAAS", "SAAS", "IAAS", "SOLUTION"};
        ListView nav = (ListView) activity.findViewById(R.id.nav_listview);
        for (int i = 0; i < boxes.length; i++) {
            // Keeps the current screen so the wait can tell when it has been replaced.
            Fragment home = AppHost.shown(activity);
            activity.findViewById(boxes[i]).performClick();
            AppHost.waitFor(() -> AppHost.shown(activity) != home);
            assertTrue(((NavMenuBean) nav.getItemAtPosition(items[i])).isSelected());
            assertEquals(types[i], AppHost.shown(activity).getArguments().getString("type"));
            // Goes back to Home between boxes so each click starts from the same screen.
            AppHost.select(activity, 0);
            AppHost.waitFor(() -> AppHost.boxesShown(activity));
        }
    }

    @Test
    public void menuButtonTogglesTheDrawerAndEachItemShowsItsScreenHighlighted() {
        MainActivity activity = AppHost.launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View menuButton = AppHost.navigationButton(activity);
        menuButton.performClick();
        AppHost.settle(drawer);
        // The drawer opens from the right edge, so the open check uses Gravity.RIGHT.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        menuButton.performClick();
        AppHost.settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        ListView nav = (ListView) activity.findViewById(R.id.nav_listview);
        // Items 1 to 6 come first and 0 last, so each item is reached from another screen and the
        // test ends on Home. screens, types and titles are indexed by item, not by loop step.
        int[] order = {1, 2, 3, 4, 5, 6, 0};
        Class<?>[] screens = {HomeFragment.class, CategoriesFragment.class, CategoriesFragment.class,
                CompaniesFragment.class, CompaniesFragment.class, AboutFragment.class, InviteFragment.class};
        String[] types = {null, "SAAS", "PAAS", "IAAS", "SOLUTION", null, null};
        // The five section screens leave the toolbar title empty, while About and Invite set their
        // own.
        String[] titles = {"", "", "", "", "", activity.getString(R.string.about_us), activity.getString(R.string.invite_friends)};
        for (int item : order) {
            menuButton.performClick();
            AppHost.settle(drawer);
            AppHost.tap(nav, item);
            AppHost.settle(drawer);
            // A tap on a drawer row must also close the drawer.
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
            AppHost.waitFor(() -> screens[item].isInstance(AppHost.shown(activity)));
            Fragment screen = AppHost.shown(activity);
            assertEquals(types[item], screen.getArguments() == null ? null : screen.getArguments().getString("type"));
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            assertEquals(titles[item], toolbar.getTitle().toString());
            // Items 0 to 4 keep the single search action, and About and Invite have no menu items.
            assertEquals(item <= 4 ? 1 : 0, toolbar.getMenu().size());
            if (item <= 4) {
                // Triggers the search item as a tap does; the started intent must target
                // SearchActivity.
                toolbar.getMenu().performIdentifierAction(R.id.search, 0);
                assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            // Rows are rebuilt from the adapter, so they show each NavMenuBean's state. Only the
            // tapped row has a visible indicator and a color1 title; every other row has an
            // invisible indicator and black text.
            for (int row = 0; row < nav.getCount(); row++) {
                View view = nav.getAdapter().getView(row, null, nav);
                assertEquals(row == item ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.indicator).getVisibility());
                assertEquals(row == item ? ContextCompat.getColor(activity, R.color.color1) : ContextCompat.getColor(activity, android.R.color.black),
                        ((TextView) view.findViewById(R.id.title)).getCurrentTextColor());
            }
        }
        // Item 0 came last, so the loop ends on Home with its boxes shown.
        AppHost.waitFor(() -> AppHost.boxesShown(activity));
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        MainActivity activity = AppHost.launch();
        AppHost.select(activity, 5);
        String about = ((TextView) activity.findViewById(R.id.about)).getText().toString();
        assertTrue(about, about.startsWith(activity.getString(R.string.app_name)));
        // The version line is the resource formatted with 1.0, the version the app reports under
        // these tests.
        assertTrue(about, about.endsWith(activity.getString(R.string.version, "1.0")));
        // About leaves the toolbar without menu items.
        assertEquals(0, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void inviteOpensTheShareChooser() {
        MainActivity activity = AppHost.launch();
        // Item 6 is Invite.
        AppHost.select(activity, 6);
        activity.findViewById(R.id.invite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent under EXTRA_INTENT, and its subject and text come from
        // string resources.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_desc), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
