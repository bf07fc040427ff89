package com.alvino.hpl.runtime;

/**
 *  Supplies the script layer with named text sources, for example
 *  the inputs that correspond to named variables in the current script.
 */

public interface TextResolver
{
    /**
	 *  Return the name for the script execution.
	 *
	 *  @return the name to use for the script execution
	 */

	public String getName();

	/**
	 *  Return the input source corresponding to the
	 *  name supplied.
	 *
	 *  @param name the name of the source
	 *  @return     the corresponding source
	 */

    public String lookup(String name);


	/**
	 *  Return the title for the script execution.
	 *
	 *  @return the title to use for the script execution
	 */

	public String getTitle();

    /**
	 *  Return the input source corresponding to the
	 *  marker supplied.
	 *
	 *  @param marker the marker
	 *  @return     the corresponding source
	 */

    public String resolve(String marker);
}
