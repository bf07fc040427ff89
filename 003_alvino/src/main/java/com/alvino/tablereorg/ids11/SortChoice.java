package com.alvino.tablereorg.ids11;

/**
 * The sort choice of a sort options panel: its mode, and whether it was
 * changed. Nothing in the program implements it.
 */
interface SortChoice {

	void setDirty(boolean dirty);

	void setMode(int mode);
}
