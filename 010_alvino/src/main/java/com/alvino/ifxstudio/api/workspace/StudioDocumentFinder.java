package com.alvino.ifxstudio.api.workspace;

/**
 * A <code>StudioDocumentFinder</code> is used for finding the document given some conditions.
 */
public interface StudioDocumentFinder {
   /**
   * The matching method
   * @param document the candidate document
   * @return true if there is a match
   */
   public boolean match(StudioDocument document);
}
