package drag;

/**
 * Implemented by a ViewHolder that wants to show when ItemTouchCallback picks it up and drops it.
 */
public interface ItemCallbacks {
    void onItemSelected();

    void onItemClear();
}
