/*
 * Home screen with four boxes, one per company type, that pop into view in random order and each
 * jump to a navigation item when tapped. onCreateView wires the clicks, then starts a background
 * thread that every 200 ms picks a random box not yet shown and hands it to animateIn, which posts
 * a scale-up animation to the UI thread. It also installs the search toolbar menu and clears any
 * back handler.
 */
package ir.dalralor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.alirezaafkar.toolbar.RtlToolbar;

import ir.dalralor.app.R;
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    private RelativeLayout paasLayout;
    private RelativeLayout saasLayout;
    private RelativeLayout iaasLayout;
    private RelativeLayout solutionsLayout;

    /**
     * Called from the background thread, so it returns early once the fragment is detached and
     * posts the view changes to the UI thread, where Android requires them.
     */
    public void animateIn(final View v){
        if(getActivity() == null){
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scales x and y from 0 to 1 around the view's center over 400 ms; setFillAfter
                // keeps the full size once the animation ends.
                ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                anim.setFillAfter(true);
                anim.setDuration(400);
                v.setVisibility(View.VISIBLE);
                v.startAnimation(anim);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_home, container, false);

        paasLayout = (RelativeLayout) root.findViewById(R.id.paas);
        saasLayout = (RelativeLayout) root.findViewById(R.id.saas);
        iaasLayout = (RelativeLayout) root.findViewById(R.id.iaas);
        solutionsLayout = (RelativeLayout) root.findViewById(R.id.solutions);

        paasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // The paas box selects navigation item 2, saas 1, iaas 3 and solutions 4.
                mainActivity.selectNavItem(2);
            }
        });

        saasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.selectNavItem(1);
            }
        });

        iaasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.selectNavItem(3);
            }
        });

        solutionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.selectNavItem(4);
            }
        });

        final int[] ids = new int[]{R.id.paas, R.id.saas, R.id.iaas, R.id.solutions};
        // Boxes already picked: their visibility is set later on the UI thread, so it can still
        // read hidden when the next pick comes.
        final ArrayList<View> picked = new ArrayList<>();

        //populate boxes
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The four boxes come up once each in a random order, so the last appears about
                // 800 ms after start, followed by its 400 ms animation.
                for(int id : ids){
                    try {
                        // Interrupting the sleep only prints the trace; the loop goes on to the
                        // next box.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    View v;
                    // Retries random picks until it hits a box that is neither VISIBLE nor picked.
                    // Every box must therefore start hidden in the layout, or the last pass never
                    // finds one and keeps looping.
                    do {
                        // On the last pass only one of the four ids qualifies, so about four draws
                        // are needed on average.
                        int index = AppUtils.random.nextInt(ids.length);
                        v = root.findViewById(ids[index]);
                    } while (v.getVisibility() == View.VISIBLE || picked.contains(v));
                    // picked is only touched by this thread, so the list needs no locking.
                    picked.add(v);
                    animateIn(v);
                }
            }
        }).start();

        inflateToolbarMenu(R.menu.search);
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
        // Null removes a back handler left by a previous screen.
        setBackHandler(null);

        return root;
    }
}
