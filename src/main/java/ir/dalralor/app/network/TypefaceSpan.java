/*
 * Span that draws and measures text with the application's normal typeface, fetched once when the
 * span is built, and turns on subpixel text positioning. It sets the typeface in both
 * updateDrawState and updateMeasureState, which keeps the measured width in step with the drawn
 * glyphs.
 */
package ir.dalralor.app.network;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import ir.dalralor.app.OCCCApplication;

public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public TypefaceSpan() {
        if (typeface == null) {
            typeface = OCCCApplication.getInstance().getNormalTypeface();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
