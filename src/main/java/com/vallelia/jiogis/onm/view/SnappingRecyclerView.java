/*
 * A RecyclerView with a PagerSnapHelper attached when it is built, so each fling settles with one
 * item snapped. When scrolling goes idle, onScrollStateChanged asks the helper which view it
 * snapped to. It calls the listener only when that view's adapter position differs from the one
 * last reported.
 */
package com.vallelia.jiogis.onm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that snaps one item into place after each scroll and reports the item it snapped to.
 * setOrientation needs a LinearLayoutManager to be set first.
 */
public class SnappingRecyclerView extends RecyclerView {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnItemClickListener listener;
    /**
     * The last position reported to the listener. It stays NO_POSITION until the first report, so
     * the first settled item is always reported.
     */
    private int selectedPosition = NO_POSITION;

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Throws ClassCastException when the layout manager is not a LinearLayoutManager, and
     * NullPointerException when none is set.
     */
    public void setOrientation(Orientation orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(
                orientation == Orientation.HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
    }

    public void setOnViewSelectedListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Once a scroll has settled, tells the listener about the snapped item if it changed.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts; the dragging and settling states fire mid-scroll and would
        // report items that are only passed over.
        if (state != SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View view = snapHelper.findSnapView(getLayoutManager());
        // findSnapView returns null when no child is laid out, for example with an empty adapter,
        // and then nothing is reported.
        int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            listener.onItemClick(view, position);
        }
    }
}
