package ir.dalralor.app;

import android.support.v7.widget.Toolbar;
import android.view.View;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.model.SignBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (mvn test -Dtest=StartApp): the catalog stand-in, then
 * MainActivity in Robolectric past the splash; prints what Home shows and the prefetched signs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = AppHost.launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar title: \"" + toolbar.getTitle() + "\", menu: " + toolbar.getMenu().getItem(0).getTitle());
        for (int id : new int[]{R.id.saas, R.id.paas, R.id.iaas, R.id.solutions}) {
            View box = activity.findViewById(id);
            System.out.println("Box: " + box.getContentDescription() + (box.getVisibility() == View.VISIBLE ? " (shown)" : ""));
        }
        for (SignBean sign : OCCCApplication.getInstance().getSignsResponse().signs) {
            System.out.println("Sign " + sign.entry.id + ": " + sign.entry.name + " " + sign.entry.image.src);
        }
    }
}
