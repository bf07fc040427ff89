package com.alvino.servermanager;

/**
 * Marks the package constructors that the table statistics library calls on its models.
 */
final class AccessTag {
}
