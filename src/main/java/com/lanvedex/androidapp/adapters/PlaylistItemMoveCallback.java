/*
 * Drives drag-to-reorder of a RecyclerView list through ItemTouchHelper. Dragging is vertical only
 * and must be started from code, because long-press drag and swipe are both off. Each move step is
 * passed on to the ItemTouchHelperAdapter. When the dragged view is released, the
 * OnStopDragListener receives the last target position plus one.
 */
package com.lanvedex.androidapp.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PlaylistItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * First source position seen in a drag; it is only assigned while it still holds -1.
     */
    int dragFrom = -1;
    int dragTo = -1;
    OnStopDragListener onStopDragListener;

    public PlaylistItemMoveCallback(ItemTouchHelperAdapter adapter, OnStopDragListener listener) {
        mAdapter = adapter;
        this.onStopDragListener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        int from_position = source.getAdapterPosition();
        int to_position = target.getAdapterPosition();
        if (dragFrom == -1) {
            dragFrom = from_position;
        }

        // Overwritten on every step, so clearView sees where the item ended up.
        dragTo = to_position;

        mAdapter.onItemMove(from_position, to_position);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (onStopDragListener != null) {
            // Reports one past the final target, so an item dropped at position 3 gives 4; with no
            // move at all dragTo is still -1 and 0 is sent.
            this.onStopDragListener.onStopDrag(dragTo + 1);
        }
        dragFrom = -1;
        dragTo = -1;
    }

    public interface ItemTouchHelperAdapter {

        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }


    public interface OnStopDragListener {
        void onStopDrag(int postion);
    }

    public interface OnStartDragListener {

        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

}
