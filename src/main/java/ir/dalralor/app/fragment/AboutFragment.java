/*
 * Builds the about screen: it inflates its layout, writes the app name and a formatted version
 * line into one text view, and leaves the toolbar without menu items.
 */
package ir.dalralor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.dalralor.app.OCCCApplication;
import ir.dalralor.app.R;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        TextView aboutView = (TextView) v.findViewById(R.id.about);
        // Name and version go on two lines, and the version string resource takes the running
        // app's version as its format argument.
        aboutView.setText(getString(R.string.app_name) + "\n"
                + getString(R.string.version, OCCCApplication.getInstance().getAppVersion()));

        clearToolbarMenu();
        setBackHandler(null);

        return v;
    }
}
