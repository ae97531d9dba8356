/*
 * Robolectric tests of SearchActivity, opened from Home's search action. A company name lists
 * matching companies, and a tapped row starts CompanyActivity with the company, its type and its
 * term. Empty input sends no request, no match shows its toast and sets no adapter, and a failed
 * request shows the error toast with progress hidden.
 */
package ir.dalralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.model.CompanyBean;
import ir.dalralor.app.model.TermBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aNameListsTheMatchingCompaniesThatOpenTheCompanyScreen() {
        SearchActivity activity = AppHost.openSearch();
        // Lower-case input still finds the company whose title is in mixed case.
        AppHost.search(activity, "paygah db");
        ListView results = AppHost.rows(activity);
        assertEquals(1, results.getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Paygah DB", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.list_sakohayeabri, AppHost.background(row));

        AppHost.tap(results, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Paygah DB", ((CompanyBean) intent.getParcelableExtra("company")).title);
        assertEquals("PAAS", intent.getStringExtra("type"));
        TermBean term = intent.getParcelableExtra("term");
        assertEquals("سکوی ابری", term.name);
        // The expected image address comes from the running server's API address, with /api/
        // replaced by the image path, so it holds on whatever address the server got.
        assertEquals(AppHost.catalog().api().replace("/api/", "/images/service-12.png"), term.image.src);
    }

    @Test
    public void emptyInputSendsNothing() {
        SearchActivity activity = AppHost.openSearch();
        // With empty input, no progress shows and no toast appears.
        AppHost.search(activity, "");
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noMatchShowsItsToastAndAFailureTheErrorToast() {
        SearchActivity activity = AppHost.openSearch();
        AppHost.search(activity, "nothing like it");
        AppHost.waitFor(() -> activity.getString(R.string.error_search_no_result).equals(AppHost.toastText()));
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());

        // An API path the server does not serve makes the next search fail; launch resets the
        // property through AppHost.catalog.
        System.setProperty("catalog.api", AppHost.catalog().api() + "missing/");
        AppHost.search(activity, "abrak");
        AppHost.waitFor(() -> activity.getString(R.string.error_unknown).equals(AppHost.toastText()));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
