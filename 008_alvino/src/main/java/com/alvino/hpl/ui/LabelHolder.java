package com.alvino.hpl.ui;

/**
 *  Empty class with no members.
 */

class LabelHolder
{
}
