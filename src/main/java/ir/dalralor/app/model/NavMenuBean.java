/*
 * Navigation menu item with an id, title, logo_id and a selected flag. Only the flag can change
 * after construction, and AppUtils.markSelected compares ids to decide which items carry it.
 */
package ir.dalralor.app.model;

public class NavMenuBean {

    private String title;
    private int logo_id;
    private int id;
    private boolean selected;

    /**
     * Items built without an explicit flag start unselected.
     */
    public NavMenuBean(int id, String title, int logo_id) {
        this.id = id;
        this.title = title;
        this.logo_id = logo_id;
        this.selected = false;
    }

    public NavMenuBean(int id, String title, boolean selected, int logo_id) {
        this.id = id;
        this.title = title;
        this.selected = selected;
        this.logo_id = logo_id;
    }

    public int getId() {
        return id;
    }

    public int getLogo_id() {
        return logo_id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        selected = select;
    }
}
