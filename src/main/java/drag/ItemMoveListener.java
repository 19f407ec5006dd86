package drag;

/**
 * Implemented by an adapter whose rows ItemTouchCallback reorders; positions are adapter positions.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
