/*
 * Setters collect the items and styling. Each call to show then builds a new LinearLayout of
 * TextView rows and wraps it in a focusable PopupWindow placed below the anchor, so settings
 * changed after show take effect only at the next show. A row's click dismisses the popup held in
 * the popup field, then passes that row's item to the listener.
 */
package menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of SearchMenuItems shown below an anchor view. A tap on an item closes the popup
 * and tells the listener.
 */
public class SearchMenu {

    public interface SearchMenuListener {
        void onItemClick(SearchMenuItem item);
    }

    private final Context context;
    private final int orientation;
    private final List<SearchMenuItem> items = new ArrayList<>();
    private boolean hasDividers;
    private int highlightColor;
    private int backgroundColor;
    private int textColor;
    private SearchMenuListener listener;
    /**
     * Assigned at the end of show. Row click handlers read it only when tapped, and by then it has
     * been set.
     */
    private PopupWindow popup;

    /**
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     */
    public SearchMenu(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void addItem(SearchMenuItem item) {
        items.add(item);
    }

    public void setHasDividers(boolean hasDividers) {
        this.hasDividers = hasDividers;
    }

    /**
     * The background of a pressed item.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnItemClickListener(SearchMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        list.setBackgroundColor(backgroundColor);
        if (hasDividers) {
            // Dividers use the text color and are drawn only between rows, not at the ends.
            list.setDividerDrawable(new ColorDrawable(textColor));
            list.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // 12 dp converted to pixels with the screen density, for example 24 px at density 2.0. It
        // is used both for row padding and for the gap beside the icon.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final SearchMenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(textColor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            // Places the icon on the left at its intrinsic size; a resource id of 0 shows no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(highlightColor));
            // The empty state set matches every state, and StateListDrawable uses the first match.
            // This entry must therefore come after the pressed entry, or it would also win for
            // pressed rows.
            background.addState(new int[0], new ColorDrawable(backgroundColor));
            row.setBackground(background);
            row.setOnClickListener(v -> {
                // Closes the popup before calling the listener; if the listener is null at tap
                // time, the call is skipped.
                popup.dismiss();
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
            list.addView(row);
        }
        // WRAP_CONTENT sizes the popup to its rows, and the final true makes it focusable, so it
        // receives key events such as back.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popup.showAsDropDown(anchor);
    }
}
