package com.alvino.servermanager.ids11.dbspace.ui;

/**
 * Marks the package constructor of the dbspace list renderer.
 */
final class AccessTag {
}
