/*
 * Holds shared constants for the unload code: an empty string, small int values, boxed Integer
 * instances, and Integer keys for job options and properties. Each key reuses one of the boxed
 * instances, so a key and its BOXED_ counterpart are the same object and compare equal with ==. As
 * map keys they match any Integer of the same value through equals. sharedObject is a mutable
 * static slot that starts as null.
 */
package com.quavotia.unload;

public class Constants
{

    public static final String EMPTY = "";

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;

    /**
     * Each boxed value comes from new Integer, so it is a separate object from the one
     * Integer.valueOf or autoboxing gives for that number. Any == comparison must use these
     * fields, not boxed literals.
     */
    public static final Integer BOXED_ONE = new Integer(1);
    public static final Integer BOXED_FOUR = new Integer(4);
    public static final Integer BOXED_FIVE = new Integer(5);
    public static final Integer BOXED_SIX = new Integer(6);
    public static final Integer BOXED_SEVEN = new Integer(7);
    public static final Integer BOXED_EIGHT = new Integer(8);
    public static final Integer BOXED_NINE = new Integer(9);
    public static final Integer BOXED_TEN = new Integer(10);
    public static final Integer BOXED_ELEVEN = new Integer(11);
    public static final Integer BOXED_TWELVE = new Integer(12);
    public static final Integer BOXED_THIRTEEN = new Integer(13);
    public static final Integer BOXED_FOURTEEN = new Integer(14);
    public static final Integer BOXED_FIFTEEN = new Integer(15);
    public static final Integer BOXED_SIXTEEN = new Integer(16);
    public static final Integer BOXED_SEVENTEEN = new Integer(17);
    public static final Integer BOXED_EIGHTEEN = new Integer(18);
    public static final Integer BOXED_216 = new Integer(216);
    public static final Integer BOXED_217 = new Integer(217);
    public static final Integer BOXED_301 = new Integer(301);
    public static final Integer BOXED_302 = new Integer(302);
    public static final Integer BOXED_303 = new Integer(303);
    public static final Integer BOXED_304 = new Integer(304);
    public static final Integer BOXED_305 = new Integer(305);

    // keys of the job options and properties
    public static final Integer COPY_SESSION = BOXED_ONE;
    public static final Integer PRECISION = BOXED_FOUR;
    public static final Integer RANGE_FROM = BOXED_FIVE;
    public static final Integer RANGE_TO = BOXED_SIX;
    public static final Integer REMAP = BOXED_SEVEN;
    public static final Integer FILENAME = BOXED_EIGHT;
    public static final Integer ENCODING = BOXED_NINE;
    public static final Integer LOG = BOXED_TEN;
    public static final Integer FIRSTROW_HEADER = BOXED_ELEVEN;
    public static final Integer SUFFIX = BOXED_TWELVE;
    public static final Integer UNLOAD_FROM = BOXED_THIRTEEN;
    public static final Integer TABLE = BOXED_FOURTEEN;
    public static final Integer DELIMITER = BOXED_FIFTEEN;
    public static final Integer DATABASE = BOXED_SIXTEEN;
    public static final Integer UNLOAD_TO = BOXED_SEVENTEEN;
    public static final Integer MASKING_VALUES = BOXED_EIGHTEEN;
    /**
     * START, END, CREATE_COMPRESSED and CURRENT_FILE use the 300-range instances, which keeps them
     * apart from the option keys numbered 1 to 18.
     */
    public static final Integer START = BOXED_301;
    public static final Integer END = BOXED_302;
    public static final Integer CREATE_COMPRESSED = BOXED_303;
    public static final Integer CURRENT_FILE = BOXED_304;
    /**
     * Static and not final, so one value is shared through the class by all its users.
     */
    public static Object sharedObject;
}
