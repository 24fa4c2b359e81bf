package com.solnoro.TbkjBase.widget;

/**
 * SwipeListViewListener
 */
public interface SwipeListViewListener {

    /**
     * Called when open animation changes
     *
     * @param position     Position list item
     * @param toRight      If swap is to right
     */
    public void onOpened(int position, boolean toRight);

    /**
     * Called when close animation changes
     *
     * @param position Position list item
     * @param fromRight If swap is from right
     */
    public void onClosed(int position, boolean fromRight);

    /**
     * Called when there is interaction start and it is from the left side
     *
     * @param position Position list view item
     */
    public void onStartOpen(int position, int action, boolean right);

    /**
     * Called when there is interaction start and it is from the right side
     *
     * @param position Position list view item
     * @param right
     */
    public void onStartClose(int position, boolean right);

    /**
     * Called when the user clicks on the front
     *
     * @param position Position list view item
     */
    public void onClickFrontView(int position);

    /**
     * Called when the user clicks on the back
     *
     * @param position Position list view item
     */
    public void onClickBackView(int position);

    /**
     * Called when dismisses items
     *
     * @param reverseSortedPositions All positions to dismiss
     */
    public void onDismiss(int[] reverseSortedPositions);

    /**
     * Called when the user moves an item
     *
     * @param position Position list view item
     * @param x
     */
    public void onMove(int position, float x);
    /**
     * Called when the list contents change. No position is passed, so the listener treats it as a
     * change to the whole list.
     */
    public void onListChanged();
    /**
     * Asks the listener which swipe mode to use for the row at position. The returned int is the
     * mode code for that row.
     */
    public int onChangeSwipeMode(int position);
}
