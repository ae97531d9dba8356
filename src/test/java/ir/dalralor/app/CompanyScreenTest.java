/*
 * Robolectric tests of CompanyActivity against the catalog's stub data. They cover the texts, the
 * type's colour and icon, link and phone rows that start view and dial intents, and rows hidden
 * when empty. They also cover the nine service icons coloured or greyed by the company's signs,
 * and slot filling when the sign list grows. Each test reaches the screen through open. It walks
 * Home, the menu and two lists, then builds the activity from the intent that the last tap
 * started.
 */
package ir.dalralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.dalralor.app.activity.CompanyActivity;
import ir.dalralor.app.activity.MainActivity;
import ir.dalralor.app.fragment.CompaniesFragment;
import ir.dalralor.app.model.SignBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyScreenTest {

    /**
     * Slot ids in order, so index i shows sign i + 1; the loop below and the service_9 check rely
     * on this order.
     */
    private static final int[] SERVICES = {R.id.service_1, R.id.service_2, R.id.service_3, R.id.service_4,
            R.id.service_5, R.id.service_6, R.id.service_7, R.id.service_8, R.id.service_9};

    /** Opens company row of SaaS's first category (Email and collaboration) as a tap does. */
    private static CompanyActivity open(int row) {
        MainActivity main = AppHost.launch();
        // Menu item 1 is the SaaS category list, and row 0 is its first category.
        AppHost.select(main, 1);
        AppHost.tap(AppHost.rows(main), 0);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompaniesFragment);
        // A company tap starts an activity instead of switching fragments, and Robolectric does
        // not launch it. The started intent is therefore taken from the shadow and used to build
        // CompanyActivity.
        AppHost.tap(AppHost.rows(main), row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
    }

    private static String text(CompanyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCompanyItsTypeAndContactRows() {
        CompanyActivity activity = open(0);
        assertEquals("Abrak Mail", text(activity, R.id.title));
        assertEquals("ایمیل سازمانی ابری", text(activity, R.id.desc));
        assertEquals("ایمیل، تقویم و اسناد مشترک برای تیم‌ها.", text(activity, R.id.desc2));
        assertEquals("ایمیل و همکاری", text(activity, R.id.daste1_tv));
        assertEquals(activity.getString(R.string.saas3), text(activity, R.id.daste2_tv));
        // For this SaaS company, the title takes color6 and the type icon is the saas drawable.
        int green = ContextCompat.getColor(activity, R.color.color6);
        assertEquals(green, ((TextView) activity.findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(R.drawable.saas, shadowOf(((ImageView) activity.findViewById(R.id.daste2_iv)).getDrawable()).getCreatedFromResId());

        // getNextStartedActivity returns each started intent once, so every tap is read back
        // before the next one.
        activity.findViewById(R.id.url).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://mail.abrak.example", browser.getDataString());
        activity.findViewById(R.id.phone).performClick();
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:02112345678", dialer.getDataString());

        // On this screen the toolbar's navigation button finishes the activity.
        AppHost.navigationButton(activity).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidesEmptyRowsAndKeepsAGivenScheme() {
        // Row 1's company has no phone, so that row is gone; its URL already has https and is sent
        // unchanged.
        CompanyActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.url).getVisibility());
        activity.findViewById(R.id.url).performClick();
        assertEquals("https://docs.hamkar.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void colorsTheCompanysServicesAndGreysTheOthers() {
        CompanyActivity activity = open(0);
        // Icons load through Picasso off the main thread, so the pixels can only be read once
        // every slot holds a BitmapDrawable.
        AppHost.waitFor(() -> {
            for (int id : SERVICES) {
                if (!(((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        // Abrak Mail's cat_sign is "1, 5,8".
        for (int i = 0; i < SERVICES.length; i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(SERVICES[i])).getDrawable()).getBitmap();
            // Reads the centre pixel; an icon greyed by ImageTransformation has equal channels,
            // for example (119, 119, 119).
            int pixel = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
            boolean grey = Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
            // Signs 1, 5 and 8 sit at indexes 0, 4 and 7 and stay coloured, and every other slot
            // must be grey.
            assertEquals("sign " + (i + 1), i != 0 && i != 4 && i != 7, grey);
        }

        // Tapping a service icon opens a dialog titled with that service's name.
        activity.findViewById(R.id.service_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("فضای ذخیره‌سازی", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void fillsTheNineSlotsWhenMoreSignsArrive() {
        CompanyActivity first = open(0);
        // The application fetches the signs on its own, so the test waits for the list before
        // changing it.
        AppHost.waitFor(() -> OCCCApplication.getInstance().getSignsResponse() != null);
        List<SignBean> signs = OCCCApplication.getInstance().getSignsResponse().signs;
        // Duplicating the first sign makes ten. A second activity built from the same intent then
        // lays out the slots against the longer list.
        signs.add(signs.get(0));
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class, first.getIntent()).setup().get();
        // Slot 9 takes the ninth sign's entry as its tag, so slots follow list position and stop
        // at nine.
        assertEquals(signs.get(8).entry, activity.findViewById(R.id.service_9).getTag());
    }
}
