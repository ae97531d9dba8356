/*
 * Single-method hook that callers run as a deferred action, such as a back handler.
 */
package ir.dalralor.app.callback;

public interface Callback {
    void perform();
}
