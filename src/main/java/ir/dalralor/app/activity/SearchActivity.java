/*
 * Searches companies by name and lists the results; tapping a result opens CompanyActivity. A
 * search starts only when the icon inside the BEditText is tapped with non-empty text, and the
 * progress view is shown while the request runs. The click handler builds the three extras
 * CompanyActivity reads: the company, a CompanyType name and a term.
 */
package ir.dalralor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alirezaafkar.toolbar.RtlToolbar;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.dalralor.app.R;
import ir.dalralor.app.WebService;
import ir.dalralor.app.adapter.CompanyAdapter;
import ir.dalralor.app.component.BEditText;
import ir.dalralor.app.component.CircularProgress;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.CompanyWrapBean;
import ir.dalralor.app.model.GetCompaniesResponseBean;
import ir.dalralor.app.model.ImageBean;
import ir.dalralor.app.model.TermBean;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    // RTL Toolbar
    private RtlToolbar toolbar;

    // Design Components
    private BEditText searchInput;
    private ListView resultsList;
    private CircularProgress progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = (RtlToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.search));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));

        resultsList = (ListView) findViewById(R.id.listView);

        searchInput = (BEditText) findViewById(R.id.search);
        progressView = (CircularProgress) findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);

        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyWrapBean item = (CompanyWrapBean) parent.getItemAtPosition(position);

                Intent intent = new Intent(SearchActivity.this, CompanyActivity.class);
                intent.putExtra("company", item.company);
                // Maps cat_service_id to a type: 13 gives SOLUTION, 11 gives IAAS, 12 gives PAAS
                // and anything else gives SAAS, so "12" sends "PAAS". A non-numeric id makes
                // Integer.parseInt throw NumberFormatException. name() is passed because
                // CompanyActivity reads the extra back with valueOf.
                intent.putExtra("type", (Integer.parseInt(item.company.cat_service_id) == 13 ? CompanyType.SOLUTION : (Integer.parseInt(item.company.cat_service_id) == 11 ? CompanyType.IAAS : (Integer.parseInt(item.company.cat_service_id) == 12 ? CompanyType.PAAS : CompanyType.SAAS))).name());
                // This term is never null, so whether CompanyActivity shows its term section
                // depends only on the company's parent_cat_term_id.
                intent.putExtra("term", new TermBean(item.company.cat_service_name, new ImageBean(item.company.cat_service_image)));

                startActivity(intent);
            }
        });

        searchInput.setHint(getString(R.string.company_name));
        searchInput.setLines(1);
        searchInput.setLogo(R.drawable.ic_search);
        searchInput.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, with no request and no message.
                if (searchInput.getText().length() == 0) {
                    return;
                }

                AppUtils.hideKeyboard(SearchActivity.this);
                progressView.setVisibility(View.VISIBLE);

                WebService.getInstance().searchCompanies(searchInput.getText(), new Response.Listener<GetCompaniesResponseBean>() {
                    @Override
                    public void onResponse(GetCompaniesResponseBean response) {
                        progressView.setVisibility(View.GONE);

                        // With no results, only a toast is shown, and the list keeps the previous
                        // search's adapter.
                        if (response.companies.size() == 0) {
                            AppUtils.showToastRes(SearchActivity.this, R.string.error_search_no_result, true);

                            return;
                        }

                        // Each successful search gets a new adapter, which replaces the previous
                        // results as a whole.
                        CompanyAdapter adapter = new CompanyAdapter(SearchActivity.this, (ArrayList<CompanyWrapBean>) response.companies, null);
                        resultsList.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress view on failure too, so it never stays visible after
                        // a request ends.
                        progressView.setVisibility(View.GONE);

                        AppUtils.showToastRes(SearchActivity.this, R.string.error_unknown, true);
                    }
                });
            }
        });

        clearMenu();
    }

    public void clearMenu() {
        toolbar.getMenu().clear();
    }
}
