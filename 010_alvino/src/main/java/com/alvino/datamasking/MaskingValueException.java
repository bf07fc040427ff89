/*
 * Checked exception for masking value failures, with a connection subclass; the static factories
 * only build instances with the given message, so callers must throw what they return.
 */
package com.alvino.datamasking;

/**
 * Class MaskingValueException
 *
 * @ingroup Masking
 */
public class MaskingValueException extends Exception {

    public static class MaskingValueConnectionException extends MaskingValueException {

        public MaskingValueConnectionException(String msg) {
            super(msg);
        }
    }

    public MaskingValueException(String msg) {
        super(msg);
    }

    public static MaskingValueException createMaskingValueException(String msg) {
        return new MaskingValueException(msg);
    }

    /**
     * The declared return type is the base class, so callers catch the subclass or test with
     * instanceof to tell a connection failure apart.
     */
    public static MaskingValueException createMaskingValueConnectionException(String msg) {
        return new MaskingValueConnectionException(msg);
    }
}
