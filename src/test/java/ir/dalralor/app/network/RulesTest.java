/*
 * Robolectric tests that check app rules through the real classes: how a search result's
 * cat_service_id picks its row background and the type passed to the next screen, that model beans
 * survive a Parcel, that a JSON body of the wrong shape becomes an error, how
 * AppUtils.markSelected picks items, that the application's crash handler passes crashes on, and
 * how CircularProgress reads and applies its settings. The tests share no state. The one exception
 * is the crash test, which swaps the process-wide default uncaught exception handler and puts the
 * old one back in a finally block.
 */
package ir.dalralor.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ir.dalralor.app.AppHost;
import ir.dalralor.app.R;
import ir.dalralor.app.activity.SearchActivity;
import ir.dalralor.app.component.CircularProgress;
import ir.dalralor.app.model.CompanyBean;
import ir.dalralor.app.model.CompanyWrapBean;
import ir.dalralor.app.model.GetSignsResponseBean;
import ir.dalralor.app.model.ImageBean;
import ir.dalralor.app.model.NavMenuBean;
import ir.dalralor.app.model.TermBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theTypeComesFromCatServiceIdInRowsAndInTheCompanyScreen() {
        SearchActivity activity = AppHost.openSearch();
        AppHost.search(activity, "a");
        ListView results = AppHost.rows(activity);
        assertEquals(8, results.getCount());
        for (int i = 0; i < results.getCount(); i++) {
            String id = ((CompanyWrapBean) results.getItemAtPosition(i)).company.cat_service_id;
            // The id's position in this list picks both the expected background and the expected
            // type. For example, "10" gives index 2, which expects list_narmafzarhayeabri and
            // "SAAS". An id not in the list gives -1, and the array lookup then throws instead of
            // failing an assertion.
            int index = Arrays.asList("11", "12", "10", "13").indexOf(id);
            // A null convertView makes the adapter build a fresh row, so no recycled row's
            // background can leak in.
            View row = results.getAdapter().getView(i, null, results);
            int[] backgrounds = {R.drawable.list_zirsakhthayeabri, R.drawable.list_sakohayeabri,
                    R.drawable.list_narmafzarhayeabri, R.drawable.list_mahsoolatrahkarha};
            // The id is the assertion message, so a failure names the row's service id.
            assertEquals(id, backgrounds[index], AppHost.background(row));
            AppHost.tap(results, i);
            // Each tap queues one started intent, and this call takes it off the queue, so every
            // pass of the loop checks only its own tap.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(id, new String[]{"IAAS", "PAAS", "SAAS", "SOLUTION"}[index], intent.getStringExtra("type"));
        }
    }

    private static <T> T roundTrip(Parcelable bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so the parcel is rewound before
        // reading.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsSurviveAParcel() {
        // Every field gets a distinct value, so a write and read order that doesn't match shows up
        // as swapped values.
        CompanyBean company = new CompanyBean();
        company.title = "t";
        company.service_text = "s";
        company.website = "w";
        company.telephone = "p";
        company.cat_service = "cs";
        company.cat_sign = "1,2";
        company.description = "d";
        company.cat_service_id = "10";
        company.cat_service_name = "n";
        company.cat_service_image = "ci";
        company.parent_cat_term_id = "101";
        company.parent_cat_term_name = "pn";
        company.parent_cat_term_image = "pi";
        company.image = new ImageBean("logo");
        CompanyBean read = roundTrip(company, CompanyBean.CREATOR);
        // Comparing two lists reports all fields in one failure message.
        assertEquals(Arrays.asList("t", "s", "w", "p", "cs", "1,2", "d", "10", "n", "ci", "101", "pn", "pi", "logo"),
                Arrays.asList(read.title, read.service_text, read.website, read.telephone, read.cat_service, read.cat_sign,
                        read.description, read.cat_service_id, read.cat_service_name, read.cat_service_image,
                        read.parent_cat_term_id, read.parent_cat_term_name, read.parent_cat_term_image, read.image.src));

        TermBean readTerm = roundTrip(new TermBean("name", new ImageBean("icon")), TermBean.CREATOR);
        // The term is built without an id, and the round trip must keep it null.
        assertNull(readTerm.id);
        assertEquals("name", readTerm.name);
        assertEquals("icon", readTerm.image.src);
    }

    @Test
    public void jsonThatDoesNotParseGivesAnError() {
        JsonRequest<GetSignsResponseBean> request = new JsonRequest<>(0, AppHost.catalog().api() + "signs", GetSignsResponseBean.class, null, null, false);
        // The body is well-formed JSON whose "signs" value is a number, and the test expects that
        // shape to be rejected.
        Response<GetSignsResponseBean> response = request.parseNetworkResponse(
                new NetworkResponse("{\"signs\": 7}".getBytes(StandardCharsets.UTF_8)));
        assertFalse(response.isSuccess());
        // The error must keep the underlying exception as its cause.
        assertTrue(response.error.getCause() != null);
    }

    @Test
    public void markSelectedSelectsEveryItemWithTheIdAndClearsTheRest() {
        ArrayList<NavMenuBean> menu = new ArrayList<>();
        // Only the first item starts selected. The two items with id 1 have different titles.
        menu.add(new NavMenuBean(0, "a", true, 0));
        menu.add(new NavMenuBean(1, "b", 0));
        menu.add(new NavMenuBean(1, "c", 0));
        // The bean passed in shares only its id with the items, so the test shows that matching
        // goes by id, not by identity or title.
        AppUtils.markSelected(menu, new NavMenuBean(1, "x", 0));
        assertEquals(Arrays.asList(false, true, true),
                Arrays.asList(menu.get(0).isSelected(), menu.get(1).isSelected(), menu.get(2).isSelected()));
    }

    @Test
    public void theCrashHandlerHandsCrashesOnToTheOneBeforeIt() {
        // A one-element array lets the lambda record the throwable.
        Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is installed before onCreate, so the application's handler finds it as the
        // handler already in place.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen[0] = e);
        try {
            RuntimeEnvironment.getApplication().onCreate();
            RuntimeException crash = new RuntimeException("crash");
            // The handler is called directly instead of by throwing, so the test thread is not
            // killed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // assertSame requires the very same exception, not a wrapped one.
            assertSame(crash, seen[0]);
        } finally {
            // Restoring the saved handler keeps the process-wide change from reaching other tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void circularProgressReadsItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpb_indeterminate, "false")
                .addAttribute(R.attr.cpb_max, "50")
                .addAttribute(R.attr.cpb_size, "small")
                .build();
        CircularProgress progress = new CircularProgress(RuntimeEnvironment.getApplication(), attrs);
        progress.setProgress(30);
        // With max 50, the value 30 is accepted but 60 is over the max. The next assertion expects
        // 60 to be ignored, not clamped, so progress stays 30.
        progress.setProgress(60);
        assertEquals(50, progress.getMax());
        assertEquals(30, progress.getProgress());
        // An AT_MOST limit of 1000 lets the view choose its own size, which must be the small size
        // read from the attributes.
        progress.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.circular_progress_small_size),
                progress.getMeasuredWidth());
    }

    @Test
    public void circularProgressDrawsTheModeAndColorSetLater() {
        CircularProgress progress = new CircularProgress(RuntimeEnvironment.getApplication());
        progress.setIndeterminate(false);
        progress.setColor(Color.RED);
        // A Canvas with no bitmap is enough here, because Robolectric's shadow records each arc
        // drawn.
        Canvas canvas = new Canvas();
        progress.draw(canvas);
        // The first drawn arc must sweep exactly 20 degrees (delta 0) once indeterminate mode is
        // turned off after construction.
        assertEquals(20, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0);
        // The arc's paint must carry the color set after construction.
        assertEquals(Color.RED, shadowOf(canvas).getDrawnArc(0).paint.getColor());
    }
}
