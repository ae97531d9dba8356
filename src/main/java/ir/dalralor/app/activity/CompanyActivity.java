/*
 * Shows the detail screen for one company, built from the "company", "type" and "term" extras of
 * the launching intent. onCreate binds the views and fills the logo, texts and contact rows,
 * hiding any row whose data is empty. It then colours the title and the second section according
 * to CompanyType. The service slots are filled by loadServiceIcons, which reads the signs list
 * cached in OCCCApplication, so that cache must be set before the method runs. If the cache is
 * still null, onCreate fetches it through WebService.loadSigns, stores it and only then calls
 * loadServiceIcons; a failed fetch leaves the slots unfilled.
 */
package ir.dalralor.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alirezaafkar.toolbar.RtlToolbar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import ir.dalralor.app.OCCCApplication;
import ir.dalralor.app.R;
import ir.dalralor.app.WebService;
import ir.dalralor.app.model.CompanyBean;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.GetSignsResponseBean;
import ir.dalralor.app.model.SignBean;
import ir.dalralor.app.model.TermBean;
import ir.dalralor.app.network.AppUtils;
import ir.dalralor.app.network.ImageTransformation;

public class CompanyActivity extends AppCompatActivity {
    // RTL Toolbar
    private RtlToolbar toolbar;

    // Resource Ids for supporting services
    private int[] serviceViewIds;

    // Application Data
    private CompanyBean company;
    /**
     * Parsed from the "type" extra with Enum.valueOf, so the extra must be the exact name of a
     * constant; a different name throws IllegalArgumentException and a missing one throws
     * NullPointerException.
     */
    private CompanyType companyType;
    /**
     * May be null, and then the whole term section is hidden.
     */
    private TermBean term;

    // Design Components
    private RelativeLayout termLayout;
    private ImageView logoView;
    private ImageView sectionOneImage;
    private ImageView sectionTwoImage;
    private TextView titleView;
    private TextView descriptionView;
    private TextView description2View;
    private TextView sectionOneText;
    private TextView sectionTwoText;
    private TextView phoneText;
    private TextView websiteText;
    private RelativeLayout websiteLayout;
    private RelativeLayout phoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        toolbar = (RtlToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));

        // One view id for each service slot. loadServiceIcons fills these in the order of
        // response.signs; signs past the ninth get no slot.
        serviceViewIds = new int[9];
        serviceViewIds[0] = R.id.service_1;
        serviceViewIds[1] = R.id.service_2;
        serviceViewIds[2] = R.id.service_3;
        serviceViewIds[3] = R.id.service_4;
        serviceViewIds[4] = R.id.service_5;
        serviceViewIds[5] = R.id.service_6;
        serviceViewIds[6] = R.id.service_7;
        serviceViewIds[7] = R.id.service_8;
        serviceViewIds[8] = R.id.service_9;

        termLayout = (RelativeLayout) findViewById(R.id.rel1);
        logoView = (ImageView) findViewById(R.id.logo);
        sectionOneImage = (ImageView) findViewById(R.id.daste1_iv);
        sectionTwoImage = (ImageView) findViewById(R.id.daste2_iv);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.desc);
        description2View = (TextView) findViewById(R.id.desc2);
        sectionOneText = (TextView) findViewById(R.id.daste1_tv);
        sectionTwoText = (TextView) findViewById(R.id.daste2_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        websiteText = (TextView) findViewById(R.id.url_tv);
        websiteLayout = (RelativeLayout) findViewById(R.id.url);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone);

        company = getIntent().getParcelableExtra("company");
        // Callers pass CompanyType.name(), as SearchActivity does, so valueOf gets back the same
        // constant.
        companyType = CompanyType.valueOf(getIntent().getStringExtra("type"));
        term = getIntent().getParcelableExtra("term");

        // Any exception while loading, for example from a null image, is only logged, so the rest
        // of the screen still builds and the logo stays blank.
        try {
            Picasso.get().load(company.image.src).into(logoView);
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        titleView.setText(company.title);
        descriptionView.setText(company.service_text);
        description2View.setText(company.description);

        // contact information
        if (company.website.length() > 0) {
            websiteText.setText(company.website);
            // Only attached when a website exists; otherwise the row is removed from the layout
            // with GONE.
            websiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!company.website.startsWith("http")) {
                        company.website = "http://" + company.website;
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(company.website));
                    startActivity(browserIntent);
                }
            });
        } else {
            websiteLayout.setVisibility(View.GONE);
        }

        if (company.telephone.length() > 0) {
            phoneText.setText(company.telephone);
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "tel:" + company.telephone;
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            });
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        // term details
        if (term != null) {
            // Picasso rejects an empty path, hence the length check; a null image still ends in
            // the catch, where it is only logged.
            try {
                if (term.image.src.length() > 0) {
                    Picasso.get().load(term.image.src).into(sectionOneImage);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            sectionOneText.setText(term.name);
        } else {
            termLayout.setVisibility(View.GONE);
        }

        // Runs after the term branch, so the term section is shown only when term is non-null and
        // parent_cat_term_id is non-empty; either condition alone hides it.
        if (company.parent_cat_term_id.length() == 0) {
            termLayout.setVisibility(View.GONE);
        }

        // company type
        switch (companyType) {
            // Every case sets the same five things: the section image, its tint, the title and
            // description colours, and the section label. With MULTIPLY, each pixel of the
            // drawable is multiplied by the colour, so white areas take the full colour and
            // transparent areas stay transparent.
            case SAAS: {
                sectionTwoImage.setImageResource(R.drawable.saas);
                sectionTwoImage.setColorFilter(ContextCompat.getColor(this, R.color.color6), PorterDuff.Mode.MULTIPLY);
                titleView.setTextColor(getResources().getColor(R.color.color6));
                descriptionView.setTextColor(getResources().getColor(R.color.color6));
                sectionTwoText.setText(getString(R.string.saas3));
                break;
            }
            case PAAS: {
                sectionTwoImage.setImageResource(R.drawable.paas);
                sectionTwoImage.setColorFilter(ContextCompat.getColor(this, R.color.color7), PorterDuff.Mode.MULTIPLY);
                titleView.setTextColor(getResources().getColor(R.color.color7));
                descriptionView.setTextColor(getResources().getColor(R.color.color7));
                sectionTwoText.setText(getString(R.string.paas3));
                break;
            }
            case IAAS: {
                sectionTwoImage.setImageResource(R.drawable.iaas);
                sectionTwoImage.setColorFilter(ContextCompat.getColor(this, R.color.color8), PorterDuff.Mode.MULTIPLY);
                titleView.setTextColor(getResources().getColor(R.color.color8));
                descriptionView.setTextColor(getResources().getColor(R.color.color8));
                sectionTwoText.setText(getString(R.string.iaas3));
                break;
            }
            case SOLUTION: {
                sectionTwoImage.setImageResource(R.drawable.solutions);
                sectionTwoImage.setColorFilter(ContextCompat.getColor(this, R.color.color9), PorterDuff.Mode.MULTIPLY);
                titleView.setTextColor(getResources().getColor(R.color.color9));
                descriptionView.setTextColor(getResources().getColor(R.color.color9));
                sectionTwoText.setText(getString(R.string.solutions3));
                break;
            }
        }

        // mark supporting services
        if (OCCCApplication.getInstance().getSignsResponse() == null) {
            // The cache is empty, for example if the request MainActivity started has not finished
            // yet. The response is stored first, because loadServiceIcons reads it back from
            // OCCCApplication rather than taking it as an argument.
            WebService.getInstance().loadSigns(new Response.Listener<GetSignsResponseBean>() {
                @Override
                public void onResponse(GetSignsResponseBean response) {
                    OCCCApplication.getInstance().setSignsResponse(response);

                    loadServiceIcons();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            loadServiceIcons();
        }

        // Clears the toolbar menu, so this screen shows only the back icon.
        clearMenu();
    }

    /**
     * Walks response.signs in order and gives sign k the view in serviceViewIds[k], up to nine
     * slots. Each slot gets a click handler that opens a dialog with that sign's image and name.
     * Its icon is loaded plainly when the sign's id is listed in company.cat_sign, and through
     * ImageTransformation otherwise. It dereferences the cached response without a null check, so
     * it may only run after the cache is set.
     */
    private void loadServiceIcons() {
        GetSignsResponseBean response = OCCCApplication.getInstance().getSignsResponse();

        // Spaces are removed before splitting, so "3, 7,12" gives ["3", "7", "12"]. An empty
        // cat_sign gives [""], which matches no id, so every sign is then drawn through
        // ImageTransformation.
        String[] cat_sign = company.cat_sign.replace(" ", "").split(",");
        int i = 0;
        for (final SignBean sign : response.signs) {
            // Stops once all nine slots are used. With fewer than nine signs, the remaining slots
            // keep whatever the layout gives them.
            if (i == serviceViewIds.length) {
                break;
            }
            final ImageView serviceView = (ImageView) findViewById(serviceViewIds[i]);
            serviceView.setTag(sign.entry);
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is inflated on each click; sign is final, so each listener
                    // keeps its own sign.
                    Dialog dialog = AppUtils.showDialog(CompanyActivity.this, R.layout.dialog_service);
                    ImageView logoView = (ImageView) dialog.findViewById(R.id.logo);
                    try {
                        Picasso.get().load(sign.entry.image.src).into(logoView);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }

                    TextView titleView = (TextView) dialog.findViewById(R.id.title);
                    titleView.setText(sign.entry.name);
                }
            });

            // check if enabled
            boolean enabled = false;
            for (String id : cat_sign) {
                // The comparison is exact on strings, so "07" does not match an entry "7".
                if (sign.entry.id.equals(id)) {
                    enabled = true;
                    break;
                }
            }

            if (enabled) {
                try {
                    Picasso.get().load(sign.entry.image.src).into(serviceView);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            // The two branches are mutually exclusive, so exactly one load is started for each
            // slot.
            if (!enabled) {
                try {
                    Picasso.get().load(sign.entry.image.src).transform(new ImageTransformation(Picasso.get())).into(serviceView);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            // The counter advances only after a slot is filled, keeping it equal to the number of
            // slots used.
            i++;
        }
    }

    public void clearMenu() {
        toolbar.getMenu().clear();
    }
}
