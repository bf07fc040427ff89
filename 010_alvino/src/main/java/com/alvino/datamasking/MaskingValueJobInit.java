package com.alvino.datamasking;

/** Readies the masking values of a job before its rows are read, and closes them after. */
public class MaskingValueJobInit {

    public static void prepareMaskingValues(MaskingValue[] values) throws MaskingValueException {
        for (int i = 0; i < values.length; i++) {
            if (MaskingDataUtils.isValueMasked(values[i]))
                values[i].prepare(-1);
        }
    }

    public static void closeMaskingValues(MaskingValue[] values) {
        for (int i = 0; i < values.length; i++) {
            try {
                if (values[i] != null)
                    values[i].close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
