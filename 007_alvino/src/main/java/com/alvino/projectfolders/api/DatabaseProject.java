package com.alvino.projectfolders.api;

import com.cyvevel.xml.Exemelable;

import java.util.List;

/**
 * A project folder: the projects and links of one login profile, saved as XML.
 */
public interface DatabaseProject extends ProjectContainer, Exemelable {
	String getProfileName();

	/** The containers the folder holds. */
	List getItems();

	/** Everything the folder holds. */
	List getElements();
}
