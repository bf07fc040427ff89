/*
 * Declares a public class with no fields or methods.
 */
package com.alvino.deploymentmanager;

public class DeploymentUtils
{
}
