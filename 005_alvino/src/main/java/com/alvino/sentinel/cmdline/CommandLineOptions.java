/*
 * Request subtype whose copy returns a new CommandLineOptions holding all of this one's entries.
 */
package com.alvino.sentinel.cmdline;

import com.alvino.sentinel.Request;

public class CommandLineOptions extends Request {

    public Request copy() {
        CommandLineOptions options = new CommandLineOptions();
        options.putAll(this);
        return options;
    }

}
