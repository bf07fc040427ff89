package com.alvino.sentinel;

/**
 * Stand-in for the server of a connection the Sentinel agent monitors (the agent is a server that
 * commands other machines and is not rebuilt here): with no server to ask, its date is today's on
 * this machine.
 */
public class ConnectionInfo {

    /** The server's date, written into value when one is given. */
    public SimpleDate getDateValue(DateTimeValue value) {
        DateTimeValue date = value == null ? new DateTimeValue() : value;
        date.setToToday();
        return date;
    }
}
