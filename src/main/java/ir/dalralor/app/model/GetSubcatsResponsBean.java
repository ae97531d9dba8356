/*
 * Response shape holding a list of categories, each a CategoryBean.
 */
package ir.dalralor.app.model;

import java.util.List;

public class GetSubcatsResponsBean {

    public List<CategoryBean> categories;

    public GetSubcatsResponsBean() {
    }

}
