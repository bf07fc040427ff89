package com.alvino.ae.externaltables;

/**
 * The owner of {@code DatabaseObjectRenderer}, the list of database objects that the renderer serves. The
 * renderer calls none of its members; nothing implements it and nothing creates the renderer.
 */
interface CellRendererOwner
{
}
