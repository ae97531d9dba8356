/*
 * Entry with id, name and image, carried inside a SignBean.
 */
package ir.dalralor.app.model;

public class EntryBean {
    public String id;
    public String name;
    public ImageBean image;
}
