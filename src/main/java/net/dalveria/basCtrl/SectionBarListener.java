package net.dalveria.basCtrl;

/**
 * Receives the range a SectionBar was set to, with the reqCode given to its setup.
 */
public interface SectionBarListener {
	void onSectionSelected(int startIndex, int endIndex, int resultCode);
}
