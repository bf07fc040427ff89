package com.alvino.projectfolders.api;

/**
 * A project element that points at a file or a web page.
 */
public interface ProjectLink extends ProjectElement {
}
