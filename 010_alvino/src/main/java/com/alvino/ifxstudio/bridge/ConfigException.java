/*
 * Checked exception with no members of its own beyond those of Exception.
 */
package com.alvino.ifxstudio.bridge;

public class ConfigException extends Exception
{
}
