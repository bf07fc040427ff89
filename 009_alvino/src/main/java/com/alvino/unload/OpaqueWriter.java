package com.alvino.unload;

/** Writes an opaque or distinct column. */
class OpaqueWriter extends GenericWriter {
}
