/*
 * Hosts the app's main navigation: a right-side drawer list of seven items, each mapped by id to a
 * fragment placed into home_container. onCreate first shows a splash and starts loading signs into
 * OCCCApplication, which lets CompanyActivity later find them cached. After 3.5 s the splash
 * closes and item 0 is selected, which goes through the same click path as a tap and shows
 * HomeFragment. Fragments can drive the toolbar through the public menu methods and can take over
 * the back button with setBackHandler. A back press closes the drawer first, then goes to
 * backHandler, and otherwise needs a second press to exit, counted by the application counter that
 * showFragment resets.
 */
package ir.dalralor.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alirezaafkar.toolbar.RtlToolbar;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.dalralor.app.OCCCApplication;
import ir.dalralor.app.R;
import ir.dalralor.app.WebService;
import ir.dalralor.app.adapter.NavMenuAdapter;
import ir.dalralor.app.callback.Callback;
import ir.dalralor.app.fragment.AboutFragment;
import ir.dalralor.app.fragment.CategoriesFragment;
import ir.dalralor.app.fragment.CompaniesFragment;
import ir.dalralor.app.fragment.HomeFragment;
import ir.dalralor.app.fragment.InviteFragment;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.GetSignsResponseBean;
import ir.dalralor.app.model.NavMenuBean;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    // RTL Toolbar
    private RtlToolbar toolbar;

    // Navigation Drawer
    private DrawerLayout drawerLayout;
    /**
     * Used by selectNavItem to replay a click through the same listener a tap would reach.
     */
    private ListView navListView;

    // Back Button Handler
    protected Callback backHandler;

    // Posts the splash's end and the fragment switches; cleared with the splash at onDestroy
    private final Handler handler = new Handler();
    /**
     * Assigned in showSplashAndPrefetch before setContentView, so it is already set by the time
     * onDestroy dismisses it.
     */
    private Dialog splashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before the views are bound, which is only possible because the splash's end is
        // posted to the handler. The posted runnable runs after onCreate returns, when
        // drawerLayout and navListView, which selectNavItem and showFragment use, are set.
        showSplashAndPrefetch();

        setContentView(R.layout.activity_main);

        toolbar = (RtlToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the indicator disabled, the toggle shows ic_menu and sends icon clicks to the
        // listener set below instead of opening the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on Gravity.RIGHT, so every open, close and check in this class
                // uses RIGHT.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    return;
                }

                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navListView = (ListView) navigationView.findViewById(R.id.nav_listview);

        // The ids 0 to 6 are what the switch in the click listener matches, and here they equal
        // the list positions that selectNavItem receives.
        final ArrayList<NavMenuBean> menu = new ArrayList<>();
        menu.add(new NavMenuBean(0, getString(R.string.home), R.drawable.menu_home));
        menu.add(new NavMenuBean(1, getString(R.string.saas), R.drawable.menu_narmafzarabri));
        menu.add(new NavMenuBean(2, getString(R.string.paas), R.drawable.menu_sakoabri));
        menu.add(new NavMenuBean(3, getString(R.string.iaas), R.drawable.menu_zirsakhtabri));
        menu.add(new NavMenuBean(4, getString(R.string.solutions2), R.drawable.menu_mahsoolatrahkarha));
        menu.add(new NavMenuBean(5, getString(R.string.about_us), R.drawable.menu_about));
        menu.add(new NavMenuBean(6, getString(R.string.invite_friends), R.drawable.menu_share));

        final NavMenuAdapter adapter = new NavMenuAdapter(this, menu);
        navListView.setAdapter(adapter);
        navListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavMenuBean item = (NavMenuBean) parent.getItemAtPosition(position);

                // Moves the selected mark to the clicked item; notifyDataSetChanged then redraws
                // the list to show it.
                AppUtils.markSelected(adapter.getItems(), item);

                adapter.notifyDataSetChanged();

                // Home, SAAS, PAAS, IAAS and Solution pass an empty title, which clears the
                // toolbar title; About and Invite pass their own titles.
                switch (item.getId()) {
                    case 0: {
                        // Home
                        showFragment(new HomeFragment(), "");
                        break;
                    }
                    case 1: {
                        // SAAS
                        CategoriesFragment fragment = new CategoriesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CompanyType.SAAS.name());

                        fragment.setArguments(bundle);

                        showFragment(fragment, "");

                        break;
                    }
                    case 2: {
                        // PAAS
                        CategoriesFragment fragment = new CategoriesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CompanyType.PAAS.name());

                        fragment.setArguments(bundle);

                        showFragment(fragment, "");
                        break;
                    }
                    // IAAS and SOLUTION skip the category list and open CompaniesFragment directly
                    // with fixed ids "11" and "13", the same cat_service_id values that
                    // SearchActivity maps to these two types.
                    case 3: {
                        // IAAS
                        CompaniesFragment fragment = new CompaniesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CompanyType.IAAS.name());
                        bundle.putString("id", "11");

                        fragment.setArguments(bundle);

                        showFragment(fragment, "");
                        break;
                    }
                    case 4: {
                        // Solution
                        CompaniesFragment fragment = new CompaniesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", CompanyType.SOLUTION.name());
                        bundle.putString("id", "13");

                        fragment.setArguments(bundle);

                        showFragment(fragment, "");
                        break;
                    }
                    case 5: {
                        // About Us
                        showFragment(new AboutFragment(), getString(R.string.about_us));
                        break;
                    }
                    case 6: {
                        // Invite Friends
                        showFragment(new InviteFragment(), getString(R.string.invite_friends));
                        break;
                    }
                }

                // This runs after showFragment, so showFragment still sees the drawer open and
                // waits 230 ms. When selectNavItem(0) runs from the splash, the drawer is closed
                // and the delay is 0.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * Resets the application counter first, so the back-press exit confirmation starts over after
     * any navigation. A null fragment only resets the counter and hides the keyboard. The
     * transaction is posted to handler, which onDestroy clears, so a switch still pending at
     * destruction never runs.
     */
    public void showFragment(final Fragment fragment, final String title) {
        OCCCApplication.getInstance().resetCounter();

        AppUtils.hideKeyboard(MainActivity.this);

        if (fragment != null) {
            // wait for the drawer to close before switching
            int duration = drawerLayout.isDrawerOpen(Gravity.RIGHT) ? 230 : 0;

            // Delay is 230 ms when isDrawerOpen(Gravity.RIGHT) is true and 0 otherwise; the
            // transaction always runs in a posted runnable, even with no delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbar.setTitle(title);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    // Replaces whatever is in home_container and tags the fragment with its
                    // class's canonical name.
                    transaction.replace(R.id.home_container, fragment, fragment.getClass().getCanonicalName());
                    transaction.commit();
                }
            }, duration);
        }
    }

    public void clearToolbarMenu() {
        toolbar.getMenu().clear();
    }

    /**
     * Clears first, so repeated calls do not pile several menus onto the toolbar.
     */
    public void inflateToolbarMenu(int id) {
        clearToolbarMenu();

        toolbar.inflateMenu(id);
    }

    public void setToolbarMenuListener(RtlToolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * While this is non-null, it gets every back press the drawer does not take, and the exit
     * counter is skipped; passing null restores the default handling.
     */
    public void setBackHandler(Callback callback) {
        this.backHandler = callback;
    }

    /**
     * Builds a fresh row view with getView only to pass to performItemClick, which calls the same
     * OnItemClickListener as a tap, including the selection mark and the fragment switch.
     */
    public void selectNavItem(int position) {
        navListView.performItemClick(navListView.getAdapter().getView(position, null, null), position, navListView.getAdapter().getItemId(position));
    }

    /**
     * The splash lasts 3500 ms whether or not the signs request has finished. Errors are ignored,
     * since CompanyActivity fetches the signs itself when the cache is still null.
     */
    public void showSplashAndPrefetch() {
        splashDialog = AppUtils.showLoadingDialog(this, R.layout.dialog_splash);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashDialog.dismiss();

                selectNavItem(0);
            }
        }, 3500);

        WebService.getInstance().loadSigns(new Response.Listener<GetSignsResponseBean>() {
            @Override
            public void onResponse(GetSignsResponseBean response) {
                OCCCApplication.getInstance().setSignsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        // The drawer check comes first, so backHandler is never called while the drawer is open.
        if (backHandler != null) {
            backHandler.perform();

            return;
        }

        // The first press with the counter at 0 raises it to 1 and shows a toast; the next press
        // finds 1, resets the counter, sets enabled and finishes. Any showFragment in between
        // resets the counter to 0.
        if (OCCCApplication.getInstance().getCounter() == 0) {
            OCCCApplication.getInstance().incrementCounter();

            AppUtils.showToastRes(this, R.string.exit_confirm, false);

            return;
        }

        OCCCApplication.getInstance().resetCounter();

        OCCCApplication.getInstance().enabled = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the fragment's callback so this activity does not keep it, and drops the
        // splash and any switch still pending so they do not run on a destroyed activity.
        backHandler = null;
        handler.removeCallbacksAndMessages(null);
        // splashDialog is always set by this point, because showSplashAndPrefetch runs at the
        // start of onCreate.
        splashDialog.dismiss();

        super.onDestroy();
    }
}
