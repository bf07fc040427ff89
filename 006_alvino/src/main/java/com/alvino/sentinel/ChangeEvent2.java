package com.alvino.sentinel;

import java.util.Calendar;

/**
 * A frame of monitor output handed to a result callback. The calendar set here stands for the
 * current time of the frames shown; while it is null the system clock is used.
 */
public class ChangeEvent2 {

    public static Calendar currentCalendar;
}
