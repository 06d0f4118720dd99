/*
 * An immutable value holding an item's id, title and icon resource id. SearchMenu reads only the
 * title and the icon; it never reads the id.
 */
package menu;

/**
 * An entry of a SearchMenu: its id, title and icon.
 */
public class SearchMenuItem {

    private final int id;
    private final String title;
    private final int iconResId;

    public SearchMenuItem(int id, String title, int iconResId) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
