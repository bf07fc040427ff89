/*
 * Declares an empty, package-private final class with no members.
 */
package com.alvino.ifxstudio.bridge;

final class ExtensionConstants {
}
