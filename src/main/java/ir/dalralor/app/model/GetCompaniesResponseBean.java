/*
 * Response shape whose companies list holds CompanyWrapBean items.
 */
package ir.dalralor.app.model;

import java.util.List;

public class GetCompaniesResponseBean {
    public List<CompanyWrapBean> companies;
}
