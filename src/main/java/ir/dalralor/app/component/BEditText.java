/*
 * Compound input field: a RelativeLayout that, after its XML is inflated, inflates an extra layout
 * into itself holding a TextInputLayout, a TextInputEditText, a line image and a logo image. Its
 * setters and getText forward to those children. The child fields are only assigned in
 * onFinishInflate, which the framework calls when the view is inflated from XML, so the setters
 * need that to have run first. Tapping the container focuses the field and forces the soft
 * keyboard open.
 */
package ir.dalralor.app.component;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.dalralor.app.OCCCApplication;
import ir.dalralor.app.R;
import ir.dalralor.app.network.TypefaceSpan;

public class BEditText extends RelativeLayout {

    /**
     * Kept so onFinishInflate can build a LayoutInflater from the same context the view was
     * created with.
     */
    protected Context context;

    protected TextInputEditText inputEditText;
    protected ImageView lineView;
    protected TextInputLayout inputLayout;
    protected ImageView logoView;

    protected boolean humanReadable;
    protected boolean loading;

    public BEditText(Context context) {
        super(context);
        this.context = context;
    }

    public BEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true the returned view is this layout itself, so the findViewById
        // calls below search the children just added.
        View inflated = LayoutInflater.from(context).inflate(R.layout.component_edittext, this, true);
        inputLayout = (TextInputLayout) inflated.findViewById(R.id.text_input);
        inputEditText = (TextInputEditText) inflated.findViewById(R.id.edittext);
        // In the layout editor preview the application singleton is not consulted, so default
        // typefaces are shown there.
        if (!isInEditMode()) {
            inputEditText.setTypeface(OCCCApplication.getInstance().getNormalTypeface());
            inputLayout.setTypeface(OCCCApplication.getInstance().getNormalTypeface());
        }
        lineView = (ImageView) inflated.findViewById(R.id.line);
        logoView = (ImageView) inflated.findViewById(R.id.logo);
        loading = false;

        // A click anywhere on the container, not just on the text field, moves focus to the field
        // and raises the keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
    }

    public void showKeyboard() {
        inputEditText.requestFocus();
        // toggleSoftInput switches the keyboard's state rather than only showing it, and
        // SHOW_FORCED keeps it up until it is hidden explicitly.
        OCCCApplication.getInstance().getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void setError(String text) {
        // The message is wrapped in a red font tag, Html.fromHtml turns it into a colored Spanned,
        // and the TypefaceSpan then spans from index 0 to the full length.
        SpannableString error = new SpannableString(Html.fromHtml("<font color='red'>" + text + "</font>"));
        error.setSpan(new TypefaceSpan(), 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditText.setError(error);
        // Focus is requested so the field's error popup is shown straight away.
        inputEditText.requestFocus();
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setHint(String hint) {
        inputLayout.setHint(hint);
    }

    public void setHumanReadable(boolean humanReadable) {
        this.humanReadable = humanReadable;
    }

    public void setInputType(int flags) {
        inputEditText.setInputType(flags);
    }

    public void setLines(int lines) {
        inputEditText.setLines(lines);
    }

    public void setLogo(int id) {
        logoView.setImageResource(id);
    }

    public void setLogoOnClickListener(OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public void setMax(int length) {
        // Replaces any filters already on the field with this single length filter; for example
        // setMax(10) keeps at most 10 characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        inputEditText.setFilters(FilterArray);
    }

    /**
     * The index must lie within the current text length, or the EditText throws an
     * IndexOutOfBoundsException.
     */
    public void setSelection(int length) {
        inputEditText.setSelection(length);
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

}
