/*
 * Screen with a single invite text that shares the app name and a description through
 * AppUtils.shareText when tapped.
 */
package ir.dalralor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.dalralor.app.R;
import ir.dalralor.app.network.AppUtils;

public class InviteFragment extends BaseFragment {

    private TextView inviteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_friends, container, false);

        inviteView = (TextView) v.findViewById(R.id.invite);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //share the app
                    AppUtils.shareText(getActivity(), getString(R.string.app_name), getString(R.string.share_desc));
            }
        });

        // Clears the search menu other screens inflate and drops their back handler, since this
        // screen offers neither.
        clearToolbarMenu();
        setBackHandler(null);

        return v;
    }
}
