/*
 * Text view that, on each of its three constructors, replaces its typeface with the bold typeface
 * held by the application singleton, except when drawn in the layout editor, where that singleton
 * is not consulted.
 */
package ir.dalralor.app.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.dalralor.app.OCCCApplication;

public class BBoldTextView extends AppCompatTextView {

    public BBoldTextView(Context context) {
        super(context);
        applyBoldFont();
    }

    public BBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont();
    }

    public BBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBoldFont();
    }

    private void applyBoldFont() {
        if (!isInEditMode())
            setTypeface(OCCCApplication.getInstance().getBoldTypeface());
    }

}
