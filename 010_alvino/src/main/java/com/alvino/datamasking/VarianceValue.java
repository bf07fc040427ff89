/*
 * Masks dates and numbers by moving each non-null value a random amount around itself. The amount
 * is read from the VARY_BY_UNIT_VALUE property on each call, and commitOptionChanges checks that
 * property beforehand. Nulls and values of any other type come back unchanged.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.Random;

/**
 * Moves each value a random amount away from itself: dates by up to
 * VARY_BY_UNIT_VALUE of the unit VARY_BY_UNIT, numbers by up to
 * VARY_BY_UNIT_VALUE percent (VARY_BY_UNIT set to VARY_BY_PERC).
 */
public class VarianceValue extends MaskingAbstractValue {

    public static final String XML_TYPE_ATTRIBUTE = "variance";
    public static final String VARY_BY_UNIT = "varyByUnit";
    public static final String VARY_BY_UNIT_VALUE = "varyByUnitValue";
    public static final String VARY_BY_PERC = "percent";

    /**
     * One generator per instance with no fixed seed, so each run gives different values.
     */
    private final Random random = new Random();

    public VarianceValue() {
    }

    public VarianceValue(TEColumn column, int columnIndex) {
        super(column, columnIndex);
    }

    protected String getXID() {
        return XML_TYPE_ATTRIBUTE;
    }

    int getAmount() {
        // A missing property throws NullPointerException and text that is not a whole number
        // throws NumberFormatException; surrounding spaces are ignored.
        return Integer.parseInt(((String) getProperty(VARY_BY_UNIT_VALUE)).trim());
    }

    public void commitOptionChanges() throws MaskingValueException {
        try {
            if (getAmount() < 0)
                throwException(VARY_BY_UNIT_VALUE);
        } catch (RuntimeException ex) {
            // Catches those parse failures, so a missing or non-numeric amount is reported as the
            // same property error as a negative one.
            throwException(VARY_BY_UNIT_VALUE);
        }
    }

    public Object getValueForRow(RowValues values) throws SQLException {
        // The row counter advances for every row, including rows whose value is null.
        incrementRow();
        Object original = getOriginalValue(values);
        if (original == null)
            return null;
        int amount = getAmount();
        if (original instanceof Date) {
            // Picks a whole offset from -amount to amount inclusive: amount 3 gives nextInt(7),
            // which is 0 to 6, minus 3, so -3 to 3 units.
            int by = amount == 0 ? 0 : random.nextInt(2 * amount + 1) - amount;
            return MaskingDateUtils.add((Date) original, (String) getProperty(VARY_BY_UNIT), by);
        }
        if (original instanceof Number) {
            // The factor lies from 1 - amount/100 up to just under 1 + amount/100: with amount 10,
            // 200 becomes a value from 180 to just under 220.
            double factor = 1 + (random.nextDouble() * 2 - 1) * amount / 100.0;
            // A BigDecimal keeps its original scale, rounded half up.
            if (original instanceof BigDecimal)
                return ((BigDecimal) original).multiply(new BigDecimal(factor)).setScale(((BigDecimal) original).scale(), BigDecimal.ROUND_HALF_UP);
            if (original instanceof Double || original instanceof Float)
                return new Double(((Number) original).doubleValue() * factor);
            // Any other Number, such as Integer or Short, comes back rounded as a Long, so its
            // type can differ from the original.
            return new Long(Math.round(((Number) original).doubleValue() * factor));
        }
        return original;
    }
}
