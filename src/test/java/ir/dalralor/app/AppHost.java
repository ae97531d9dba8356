package ir.dalralor.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import catalog.CatalogServer;
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.component.BEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and StartApp: the catalog stand-in, the content provider that
 * Robolectric does not create, the launch through the manifest, and waiting on the main looper.
 */
public final class AppHost {

    private static CatalogServer catalog;

    private AppHost() {
    }

    /** Starts the catalog stand-in once and points the app's catalog.api setting at it. */
    public static synchronized CatalogServer catalog() {
        if (catalog == null) {
            try {
                catalog = new CatalogServer(Paths.get("stubs/catalog.json"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("catalog.api", catalog.api());
        return catalog;
    }

    /** Creates MainActivity through the manifest (and OCCCApplication), showing its splash. */
    public static MainActivity create() {
        catalog();
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Creates MainActivity and waits past the splash until Home's four boxes show. */
    public static MainActivity launch() {
        MainActivity activity = create();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        waitFor(() -> boxesShown(activity));
        return activity;
    }

    /** Whether Home's four boxes are all shown. */
    public static boolean boxesShown(MainActivity activity) {
        for (int id : new int[]{R.id.saas, R.id.paas, R.id.iaas, R.id.solutions}) {
            View box = activity.findViewById(id);
            if (box == null || box.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Lets the drawer's animation run to its end. */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Opens the search screen from Home's toolbar item, as a tap on it does. */
    public static SearchActivity openSearch() {
        MainActivity main = launch();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the text into the search screen and taps its search icon. */
    public static void search(SearchActivity activity, String text) {
        BEditText input = (BEditText) activity.findViewById(R.id.search);
        input.setText(text);
        input.findViewById(R.id.logo).performClick();
    }

    /** Selects a menu item as a tap on it does and waits for its screen, which it returns. */
    public static Fragment select(MainActivity activity, int position) {
        Fragment before = shown(activity);
        activity.selectNavItem(position);
        waitFor(() -> shown(activity) != before);
        return shown(activity);
    }

    /** The screen in MainActivity's container. */
    public static Fragment shown(MainActivity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** The list on the screen shown, once its rows have arrived. */
    public static ListView rows(Activity activity) {
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.listView);
            return list != null && list.getAdapter() != null;
        });
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** The drawable resource behind a list row. */
    public static int background(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
    }

    /** Taps row position of the list. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The navigation button of the activity's toolbar. */
    public static View navigationButton(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The text of the latest toast, shown through AppUtils' toast layout. */
    public static String toastText() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds; the app's clock moves
     * on with the real one, so delayed work (such as Picasso's batched deliveries) comes due.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
