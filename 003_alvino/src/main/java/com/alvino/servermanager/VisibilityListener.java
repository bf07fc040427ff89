/*
 * Empty interface with no methods, used only as a type.
 */
package com.alvino.servermanager;

interface VisibilityListener {
}
