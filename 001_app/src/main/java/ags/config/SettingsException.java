/*
 * A checked exception that adds no members of its own to Exception.
 */
package ags.config;

class SettingsException extends Exception {
}
