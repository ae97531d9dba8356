/*
 * Wrapper whose single field holds one CompanyBean per list item.
 */
package ir.dalralor.app.model;

public class CompanyWrapBean {
    public CompanyBean company;
}
