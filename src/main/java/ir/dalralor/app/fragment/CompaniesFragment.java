/*
 * Lists the companies in one category of a company type and opens a company's details on tap.
 * onCreateView reads the type, the category id and an optional term from the arguments, styles the
 * header for the type, then requests the category's companies from WebService and fills the list
 * when any come back. Tapped items launch CompanyActivity with the company, type and term as
 * extras. The back handler uses the term to decide whether to return to CategoriesFragment or to
 * navigation item 0.
 */
package ir.dalralor.app.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alirezaafkar.toolbar.RtlToolbar;

import ir.dalralor.app.R;
import ir.dalralor.app.WebService;
import ir.dalralor.app.activity.CompanyActivity;
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.adapter.CompanyAdapter;
import ir.dalralor.app.callback.Callback;
import ir.dalralor.app.component.CircularProgress;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.CompanyWrapBean;
import ir.dalralor.app.model.GetCompaniesResponseBean;
import ir.dalralor.app.model.TermBean;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class CompaniesFragment extends BaseFragment {

    private ListView companyList;
    private ImageView logo;
    private TextView title;
    private String categoryId;
    private CompanyType companyType;
    private CircularProgress progress;
    /**
     * Null when the caller passed no "term" argument; this switches the back action to navigation
     * item 0.
     */
    private TermBean term;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_companies, container, false);

        logo = (ImageView) v.findViewById(R.id.logo);
        title = (TextView) v.findViewById(R.id.title);
        companyList = (ListView) v.findViewById(R.id.listView);
        progress = (CircularProgress) v.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // Same rule as CategoriesFragment: "type" must name a CompanyType constant; "id" is passed
        // to loadCompanies as given, null if absent.
        companyType = CompanyType.valueOf(getArguments().getString("type"));
        categoryId = getArguments().getString("id");
        term = getArguments().getParcelable("term");

        // Header styling matches CategoriesFragment case for case; unlike there, no category id is
        // chosen here because it comes from the arguments.
        switch (companyType) {
            case IAAS:
                logo.setImageResource(R.drawable.iaas);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color8), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color8));
                title.setText(getString(R.string.iaas3));
                break;
            case PAAS:
                logo.setImageResource(R.drawable.paas);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color7), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color7));
                title.setText(getString(R.string.paas3));
                break;
            case SAAS:
                logo.setImageResource(R.drawable.saas);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color6), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color6));
                title.setText(getString(R.string.saas3));
                break;
            case SOLUTION:
                logo.setImageResource(R.drawable.solutions);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color9), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color9));
                title.setText(getString(R.string.solutions3));
                break;
        }

        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list item is a CompanyWrapBean; only its inner company object is sent,
                // together with the type name and the term this screen received, which may be
                // null.
                CompanyWrapBean company = (CompanyWrapBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("company", company.company);
                intent.putExtra("type", companyType.name());
                intent.putExtra("term", term);
                startActivity(intent);
            }
        });

        //load models for this category
        progress.setVisibility(View.VISIBLE);
        // The request always runs, unlike in CategoriesFragment; the spinner shows until one
        // listener hides it, and both run on the main thread as Volley delivers them.
        WebService.getInstance().loadCompanies(categoryId, new Response.Listener<GetCompaniesResponseBean>() {
            @Override
            public void onResponse(GetCompaniesResponseBean response) {
                progress.setVisibility(View.GONE);
                // An empty result shows the error_result toast and sets no adapter, so the freshly
                // inflated list stays blank.
                if(response.companies.size() == 0){
                    AppUtils.showToastRes(getActivity(), R.string.error_result, true);
                }else {
                    // The cast requires response.companies to be an ArrayList at runtime.
                    CompanyAdapter adapter = new CompanyAdapter(getActivity(), (ArrayList<CompanyWrapBean>) response.companies, companyType);
                    companyList.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.setVisibility(View.GONE);
                AppUtils.showToastRes(getActivity(), R.string.error_unknown, true);
            }
        });

        inflateToolbarMenu(R.menu.search);
        // Same search-only menu handling as the category screen: any other item returns false.
        setMenuItemListener(new RtlToolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId() == R.id.search){
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    return true;
                }
                return false;
            }
        });

        setBackHandler(new Callback() {
            @Override
            public void perform() {
                // Coming from CategoriesFragment (term set), back rebuilds that screen for the
                // same type with only the "type" argument, so it styles and loads as on first
                // entry; without a term back goes to navigation item 0.
                if(term != null){
                    CategoriesFragment f = new CategoriesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", companyType.name());
                    f.setArguments(bundle);
                    showFragment(f, "");
                }else {
                    MainActivity a = (MainActivity) getActivity();
                    a.selectNavItem(0);
                }
            }
        });

        return v;
    }
}
