package com.alvino.common;

/**
 * An entry of the list that a row's detail dialog holds; the dialog calls no
 * member of it.
 */
public class Item {
}
