/*
 * Public type that adds no members to the ConfigFlags class it extends.
 */
package com.alvino.dbdiff;

public class DiffTextArea extends com.alvino.jedit.ConfigFlags
{
}
