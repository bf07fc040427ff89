/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvino.deploymentmanager;

public class Placeholder {
}
