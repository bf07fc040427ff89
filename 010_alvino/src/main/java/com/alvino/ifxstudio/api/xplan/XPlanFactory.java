package com.alvino.ifxstudio.api.xplan;

/**
 * Resolves plan viewer providers and creates browsing panels.
 *
 */
public final class XPlanFactory {
	
	static XPlanProvider m_provider;

	/**
	 * Return true if a plan library is installed.
	 * @return true if a provider has been registered
	 */
	public static boolean isPlanLibraryAvailable() {
		return (m_provider != null);
	}
	
	/**
	 * Register a library for execution plans.
	 * @param provider  XPlanProvider that creates XPlanPanels
	 */
	public static void registerProvider(XPlanProvider provider) {
		m_provider = provider;
	}
	
	/**
	 * Create a new viewer panel.
	 * @param options option flags passed to the provider
	 * @return XPlanPanel that will display an plan, or null if no provider is registered
	 */
	public static XPlanPanel createPanel(long options) {
		if (m_provider != null)
			return m_provider.createPanel(options);
		else
			return null;
	}
}
