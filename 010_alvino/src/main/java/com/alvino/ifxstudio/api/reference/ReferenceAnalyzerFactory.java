package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A ReferenceAnalyzerFactory creates a ReferenceAnalyzer, which
 * creates a ReferenceGraph of a list of DatabaseObjects.
 * Factories are registered with the ReferenceProviderRegistry
 * under a unique string.
 */
public interface ReferenceAnalyzerFactory {
	
	/**
	 * creates a ReferenceAnalyzer on the given accessor
	 */
    public ReferenceAnalyzer createAnalyzer(DatabaseAccessor accessConnection) 
    	throws ReferenceAnalyzerException;

}
