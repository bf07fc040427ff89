package com.alvino.hpl.ui;

/**
 *  Empty tag type used by the package-level constructor of
 *  {@link ModelComboEditor}.
 */

class ValueHolder
{
}
