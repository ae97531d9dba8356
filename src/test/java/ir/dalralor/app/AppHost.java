package ir.dalralor.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.squareup.picasso.PicassoProvider;

import catalog.CatalogServer;
import ir.dalralor.app.activity.MainActivity;

import org.robolectric.Robolectric;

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
        int[] boxes = {R.id.saas, R.id.paas, R.id.iaas, R.id.solutions};
        waitFor(() -> {
            for (int id : boxes) {
                View box = activity.findViewById(id);
                if (box == null || box.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
