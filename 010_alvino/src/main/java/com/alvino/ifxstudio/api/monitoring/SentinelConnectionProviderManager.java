package com.alvino.ifxstudio.api.monitoring;

import java.util.Vector;

/**
 * This class is used to register external 
 * monitoring system providers to the Studio API.
 */
public class SentinelConnectionProviderManager {
    /** registered sentinel connection providers */
    static Vector list = new Vector();

    /**
     * Registers a new SentinelConnectionProvider.
     * 
     * @param prov the SentinelConnectionProvider to be registered
     */
    public static void registerProvider(SentinelConnectionProvider prov) {
        // Duplicates are ignored; contains uses equals, so equal providers are registered once.
        if (!list.contains(prov)) {
            list.add(prov);
        }
    }
    
    /** 
     * Unregisters a previously registered SentinelConnectionProvider
     * 
     * @param prov the provider to be unregistered.
     */
    public static void unregisterProvider(SentinelConnectionProvider prov) {
        list.remove(prov);
    }

    /** Provides an array of all registered providers. */
    public static SentinelConnectionProvider[] getSentinelConnectionProviders() {
        // Returns a snapshot array; later registrations do not change it.
        return (SentinelConnectionProvider[])list.toArray(new SentinelConnectionProvider[0]);
    }
    
    /**
     * Returns a SentinelConnectionProvider by its description
     * @param id the description of the SentinelConnectionProvider to lookup
     * @return the SentinelConnectionProvider for the given description, or
     * null if it does not exist. 
     */
    public static SentinelConnectionProvider getSentinelConnectionProvider(String id) {
    	SentinelConnectionProvider[] p = getSentinelConnectionProviders();
    	for(int i=0;i<p.length;i++) {
    		// The first provider whose description equals id wins; a null id matches none, so null
    		// is returned.
    		if(p[i].getDescription().equals(id)) {
    			return p[i];
    		}
    	}
    	return null; 
    }
}
