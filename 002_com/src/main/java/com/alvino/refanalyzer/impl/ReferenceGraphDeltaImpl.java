/*
 * Holds one change set of a reference graph as six arrays (new, updated and deleted objects, and
 * new, updated and deleted links) and hands them out through the ReferenceGraphDelta getters.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.reference.ReferenceGraphDelta;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;

/**
 * No constructor assigns the arrays. The fields are package-private, so code in this package fills
 * them directly, and any field left unassigned reads back as null.
 */
final class ReferenceGraphDeltaImpl implements ReferenceGraphDelta {

	ReferenceObject[] newObjects;
	ReferenceObject[] updatedObjects;
	ReferenceObject[] deletedObjects;
	ReferenceLink[] newLinks;
	ReferenceLink[] updatedLinks;
	ReferenceLink[] deletedLinks;

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getNewObjects()
	 */
	public ReferenceObject[] getNewObjects() {
		// Each getter returns the stored array itself rather than a copy, so changes a caller
		// makes to its elements show up in every later call.
		return this.newObjects; 
	}

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getDeletedObjects()
	 */
	public ReferenceObject[] getDeletedObjects() {
		return this.deletedObjects; 
	}

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getUpdatedObjects()
	 */
	public ReferenceObject[] getUpdatedObjects() {
		return this.updatedObjects; 
	}

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getNewLinks()
	 */
	public ReferenceLink[] getNewLinks() {
		return this.newLinks; 
	}

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getDeletedLinks()
	 */
	public ReferenceLink[] getDeletedLinks() {
		return this.deletedLinks; 
	}

	/** 
	 * @see com.alvino.ifxstudio.api.reference.ReferenceGraphDelta#getUpdatedLinks()
	 */
	public ReferenceLink[] getUpdatedLinks() {
		return this.updatedLinks; 
	}

}
