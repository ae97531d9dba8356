/*
 * Text view that, on each of its three constructors, replaces its typeface with the normal
 * typeface held by the application singleton, except when drawn in the layout editor, where that
 * singleton is not consulted.
 */
package ir.dalralor.app.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.dalralor.app.OCCCApplication;

public class BTextView extends AppCompatTextView {

    public BTextView(Context context) {
        super(context);
        applyRegularFont();
    }

    public BTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRegularFont();
    }

    public BTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRegularFont();
    }

    private void applyRegularFont() {
        if (!isInEditMode())
            setTypeface(OCCCApplication.getInstance().getNormalTypeface());
    }

}
