package com.alvino.refanalyzer;

/**
 * Switches shared by the reference analyzer, the SQL lexer and the deployment
 * wizard. All start false, the value their checks take as the normal path.
 */
public class RefAnalyzerSettings
{
	public static boolean enabled;
	public static boolean enabledFlag;
	public static boolean useRefs;
	public static boolean toggleState;
	public static boolean guardToggle;

	private RefAnalyzerSettings()
	{
	}
}
