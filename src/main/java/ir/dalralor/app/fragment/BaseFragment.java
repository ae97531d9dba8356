/*
 * Base for the app's screens that forwards toolbar menu, fragment navigation and back-handling
 * calls to the hosting MainActivity, so subclasses set these up from onCreateView without touching
 * the activity directly.
 */
package ir.dalralor.app.fragment;

import android.support.v4.app.Fragment;

import com.alirezaafkar.toolbar.RtlToolbar;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.callback.Callback;

public abstract class BaseFragment extends Fragment {

    /**
     * Each method casts getActivity() to MainActivity, so the fragment must be attached to a
     * MainActivity when called; a detached fragment gets null and a NullPointerException.
     */
    public void clearToolbarMenu(){
        ((MainActivity) getActivity()).clearToolbarMenu();
    }

    public void inflateToolbarMenu(int menuId){
        ((MainActivity) getActivity()).inflateToolbarMenu(menuId);
    }

    public void showFragment(Fragment fragment, String title){
        ((MainActivity) getActivity()).showFragment(fragment, title);
    }

    public void setMenuItemListener(RtlToolbar.OnMenuItemClickListener menuItemListener){
        ((MainActivity) getActivity()).setToolbarMenuListener(menuItemListener);
    }

    public void setBackHandler(Callback callback){
        ((MainActivity) getActivity()).setBackHandler(callback);
    }
}
