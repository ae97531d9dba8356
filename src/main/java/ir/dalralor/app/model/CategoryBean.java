/*
 * Category entry from a response, holding one TermBean.
 */
package ir.dalralor.app.model;

public class CategoryBean {
    public TermBean term;

    public CategoryBean() {
    }
}
