package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ReferenceProviderRegistry is a singleton
 * instance keeping track of currently registered
 * ReferenceAnalyzerFactory providers.
 */
public final class ReferenceProviderRegistry {
	
	private static ReferenceProviderRegistry instance;
	
	/** the index of factories */
	private HashMap factories = new HashMap();
	
	private ReferenceProviderRegistry() {
	}
	
	/**
	 * Creates the single instance lazily; synchronized so two first callers cannot create two
	 * registries.
	 */
	private synchronized static ReferenceProviderRegistry getInstance() {
		if(instance == null) {
			instance = new ReferenceProviderRegistry();
		}
		return instance;
	}
	
	/**
	 * Creates a new ReferenceAnalyzer working on the
	 * specified database accessor. If a provider id is
	 * specified, the provider registered under it is used.
	 * If no provider id is specified, then an arbitrary
	 * registered provider will be selected.
	 * 
	 * @param acc the DatabaseAccessor the ReferenceAnalyzer must implement depencencies on.
	 * @param id null to get any registered analyzer, or the provider identifier to get a specific one.
	 * @return the new ReferenceAnalyzer object, or null if no matching provider is registered
	 * 
	 * @throws ReferenceAnalyzerException If the factory fails to create the analyzer. 
	 */
	public static ReferenceAnalyzer createAnalyzer(DatabaseAccessor acc, String id) 
		throws ReferenceAnalyzerException {
		ReferenceProviderRegistry r = getInstance();
		// Lookup and factory call run under the registry lock, so registration cannot change the
		// map mid-call.
		synchronized(r) {
			ReferenceAnalyzerFactory factory = null;
			if(id != null) {
				factory = (ReferenceAnalyzerFactory) r.factories.get(id);
			} else {
				// With no id, the first entry in HashMap iteration order is used; that order is
				// unspecified, so the chosen factory can differ.
				Iterator e = r.factories.entrySet().iterator();
				if(e.hasNext()) {
					Map.Entry ent = (Map.Entry) e.next();
					factory = (ReferenceAnalyzerFactory)ent.getValue();
				}
			}
			if(factory != null) {
				return factory.createAnalyzer(acc);
			} else {
				// An unknown id or an empty registry yields null, not an exception.
				return null;
			}
		}		
	}
	
	public static void registerAnalyzer(String id, ReferenceAnalyzerFactory fact) {
		ReferenceProviderRegistry r = getInstance();
		synchronized(r) {
			// Registering under an existing id replaces the earlier factory.
			r.factories.put(id, fact);
		}
	}
	
	public static void unregisterAnalyzer(String id) {
		ReferenceProviderRegistry r = getInstance();
		synchronized(r) {
			r.factories.remove(id);
		}
	}
}
