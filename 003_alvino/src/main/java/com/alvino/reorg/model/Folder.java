package com.alvino.reorg.model;

/**
 * Description: an entry that holds other entries
 */
public class Folder extends XmlEntry {
}
