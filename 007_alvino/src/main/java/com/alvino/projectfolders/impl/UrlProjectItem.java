/*
 * A project link to a URL. Its name is the URL's full string form and its parent is the container
 * it was built with; both are fixed at construction.
 */
package com.alvino.projectfolders.impl;

import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectLink;

import java.net.URL;

/**
 * A link of a project to a file or a web page.
 */
public class UrlProjectItem implements ProjectLink {
	private final URL url;
	private final ProjectContainer container;

	public UrlProjectItem(URL url, ProjectContainer container) {
		this.url = url;
		this.container = container;
	}

	public URL getUrl() {
		return url;
	}

	public String getName() {
		// A null URL makes this throw NullPointerException.
		return url.toString();
	}

	public ProjectElement getParent() {
		return container;
	}
}
