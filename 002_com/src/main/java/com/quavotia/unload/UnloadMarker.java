/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.quavotia.unload;

class UnloadMarker {
}
