/*
 * Declares an empty public class with no members.
 */
package com.alvino.ifxstudio.dbtools;

public class ReservedMarker
{
}
