/*
 * Static UI and logging helpers shared across screens: a centered dialog, a full-screen loading
 * dialog, keyboard hiding, custom toasts, text sharing through a chooser, chunked logging and menu
 * selection. The toast helpers post their work to the UI thread, so they can be called from any
 * thread. Both toast helpers do nothing when given a null activity.
 */
package ir.dalralor.app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import ir.dalralor.app.OCCCApplication;
import ir.dalralor.app.R;
import ir.dalralor.app.model.NavMenuBean;

import java.security.SecureRandom;
import java.util.ArrayList;

public class AppUtils {

    public static SecureRandom random = new SecureRandom();

    /**
     * Shows a cancellable dialog that also closes on an outside touch, then sizes its window to
     * wrap its content and centers it. The dialog is already showing when it is returned.
     */
    public static Dialog showDialog(Context context, int layoutId) {
        assert context != null;

        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(layoutId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow(); // Setup dialog window properties
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Loading variant themed with Theme_Dialog_Loading, whose window is stretched to match the
     * parent in both directions. Unlike showDialog, it never calls setCanceledOnTouchOutside.
     */
    public static Dialog showLoadingDialog(Context context, int layoutId) {
        assert context != null;

        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Loading);
        dialog.setContentView(layoutId);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow(); // Setup dialog window properties
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        return dialog;
    }

    public static void hideKeyboard(Activity activity) {
        // Falls back to a new View when nothing has focus, so the call below never gets a null
        // view.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        OCCCApplication.getInstance().getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Resolves the string resource and hands off to showToast. The null check returns before
     * getString could be called on a null activity.
     */
    public static void showToastRes(final Activity activity, int resId, final boolean longToast) {
        if (activity == null) {
            return;
        }
        showToast(activity, activity.getString(resId), longToast);
    }

    public static void showToast(final Activity activity, final String text, final boolean longToast) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflates with a null parent because a toast view has no container. A missing
                // layout or text view ends the call without showing a toast.
                View layout = LayoutInflater.from(activity).inflate(R.layout.component_toast, null); // Custom toast layout.
                if (layout == null)
                    return;
                TextView toastTextView = (TextView) layout.findViewById(R.id.toast_text);
                if (toastTextView == null) {
                    return;
                }
                // longToast picks both the background here and LENGTH_LONG below. False gives
                // background_rect2 and LENGTH_SHORT.
                if (longToast) {
                    //noinspection deprecation
                    toastTextView.setBackground(activity.getResources().getDrawable(R.drawable.background_rect3));
                } else {
                    //noinspection deprecation
                    toastTextView.setBackground(activity.getResources().getDrawable(R.drawable.background_rect2));
                }
                toastTextView.setText(text);

                Toast toast = new Toast(activity);
                toast.setView(layout);
                if (longToast)
                    toast.setDuration(Toast.LENGTH_LONG);
                else
                    toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0); // initialize toast at the center of the screen.
                toast.show();
            }
        });
    }

    /**
     * Opens a chooser titled with the share string for apps that accept plain text, passing the
     * subject and body as extras.
     */
    public static void shareText(Context context, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }

    /**
     * Largest piece of text passed to a single Log call by logLong.
     */
    private final static int CHUNK_SIZE = 4000;
    private final static String TAG = "post";

    public static void logLong(String message) {
        if (message != null) {
            // Logs in pieces of CHUNK_SIZE at error level under the post tag. The last piece runs
            // past the end of the string, so substring throws and the catch logs the remainder
            // instead. For 9000 characters, repeat is 3 and remain is 1000, so it logs 0-4000,
            // then 4000-8000, then 8000-9000.
            int repeat = (message.length() / CHUNK_SIZE) + 1;
            int remain = message.length() % CHUNK_SIZE;
            for (int i = 0; i < repeat; i++) {
                try {
                    Log.e(TAG, message.substring(i * CHUNK_SIZE, (i + 1) * CHUNK_SIZE));
                } catch (Exception e) {
                    Log.e(TAG, message.substring(i * CHUNK_SIZE, i * CHUNK_SIZE + remain));
                }
            }
        }
    }

    /**
     * Prints the stack trace to standard error rather than through Log.
     */
    public static void logException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * item must not be null. Every bean whose id equals item's id is selected, and all others
     * are cleared, so duplicate ids all end up selected.
     */
    public static void markSelected(ArrayList<NavMenuBean> menu, NavMenuBean item) {
        for (NavMenuBean bean : menu) {
            bean.setSelected(bean.getId() == item.getId());
        }
    }
}
