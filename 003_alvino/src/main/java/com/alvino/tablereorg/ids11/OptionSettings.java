package com.alvino.tablereorg.ids11;

/**
 * The settings row of an options panel: each option is set under its name.
 * Nothing in the program implements it.
 */
interface OptionSettings {

	void set(String name, Object value);
}
