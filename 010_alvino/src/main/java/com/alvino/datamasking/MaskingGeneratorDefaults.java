/*
 * Holds the starting options of a masking or a data generation: numeric ranges, date and timestamp
 * ranges, sequence starts and increments, a null percentage, a character pattern, a row count and
 * two flags. Each field is set when the object is built and can be replaced through its setter;
 * nothing here checks that a start lies before its end or that a value is not null. The date
 * defaults come from the clock at construction, so instances built at different times hold
 * different ranges.
 */
package com.alvino.datamasking;

import java.sql.Timestamp;
import java.util.Date;

/** The values a masking or a generation starts from unless the user chooses others. */
public class MaskingGeneratorDefaults {

    public static final int DEFAULT_NUMERIC_RANGE_MIN = 0;
    public static final int DEFAULT_NUMERIC_RANGE_MAX = 1000000;
    /**
     * The largest value a 16-bit signed smallint holds.
     */
    public static final int DEFAULT_SMALLINT_RANGE_MAX = 32767;
    /**
     * The long literal keeps the whole product in long arithmetic: 10 × 365 × 86,400,000 =
     * 315,360,000,000 ms, far above the int maximum. Leap days are ignored, so the span falls a
     * few days short of ten calendar years.
     */
    static final long TEN_YEARS_MILLIS = 10L * 365 * 24 * 60 * 60 * 1000;

    /**
     * Start and end come from separate clock readings, so the default range is ten years ending at
     * construction, give or take the milliseconds between the two field initializers.
     */
    private Date startDate = new Date(System.currentTimeMillis() - TEN_YEARS_MILLIS);
    private Date endDate = new Date();
    private Timestamp startTimestamp = new Timestamp(System.currentTimeMillis() - TEN_YEARS_MILLIS);
    private Timestamp endTimestamp = new Timestamp(System.currentTimeMillis());
    /**
     * Boxed Integer and Double fields let a setter store null, which the getters then hand back
     * unchanged.
     */
    private Integer startInteger = new Integer(DEFAULT_NUMERIC_RANGE_MIN);
    private Integer endInteger = new Integer(DEFAULT_NUMERIC_RANGE_MAX);
    private Double startDecimal = new Double(DEFAULT_NUMERIC_RANGE_MIN);
    private Double endDecimal = new Double(DEFAULT_NUMERIC_RANGE_MAX);
    /**
     * Sequences start at 1 and step by 1 unless changed; the integer and decimal pairs are
     * independent of each other.
     */
    private Integer startIntegerSequence = new Integer(1);
    private Integer incrementIntegerSequence = new Integer(1);
    private Double startDecimalSequence = new Double(1);
    private Double incrementDecimalSequence = new Double(1);
    /**
     * Date and timestamp sequences start at the moment of construction.
     */
    private Date startDateSequence = new Date();
    private Timestamp startTimestampSequence = new Timestamp(System.currentTimeMillis());
    /**
     * Starts at zero percent; insertNullValues and deleteOldData below default to false as plain
     * boolean fields.
     */
    private Integer nullValuePercentage = new Integer(0);
    private String randomCharDataPattern = "[A-Z][a-z][a-z][a-z][a-z]";
    private Integer totalNumberOfRowsToGenerate = new Integer(1000);
    private boolean insertNullValues;
    private boolean deleteOldData;

    /**
     * Returns the held Date itself rather than a copy, so a caller that changes it changes this
     * default too; the same holds for every Date and Timestamp getter here.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Timestamp getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Timestamp startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Timestamp getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Timestamp endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Integer getStartInteger() {
        return startInteger;
    }

    public void setStartInteger(Integer startInteger) {
        this.startInteger = startInteger;
    }

    public Integer getEndInteger() {
        return endInteger;
    }

    public void setEndInteger(Integer endInteger) {
        this.endInteger = endInteger;
    }

    public Double getStartDecimal() {
        return startDecimal;
    }

    public void setStartDecimal(Double startDecimal) {
        this.startDecimal = startDecimal;
    }

    public Double getEndDecimal() {
        return endDecimal;
    }

    public void setEndDecimal(Double endDecimal) {
        this.endDecimal = endDecimal;
    }

    public Integer getStartIntegerSequence() {
        return startIntegerSequence;
    }

    public void setStartIntegerSequence(Integer startIntegerSequence) {
        this.startIntegerSequence = startIntegerSequence;
    }

    public Integer getIncrementIntegerSequence() {
        return incrementIntegerSequence;
    }

    public void setIncrementIntegerSequence(Integer incrementIntegerSequence) {
        this.incrementIntegerSequence = incrementIntegerSequence;
    }

    public Double getStartDecimalSequence() {
        return startDecimalSequence;
    }

    public void setStartDecimalSequence(Double startDecimalSequence) {
        this.startDecimalSequence = startDecimalSequence;
    }

    public Double getIncrementDecimalSequence() {
        return incrementDecimalSequence;
    }

    public void setIncrementDecimalSequence(Double incrementDecimalSequence) {
        this.incrementDecimalSequence = incrementDecimalSequence;
    }

    public Date getStartDateSequence() {
        return startDateSequence;
    }

    public void setStartDateSequence(Date startDateSequence) {
        this.startDateSequence = startDateSequence;
    }

    public Timestamp getStartTimestampSequence() {
        return startTimestampSequence;
    }

    public void setStartTimestampSequence(Timestamp startTimestampSequence) {
        this.startTimestampSequence = startTimestampSequence;
    }

    public Integer getNullValuePercentage() {
        return nullValuePercentage;
    }

    public void setNullValuePercentage(Integer nullValuePercentage) {
        this.nullValuePercentage = nullValuePercentage;
    }

    public String getRandomCharDataPattern() {
        return randomCharDataPattern;
    }

    public void setRandomCharDataPattern(String randomCharDataPattern) {
        this.randomCharDataPattern = randomCharDataPattern;
    }

    public Integer getTotalNumberOfRowsToGenerate() {
        return totalNumberOfRowsToGenerate;
    }

    /**
     * Stores the count that getTotalNumberOfRowsToGenerate returns; null is accepted as it stands.
     */
    public void setTotalNumberOgRowsToGenerate(Integer totalNumberOfRowsToGenerate) {
        this.totalNumberOfRowsToGenerate = totalNumberOfRowsToGenerate;
    }

    public boolean isInsertNullValues() {
        return insertNullValues;
    }

    public void setInsertNullValues(boolean insertNullValues) {
        this.insertNullValues = insertNullValues;
    }

    public boolean isDeleteOldData() {
        return deleteOldData;
    }

    public void setDeleteOldData(boolean deleteOldData) {
        this.deleteOldData = deleteOldData;
    }
}
