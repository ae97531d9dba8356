/*
 * Response shape holding a list of SignBean items.
 */
package ir.dalralor.app.model;

import java.util.List;

public class GetSignsResponseBean {
    public List<SignBean> signs;
}
