package com.alvino.dbdiff;

/**
 * The model that a diff explorer is built for. Nothing in the tree calls a
 * member of it or creates it, so it holds none.
 */
class DiffWorkspace {
}
