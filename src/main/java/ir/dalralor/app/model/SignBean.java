/*
 * Sign record wrapping one EntryBean; it is the element type of GetSignsResponseBean.
 */
package ir.dalralor.app.model;

public class SignBean {
    public EntryBean entry;
}
