/*
 * Produces test values for one table column, one row at a time. skip must run first: it reads the
 * generator properties and sets flags and fields that choose how values are made. The choices are
 * decimal columns served from TestDataFiles, unsupported types handed to a ColumnValueGenerator, a
 * pattern-driven string mode, a stepped sequence mode, or random values with or without bounds.
 * nextValue then dispatches on those flags. The sequence mode advances minLong or minDouble on
 * every call, so its output depends on call order, and the Random is static and shared by every
 * instance. close drops the per-column state.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ColumnDataGenerator extends AbstractGenerator {

    /**
     * Of these constants, only constantText11 and constantText12 are read in this class, as the
     * arguments of the default RandomPattern built in initialize.
     */
    public static final String constantText1 = "";
    public static final String constantText2 = "";
    public static final String constantText3 = "";
    public static final String constantText4 = "";
    public static final String constantText5 = "";
    public static final String constantText6 = "";
    public static final String constantText7 = "";
    public static final String constantText8 = "";
    public static final String constantText9 = "";
    public static final String constantText10 = "";
    public static final String constantText11 = "";
    public static final String constantText12 = "";
    public static final String constantText13 = "";
    public static final String constantText14 = "";
    public static final String constantText15 = "";
    public static final String constantText16 = "";

    /**
     * Static, so every instance draws from the same sequence; nextLong, nextInt and nextDouble
     * read it directly, so getRandom must have run, via skip or initialize, before they are
     * called.
     */
    static Random random2;
    /**
     * The -1 values are sentinels; minDouble and minLong serve as the lower bound in range mode
     * and as the current value in sequence mode.
     */
    double minDouble = -1;
    double maxDouble = -1;
    long minLong = -1;
    long maxLong = -1;
    /**
     * Selects the bounded formulas in nextLong, nextInt and nextDouble instead of unbounded draws.
     */
    boolean hasRange;
    /**
     * Step added on each sequence call; for date and timestamp columns it counts units of
     * calendarField.
     */
    double increment = (double) -1;

    int calendarField = -1;
    /**
     * When true, nextValue routes to nextSequenceValue.
     */
    boolean useRandomValue;
    boolean useStringValue;
    RandomPattern stringGenerator;
    NumberFormat numberFormat;
    /**
     * Set only in skip for unsupported column types and used by both value paths for them.
     */
    ColumnValueGenerator nullGenerator;

    /**
     * Only stores the column and its index; nothing is usable until skip has configured the mode.
     */
    public ColumnDataGenerator(TEColumn column, int index) {
        this.index = index;
        this.column = column;
    }

    /**
     * Checks run in a fixed order: rows listed in values give null, decimal columns take a file,
     * then pattern strings, then sequence values, and anything else gets a random value.
     */
    public Object nextValue(int rowCount) throws SQLException {
        if (values != null && values.contains(new Integer(rowCount))) {
            return null;
        }
        else if (SchemaUtil.isDecimalType(column)) {
            return TestDataFiles.pickFileFor(column);
        }
        else if (useStringValue) {
            String sampleStr = stringGenerator.generate(column.isPrimaryKey());
            // For the type name compared here the sample is returned as bytes in the platform
            // default charset, skipping the length checks below.
            if (decodeXor("")
                    .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
                return sampleStr.getBytes();
            }
            else if ((sampleStr.length() == 0) && (
                    column.isPrimaryKey() || !column.isAllowNull())) {
                return " ";
            }
            else if ((sampleStr.length() > column.getColumnType().getLength())
                    && (column.getColumnType().getLength() > 0)) {
                sampleStr = sampleStr.substring(0, column.getColumnType().getLength());
            }
            return sampleStr;
        }
        else if (useRandomValue) {
            return nextSequenceValue(rowCount);
        }
        return nextRandomValue(rowCount);
    }

    /**
     * Each call returns one value and moves the stored start forward by increment. Date and
     * timestamp branches advance first and return the new time, so the first value is start plus
     * one step. Numeric branches return the current value and then add the step, so start 5 with
     * step 2 gives 5, 7, 9.
     */
    private Object nextSequenceValue(int rowCount) {
        if (values != null && values.contains(new Integer(rowCount))) {
            return null;
        }
        if (decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(minLong));
            // The cast drops any fraction of the step, so 1.5 adds one unit.
            cal.add(calendarField, (int) increment);
            minLong = cal.getTime().getTime();
            return new java.sql.Date(minLong);
        }
        else if (!SchemaUtil.isUnsupportedType(column)
                && decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(minLong));
            cal.add(calendarField, (int) increment);
            minLong = cal.getTime().getTime();
            // The timestamp is formatted to the column length rather than returned as a Timestamp
            // object.
            return DateTimeConverter
                    .formatTimestamp(new Timestamp(minLong), column.getColumnType().getLength());
        }
        else if (SchemaUtil.isUnsupportedType(column)) {
            return nullGenerator.generateValue();
        }
        else if (decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            double val = minDouble;
            minDouble += increment;
            // numberFormat is set only by initialize, for its three type names; other types fall
            // back to String.valueOf.
            if (numberFormat != null) {
                return numberFormat.format(val);
            }
            return doubleToString(val);
        }
        else {
            // minLong is narrowed to int, so values outside the int range wrap around.
            Integer val = new Integer((int) minLong);
            minLong += (long) increment;
            return val;
        }
    }

    /**
     * Picks a value by type name. Dates use nextLong as milliseconds, so in range mode they fall
     * between the parsed bounds.
     */
    private Object nextRandomValue(int rowCount) {
        if (decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            return new java.sql.Date(nextLong(false));
        }
        else if (!SchemaUtil.isUnsupportedType(column)
                && decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            return DateTimeConverter
                    .formatTimestamp(new Timestamp(nextLong(false)), column.getColumnType().getLength());
        }
        else if (SchemaUtil.isUnsupportedType(column)) {
            return nullGenerator.generateValue();
        }
        else if (decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            return doubleToString(nextDouble(false));
        }
        else if (decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("")
                .equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            // Uses the absolute value before formatting; the format's maximum integer digits drops
            // high-order digits, so with a limit of 3, 12345.6 prints as 345.6.
            if (numberFormat != null) {
                double nextDouble = nextDouble(true);
                return numberFormat.format(nextDouble);
            }
            else {
                return doubleToString(nextDouble(false));
            }
        }
        else if (column.getColumnType().getGenericTypeName().toUpperCase()
                .indexOf(decodeXor("")) > -1) {
            // Without a pattern, the column still gets text, built from a random int.
            if (stringGenerator != null) {
                return stringGenerator.generate(column.isPrimaryKey());
            }
            else {
                return "" + nextInt(false);
            }
        }
        else {
            int value = nextInt(false);
            return new Integer(value);
        }
    }

    private String floatToString(float value) {
        return String.valueOf(value);
    }

    private String doubleToString(double value) {
        return String.valueOf(value);
    }

    public void reset() throws GenerationException {

    }

    /**
     * The count only feeds fillRandomSubset. Clearing the three flags first lets a second call
     * reconfigure from scratch. The first matching case wins: decimal type, unsupported type,
     * pattern property, sequence property, range property, then defaults.
     */
    public void skip(int count) throws GenerationException, IOException {
        fillRandomSubset(count);

        hasRange = false;
        useStringValue = false;
        useRandomValue = false;

        if (SchemaUtil.isDecimalType(column)) {
            TestDataFiles.initialize();
            return;
        }
        else if (SchemaUtil.isUnsupportedType(column)) {
            nullGenerator = new ColumnValueGenerator(column, index);
            return;
        }
        Object obj = getProperty(decodeXor(""));

        if (obj != null) {
            try {
                // A ready RandomPattern is used as is; any other value is cast to String and
                // compiled into a new pattern.
                if (obj instanceof RandomPattern) {
                    stringGenerator = (RandomPattern) obj;
                }
                else {
                    stringGenerator = new RandomPattern("", (String) obj);
                }
                useStringValue = true;
                return;
            } catch (Exception e) {
                // The shared Random is created before fail is called.
                random2 = getRandom();
                fail(e.getMessage());
                return;
            }
        }

        // Sequence mode reads three properties: start value, step and calendar unit.
        obj = getProperty(decodeXor(""));
        if (obj != null) {
            useRandomValue = true;
            String startStr = (String) getProperty(decodeXor(""));
            String endStr = (String) getProperty(decodeXor(""));
            String calendarField = (String) getProperty(decodeXor(""));

            try {
                // Plain types keep the start in minDouble, others in minLong; the step is always
                // parsed as a double. A parse failure reports start, step and column name.
                if (SchemaUtil.isPlainType(column)) {
                    minDouble = Double.parseDouble(startStr);
                }
                increment = Double.parseDouble(endStr);
                // An unmatched unit name leaves calendarField at its previous value.
                if (calendarField != null) {
                    if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.YEAR;
                    }
                    else if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.MONTH;
                    }
                    else if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.DAY_OF_MONTH;
                    }
                    else if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.HOUR;
                    }
                    else if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.MINUTE;
                    }
                    else if (calendarField.equals(decodeXor(""))) {
                        this.calendarField = Calendar.SECOND;
                    }
                }
                if (!SchemaUtil.isPlainType(column)) {
                    minLong = Long.parseLong(startStr);
                }
            } catch (Exception e) {
                super.fail(decodeXor("")
                        + startStr
                        + decodeXor("")
                        + endStr
                        + decodeXor("")
                        + column.getName());
            }

            // Runs after parsing so that numberFormat or the default pattern is in place for the
            // numeric sequence path.
            initialize();
            return;
        }

        obj = getProperty(decodeXor(""));
        if (obj != null) {
            // Range mode: the bounds feed nextLong, nextInt and nextDouble.
            random2 = getRandom();
            hasRange = true;

            String startStr = (String) getProperty(decodeXor(""));
            String endStr = (String) getProperty(decodeXor(""));

            try {
                // Only one pair of bounds is parsed, so the other stays at -1 and its comparison
                // below passes; a plain column with bounds 1 to 10 leaves minLong and maxLong both
                // -1.
                if (SchemaUtil.isPlainType(column)) {
                    minDouble = Double.parseDouble(startStr);
                }
                if (SchemaUtil.isPlainType(column)) {
                    maxDouble = Double.parseDouble(endStr);
                }
                if (!SchemaUtil.isPlainType(column)) {
                    minLong = Long.parseLong(startStr);
                }
                if (!SchemaUtil.isPlainType(column)) {
                    maxLong = Long.parseLong(endStr);
                }
                if (minDouble > maxDouble) {
                    super.fail(decodeXor("")
                            + startStr
                            + decodeXor("")
                            + endStr
                            + decodeXor("")
                            + column.getName());
                }
                if (minLong > maxLong) {
                    // For this type name a longer message naming the session profile is reported
                    // before the generic one.
                    if (decodeXor("")
                            .equalsIgnoreCase(SchemaUtil.getTypeName(column, false))) {
                        super.fail(decodeXor("")
                                + column.getName()
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + decodeXor("")
                                + column.getTable().getAccessor().getSession().getProfile()
                                .getProfileName()
                                + decodeXor("")
                                + decodeXor(""));
                    }
                    super.fail(decodeXor("")
                            + startStr
                            + decodeXor("")
                            + endStr
                            + decodeXor("")
                            + column.getName());
                }
            } catch (GenerationException ge) {
                // Rethrown so that range messages are not replaced by the generic parse message in
                // the next catch.
                throw ge;
            } catch (Exception e) {
                super.fail(decodeXor("")
                        + startStr
                        + decodeXor("")
                        + endStr
                        + decodeXor("")
                        + column.getName());
            }

            if (decodeXor("")
                    .equalsIgnoreCase(SchemaUtil.getTypeName(column, false))) {
                // Bounds for this type are clamped to ±32767; a 0 to 100000 range becomes 0 to
                // 32767.
                maxLong = Math.min(maxLong, 32767);
                minLong = Math.max(minLong, -32767);
            }

            initialize();
            return;
        }

        initialize();
    }

    /**
     * For three numeric type names it builds numberFormat from the encoded column length; for
     * types whose name contains the tested text it builds a default RandomPattern.
     */
    private void initialize() throws GenerationException {
        if (decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName()) || decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
            random2 = getRandom();
            // The column length carries the digit count in its high byte and the scale in its low byte
            int integerDigits = column.getColumnType().getLength() / 256;
            // For example, length 2562 is 10 * 256 + 2, giving 10 digits with scale 2.
            int decimalDigits = column.getColumnType().getLength() % 256;

            // A scale of 255 is treated as 5 fraction digits.
            if (decimalDigits == 255) {
                decimalDigits = 5;
            }

            if (decodeXor("").equalsIgnoreCase(column.getColumnType().getGenericTypeName())) {
                // The integer type gets an integer-only format limited to the digit count.
                numberFormat = DecimalFormat.getIntegerInstance(Locale.US);
                numberFormat.setMaximumIntegerDigits(integerDigits);
            }
            else {
                numberFormat = DecimalFormat.getNumberInstance(Locale.US);
                // Scale is capped at the digit count, and integer digits are what remains; 10
                // digits with scale 2 allows 8 integer and 2 fraction digits. Grouping is turned
                // off so no separators appear in the value.
                decimalDigits = decimalDigits <= integerDigits ? decimalDigits : integerDigits;
                numberFormat.setMaximumFractionDigits(decimalDigits);
                numberFormat.setMaximumIntegerDigits(integerDigits - decimalDigits);
                numberFormat.setGroupingUsed(false);
            }
        }
        else if (column.getColumnType().getGenericTypeName().toUpperCase().indexOf(decodeXor("")) > -1) {
            try {
                stringGenerator = new RandomPattern(constantText12, constantText11);
            } catch (Exception e) {
                // If the pattern cannot be built, the Random is still created so the nextInt
                // fallback in nextRandomValue works.
                random2 = getRandom();
            }
        }
    }

    public void close() {
        values = null;
        stringGenerator = null;
        numberFormat = null;
        nullGenerator = null;
        // Decimal columns also reset the shared file state that skip initialized.
        if (SchemaUtil.isDecimalType(column)) {
            TestDataFiles.reset();
        }
    }

    /**
     * Unbounded mode returns any long. Ranged mode adds width times a float in [0,1) to minLong,
     * so maxLong itself is not produced; for 0 to 1000 a ratio of 0.25 gives 250. The product is
     * computed in float, so wide ranges are approximate. Math.abs leaves Long.MIN_VALUE negative.
     */
    public long nextLong(boolean nonzero) {
        long val;

        if (!hasRange) {
            val = random2.nextLong();
        }
        else {
            long rangeWidth = maxLong - minLong;
            float ratio = random2.nextFloat();
            val = minLong + (long) (rangeWidth * ratio);
        }

        if (nonzero) {
            val = Math.abs(val);
        }
        return val;
    }

    public int nextInt(boolean nonzero) {
        int val;

        if (hasRange) {
            int rangeWidth = (int) (maxLong - minLong);
            // nextInt(width + 1) yields 0 to width inclusive; for bounds 5 to 8 it draws 0 to 3
            // and returns 5 to 8. The bound must be positive or Random.nextInt throws
            // IllegalArgumentException.
            val = (int) minLong + Math.abs(random2.nextInt(rangeWidth + 1));
        }
        else {
            val = random2.nextInt();
        }

        if (nonzero) {
            val = Math.abs(val);
        }
        return val;
    }

    /**
     * In range mode, returns minDouble plus width times a float ratio. Otherwise it returns a
     * whole number from 0 to 999998 plus a fraction in [0,1).
     */
    public double nextDouble(boolean nonzero) {
        double dval;

        if (hasRange) {
            double rangeWidth = maxDouble - minDouble;
            double ratio = random2.nextFloat();
            dval = minDouble + (rangeWidth * ratio);

            if (getProperty(decodeXor("")) != null) {
                // When this property is present the value is truncated toward zero to a whole
                // number.
                dval = (long) dval;
            }
        }
        else {
            dval = random2.nextInt(999999) + random2.nextFloat();
        }

        if (nonzero) {
            dval = Math.abs(dval);
        }

        return dval;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; byte 0x4F becomes '4', 'f'.
     * Null or empty input gives null.
     */
    private ByteArrayOutputStream hexEncode(String data) {
        if ((data == null) || (data.length() == 0)) {
            return null;
        }
        int byteCount = 0;
        StringBuffer buf = new StringBuffer();
        ByteArrayOutputStream bos = null;
        byte[] tmp = new byte[data.length() << 1];
        byte[] input = data.getBytes();
        for (int i = 0; i < input.length; i++) {
            tmp[byteCount++] = hexDigits[(input[i] >> 4) & 0x0F];
            tmp[byteCount++] = hexDigits[input[i] & 0x0F];
        }
        bos = new ByteArrayOutputStream();
        try {
            bos.write(tmp);
        } catch (Exception e) {
            return null;
        }
        return bos;
    }

    private Random getRandom() {
        if (random2 == null) {
            // Seeded once from the current time; later calls from any instance reuse the same
            // Random.
            random2 = new Random(System.currentTimeMillis());
        }
        return random2;
    }

    static final byte[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    // XORs each character with a repeating five-value key
    private static String decodeXor(String string) {
        char[] strc = string.toCharArray();
        int length = strc.length;
        if (length == 0) return new String(strc);
        // The flag alternates between a bounds check and one XOR step, so the loop visits each
        // character once. A one-character string starts at the XOR step because its only index is
        // 0.
        boolean stage1 = strc.length > 1;
        int i = 0;

        do {
            if (stage1) {
                if (i < length) {
                    stage1 = false;
                }
                else {
                    return new String(strc);
                }
            }
            else {
                strc[i] ^= mask[i % 5];
                ++i;
                stage1 = length != 0;
            }

        } while (true);
    }

    private static int[] mask = {12, 8, 109, 6, 22};

}
