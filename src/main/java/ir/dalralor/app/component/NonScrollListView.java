package ir.dalralor.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of all its rows, for placing inside a scrolling parent.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all rows are laid out and the list never scrolls
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so >> 2 keeps the size within range.
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Storing the height in the layout params requires them to be set already.
        getLayoutParams().height = getMeasuredHeight();
    }

}
