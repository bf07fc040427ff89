package com.alvino.unload;

/** Writes an interval or a datetime starting at the hour, as its literal. */
class IntervalWriter extends GenericWriter {
}
