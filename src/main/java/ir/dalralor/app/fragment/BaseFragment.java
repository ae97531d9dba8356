package ir.dalralor.app.fragment;

import android.support.v4.app.Fragment;

import com.alirezaafkar.toolbar.RtlToolbar;

import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.callback.Callback;

/**
 * Every helper casts getActivity() to MainActivity, so subclasses work only inside MainActivity;
 * any other host throws ClassCastException.
 */
public abstract class BaseFragment extends Fragment {

    public void openNavigation(){
        ((MainActivity) getActivity()).clearToolbarMenu();
    }

    public void selectTab(int tabIndex){
        ((MainActivity) getActivity()).inflateToolbarMenu(tabIndex);
    }

    public void pushFragment(Fragment f, String tag){
        ((MainActivity) getActivity()).showFragment(f, tag);
    }

    public void setMenuItemListener(RtlToolbar.OnMenuItemClickListener menuItemListener){
        ((MainActivity) getActivity()).setToolbarMenuListener(menuItemListener);
    }

    public void setActionListener(Callback callback){
        ((MainActivity) getActivity()).setBackHandler(callback);
    }
}
