package com.alvino.sentinel;

/**
 * Walks the command line of the agent: each argument is an option, followed by its argument
 * unless the next one is an option name itself.
 */
public class OptionsParser {
    private final String[] args;
    private final String[] optionNames;
    private int index;
    private String argument;

    public OptionsParser(String[] args, String[] optionNames) {
        this.args = args;
        this.optionNames = optionNames;
    }

    public boolean hasNext() {
        return index < args.length;
    }

    public String getNextOption() {
        String option = args[index++];
        argument = null;
        if (index < args.length && !isOptionName(args[index]))
            argument = args[index++];
        return option;
    }

    public String getOptionArgument() {
        return argument;
    }

    private boolean isOptionName(String arg) {
        for (int i = 0; i < optionNames.length; i++) {
            if (optionNames[i].equals(arg))
                return true;
        }
        return false;
    }
}
