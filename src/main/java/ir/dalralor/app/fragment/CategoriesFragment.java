/*
 * Shows one company type's header and its list of subcategories, letting the user drill into a
 * category's companies. onCreateView reads the type from the arguments, styles the logo and title
 * for it and picks a parent category id; only when that id is positive does it request
 * subcategories from WebService and fill the list from the response. Tapping an item opens
 * CompaniesFragment with the type and the item's term, and the toolbar search item and back
 * handler are installed on the hosting activity through BaseFragment.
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
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.adapter.CategoryAdapter;
import ir.dalralor.app.callback.Callback;
import ir.dalralor.app.component.CircularProgress;
import ir.dalralor.app.model.CategoryBean;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.GetSubcatsResponsBean;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class CategoriesFragment extends BaseFragment {

    private ListView categoryList;
    private ImageView logo;
    private TextView title;
    /**
     * Parent category whose subcategories are loaded; 0 means no request is made and the list
     * stays without an adapter.
     */
    private int categoryId;
    private CompanyType companyType;
    private CircularProgress progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_companies, container, false);

        logo = (ImageView) v.findViewById(R.id.logo);
        title = (TextView) v.findViewById(R.id.title);
        categoryList = (ListView) v.findViewById(R.id.listView);
        progress = (CircularProgress) v.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // The arguments must hold a "type" string matching a CompanyType constant name; valueOf
        // throws IllegalArgumentException otherwise, and NullPointerException if the string is
        // missing.
        companyType = CompanyType.valueOf(getArguments().getString("type"));

        switch (companyType) {
            case IAAS:
                logo.setImageResource(R.drawable.iaas);
                // MULTIPLY colors the logo with the type's color (color8 here) while keeping the
                // drawable's transparency.
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color8), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color8));
                title.setText(getString(R.string.iaas3));
                // IAAS and SOLUTION use 0 and so show no subcategories; PAAS loads parent 12 and
                // SAAS parent 10.
                categoryId = 0;
                break;
            case PAAS:
                logo.setImageResource(R.drawable.paas);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color7), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color7));
                title.setText(getString(R.string.paas3));
                categoryId = 12;
                break;
            case SAAS:
                logo.setImageResource(R.drawable.saas);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color6), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color6));
                title.setText(getString(R.string.saas3));
                categoryId = 10;
                break;
            case SOLUTION:
                logo.setImageResource(R.drawable.solutions);
                logo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color9), PorterDuff.Mode.MULTIPLY);
                title.setTextColor(getResources().getColor(R.color.color9));
                title.setText(getString(R.string.solutions3));
                categoryId = 0;
                break;
        }

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are CategoryBean; the selected term goes to
                // CompaniesFragment both as its id, which that fragment sends to loadCompanies,
                // and as a parcel, whose presence makes its back action return to this screen.
                CategoryBean category = (CategoryBean) parent.getItemAtPosition(position);
                CompaniesFragment f = new CompaniesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", companyType.name());
                bundle.putString("id", category.term.id);
                bundle.putParcelable("term", category.term);
                f.setArguments(bundle);
                showFragment(f, "");
            }
        });

        if(categoryId > 0) {
            //load categories for this parent
            progress.setVisibility(View.VISIBLE);
            // The progress spinner stays up until either listener runs; both hide it first, and
            // Volley delivers them on the main thread so they can touch views directly.
            WebService.getInstance().loadSubcategories(categoryId, new Response.Listener<GetSubcatsResponsBean>() {
                @Override
                public void onResponse(GetSubcatsResponsBean response) {
                    progress.setVisibility(View.GONE);
                    // The cast requires response.categories to be an ArrayList at runtime.
                    CategoryAdapter adapter = new CategoryAdapter(getActivity(), (ArrayList<CategoryBean>) response.categories, companyType);
                    categoryList.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progress.setVisibility(View.GONE);
                    AppUtils.showToastRes(getActivity(), R.string.error_unknown, true);
                }
            });
        }

        inflateToolbarMenu(R.menu.search);
        // Only the search item is handled, opening SearchActivity; returning false for any other
        // item leaves it unconsumed.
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

        // This handler replaces whatever a previous screen registered, so back here always moves
        // to navigation item 0.
        setBackHandler(new Callback() {
            @Override
            public void perform() {
                MainActivity a = (MainActivity) getActivity();
                a.selectNavItem(0);
            }
        });

        return v;
    }
}
