package com.alvino.testdatagen;

import com.alvino.testdatagen.wizard.ComboValue;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * An encapsulation of the settings for one column.
 * 
 */
public class GeneratorSettings {

  public static String DEFAULT_TEXT = decodeText("");
  public final static long MILLIS_PER_SECOND = 1000L;
  public static int DEFAULT_OFFSET = 0;

  // the largest date allowed
  public static long MAX_DATE_MILLIS = 313363231199000L;
  public static long MIN_DATE_MILLIS = -2209057200000L ;
  // This is the birth of the epoch
  public static long ZERO_MILLIS = 0L ;
  public static int MIN_COUNT = 1;
  // minimum length for strings etc.
  public static int MIN_LENGTH = 1;
  public static int MAX_SHORT = Short.MAX_VALUE;
  public static int MAX_ROWS = 99999;
  public static int MIN_ROWS = 0;
  // future limit
  public static long FUTURE_LIMIT_MILLIS =
  System.currentTimeMillis() + 157680000000L;
  // the current time
  public static long NOW_MILLIS =
    System.currentTimeMillis();

  int minRows = MIN_ROWS;
  int maxRows = MAX_ROWS;
  Date startDate = new Date(NOW_MILLIS);
  Date endDate = new Date(FUTURE_LIMIT_MILLIS);
  Timestamp startTimestamp =
    new Timestamp(NOW_MILLIS);
  Timestamp endTimestamp =
    new Timestamp(FUTURE_LIMIT_MILLIS);

  double minDouble = 0;
  double maxDouble = MAX_ROWS;

  boolean nullAllowed = false;

  int percent = 50;

  Timestamp fromTimestamp = new Timestamp(NOW_MILLIS);
  Timestamp toTimestamp = new Timestamp(FUTURE_LIMIT_MILLIS);

  /**
   * -1 until a seed is set.
   */
  long seed = -1L;

  int minLength = MIN_LENGTH;
  int maxLength = MIN_COUNT;
  
  double minValue = MIN_ROWS;
  double maxValue = MIN_LENGTH;

  Date refDate = new Date(NOW_MILLIS);

  int primaryTypeIndex = 1;
  String primaryTypeName = decodeText("");

  Timestamp anchorTimestamp = new Timestamp(NOW_MILLIS);
  
  /** secondary type index */
  int secondaryTypeIndex = 1;
  /** secondary type name */
  String secondaryTypeName = decodeText("");

  boolean enabled;
  private String label = "";

  /**
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param label the label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return the seed
   */
  public long getSeed() {
    return seed;
  }

  /**
   * @param seed the seed to set
   */
  public void setSeed(Integer seed) {
    this.seed = seed;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isNullAllowed() {
    return nullAllowed;
  }

  public void setNullAllowed(boolean nullAllowed) {
    this.nullAllowed = nullAllowed;
  }

  public int getPercent() {
    return percent;
  }

  public void setPercent(Integer percent) {
    this.percent = percent;
  }

  public Timestamp getFromTimestamp() {
    return fromTimestamp;
  }

  public void setFromTimestamp(Timestamp fromdate) {
    this.fromTimestamp = fromdate;
  }

  public Timestamp getToTimestamp() {
    return toTimestamp;
  }

  public void setToTimestamp(Timestamp todate) {
    this.toTimestamp = todate;
  }

  public int getMinRows() {
    return minRows;
  }

  public void setMinRows(Integer min) {
    this.minRows = min;
  }

  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(Integer maxRows) {
    this.maxRows = maxRows;
  }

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

  /**
   * @return the minDouble
   */
  public double getMinDouble() {
    return minDouble;
  }

  /**
   * @param minDouble the minDouble to set
   */
  public void setMinDouble(Double minDouble) {
    this.minDouble = minDouble;
  }

  /**
   * @return the maxDouble
   */
  public double getMaxDouble() {
    return maxDouble;
  }

  /**
   * @param maxDouble the maxDouble to set
   */
  public void setMaxDouble(Double maxDouble) {
    this.maxDouble = maxDouble;
  }

  /**
   * @return the minLength
   */
  public int getMinLength() {
    return minLength;
  }

  /**
   * @param minLength the minLength to set
   */
  public void setMinLength(Integer minLength) {
    this.minLength = minLength;
  }

  /**
   * @return the maxLength
   */
  public int getMaxLength() {
    return maxLength;
  }

  /**
   * @param maxLength the maxLength to set
   */
  public void setMaxLength(Integer maxLength) {
    this.maxLength = maxLength;
  }

  /**
   * @return the minValue
   */
  public double getMinValue() {
    return minValue;
  }

  /**
   * @param minValue the minValue to set
   */
  public void setMinValue(Double minValue) {
    this.minValue = minValue;
  }

  /**
   * @return the maxValue
   */
  public double getMaxValue() {
    return maxValue;
  }

  /**
   * @param maxValue the maxValue to set
   */
  public void setMaxValue(Double maxValue) {
    this.maxValue = maxValue;
  }

  /**
   * @return the refDate
   */
  public Date getRefDate() {
    return refDate;
  }

  /**
   * @param refDate the refDate to set
   */
  public void setRefDate(Date refDate) {
    this.refDate = refDate;
  }

  /**
   * @return the primaryTypeIndex
   */
  public int getPrimaryTypeIndex() {
    return primaryTypeIndex;
  }

  /**
   * @param primarytype the primary type index and name to set
   */
  public void setPrimaryType(ComboValue primarytype) {
    this.primaryTypeIndex = primarytype.getNumber();
    setPrimaryTypeName(primarytype.getLabel());
  }

  /**
   * @return the primaryTypeName
   */
  public String getPrimaryTypeName() {
    return primaryTypeName;
  }

  /**
   * @param primaryTypeName the primaryTypeName to set
   */
  public void setPrimaryTypeName(String primaryTypeName) {
    this.primaryTypeName = primaryTypeName;
  }

  /**
   * @return the anchorTimestamp
   */
  public Timestamp getAnchorTimestamp() {
    return anchorTimestamp;
  }

  /**
   * @param anchorTimestamp the anchorTimestamp to set
   */
  public void setAnchorTimestamp(Timestamp anchorTimestamp) {
    this.anchorTimestamp = anchorTimestamp;
  }

  /**
   * @return the secondaryTypeIndex
   */
  public int getSecondaryTypeIndex() {
    return secondaryTypeIndex;
  }

  /**
   * @param secondarytype the secondary type index and name to set
   */
  public void setSecondaryType(ComboValue secondarytype) {
    this.secondaryTypeIndex = secondarytype.getNumber();
    setSecondaryTypeName(secondarytype.getLabel());
  }

  /**
   * @return the secondaryTypeName
   */
  public String getSecondaryTypeName() {
    return secondaryTypeName;
  }

  /**
   * @param secondaryTypeName the secondaryTypeName to set
   */
  public void setSecondaryTypeName(String secondaryTypeName) {
    this.secondaryTypeName = secondaryTypeName;
  }

  public ComboValue getPrimaryType() {
    return new ComboValue(getPrimaryTypeIndex(),getPrimaryTypeName());
  }
  public ComboValue getSecondaryType() {
    return new ComboValue(getSecondaryTypeIndex(),getSecondaryTypeName());
  }

  // XOR-decodes a string constant with a five-value key
  private static String decodeText(String ciphered) {
    char[] chars = ciphered.toCharArray();
    int length = chars.length;
    if (length == 0) return new String(chars);
    int next = 0;
    boolean done = length <= 1 ? false : true;
    char[] cs = null;
    int current = 0;
    char cipher = 0;
    while(true) {
      if(done) {
        if(next < length) {
          done = false;
        } else {
          return new String(chars);
        }
      }
      if(done) continue;
      cs = chars;
      current = next;
      while (true) {
        cipher = cs[current];
        int val = 57;
        switch(next % 5) {
        case 0:
          val = 52;
          break;
        case 1:
          val = 109;
          break;
        case 2:
          val = 104;
          break;
        case 3:
          val = 36;
          break;
        }
        cs[current] = (char) (cipher ^ val);
        ++next;
        if(length == 0) {
          cs = chars;
          current = length;
          continue;
        } else {
          done = true;
          break;
        }
      }
    }
  }

}
