package net.dalveria.basCtrl;

/**
 * Receives the star count a StartBar was set to, with the reqCode given to its setup.
 */
public interface StartBarListener {
	void onStarSelected(int starIndex, int resultCode);
}
