package ir.dalralor.app;

/**
 * The attribute arrays that custom views read their XML attributes with.
 */
public final class AppStyleables {

    public static final class CircularProgressStyle {
        /**
         * Indices: 0 border width, 1 color, 2 duration, 3 indeterminate, 4 max, 5 size.
         */
        public static final int[] CircularProgress = R.styleable.CircularProgress;
    }
}
