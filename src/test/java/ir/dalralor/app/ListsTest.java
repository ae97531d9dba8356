/*
 * Robolectric tests of the category and company lists under MainActivity. SaaS and PaaS show
 * subcategory rows with their section's background, and a tap opens a CompaniesFragment carrying
 * the category id and type. IaaS shows company rows that start CompanyActivity with the company
 * and type but no term. A category without companies shows the no-result toast and sets no
 * adapter, and a failed request shows the error toast and hides progress. Each test starts from
 * AppHost.launch and depends on the fixed stub catalog.
 */
package ir.dalralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.dalralor.app.activity.CompanyActivity;
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.fragment.CompaniesFragment;
import ir.dalralor.app.model.CompanyBean;
import ir.dalralor.app.model.TermBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void saasAndPaasShowTheirSubcategoriesThatOpenTheirCompanies() {
        MainActivity activity = AppHost.launch();
        // Item 2 is PaaS; its three subcategories come from the catalog.
        AppHost.select(activity, 2);
        ListView paas = AppHost.rows(activity);
        assertEquals(3, paas.getCount());
        // getView with a null convertView inflates a new row, so its text and background can be
        // read without scrolling it on screen.
        View row = paas.getAdapter().getView(0, null, paas);
        assertEquals("پایگاه داده", text(row, R.id.title));
        assertEquals(R.drawable.list_sakohayeabri, AppHost.background(row));

        AppHost.select(activity, 1);
        ListView saas = AppHost.rows(activity);
        assertEquals(2, saas.getCount());
        row = saas.getAdapter().getView(1, null, saas);
        assertEquals("حسابداری", text(row, R.id.title));
        assertEquals(R.drawable.list_narmafzarhayeabri, AppHost.background(row));
        // Progress is hidden once the rows have arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // Row 1 is the category with id 102; tapping it replaces the list with that category's
        // companies and passes both id and type.
        AppHost.tap(saas, 1);
        AppHost.waitFor(() -> AppHost.shown(activity) instanceof CompaniesFragment);
        assertEquals("102", AppHost.shown(activity).getArguments().getString("id"));
        assertEquals("SAAS", AppHost.shown(activity).getArguments().getString("type"));
        assertEquals("Daftar Cloud", text(AppHost.rows(activity).getAdapter().getView(0, null, null), R.id.title));
    }

    @Test
    public void companiesShowAsRowsThatOpenTheCompanyScreen() {
        MainActivity activity = AppHost.launch();
        AppHost.select(activity, 3);
        ListView iaas = AppHost.rows(activity);
        assertEquals(2, iaas.getCount());
        View row = iaas.getAdapter().getView(0, null, iaas);
        assertEquals("Zirsakht Host", text(row, R.id.title));
        assertEquals("zirsakht.example", text(row, R.id.url));
        assertEquals(R.drawable.list_zirsakhthayeabri, AppHost.background(row));

        // Company rows start an activity, and with no category chosen the term extra stays null.
        AppHost.tap(iaas, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sahab Storage", ((CompanyBean) intent.getParcelableExtra("company")).title);
        assertEquals("IAAS", intent.getStringExtra("type"));
        assertNull((TermBean) intent.getParcelableExtra("term"));
    }

    @Test
    public void aCategoryWithoutCompaniesShowsTheNoResultToast() {
        MainActivity activity = AppHost.launch();
        AppHost.select(activity, 2);
        // PaaS row 2 has no companies in the catalog.
        AppHost.tap(AppHost.rows(activity), 2);
        AppHost.waitFor(() -> activity.getString(R.string.error_result).equals(AppHost.toastText()));
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void aFailedRequestShowsTheErrorToast() {
        MainActivity activity = AppHost.launch();
        // An API path the server does not serve makes the next request fail. AppHost.catalog
        // resets the property on the next launch, so later tests are unaffected.
        System.setProperty("catalog.api", AppHost.catalog().api() + "missing/");
        // Item 4 is the SOLUTION company list, whose load now fails.
        AppHost.select(activity, 4);
        AppHost.waitFor(() -> activity.getString(R.string.error_unknown).equals(AppHost.toastText()));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
