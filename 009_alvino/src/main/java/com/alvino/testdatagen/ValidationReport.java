/*
 * Combines the state of a TestDataGenerator and an optional ObjectExecutor into validity checks
 * and a message summary. The primary part must be set before any check, while a null secondary
 * part is accepted everywhere.
 */
package com.alvino.testdatagen;

/**
 * Summarises the error state of a TestDataGenerator (primary)
 * and an optional ObjectExecutor (secondary).
 *
 */
public class ValidationReport {

  /** primary */
  TestDataGenerator primaryPart ;
  /** secondary */
  ObjectExecutor secondaryPart ;

  /**
   * @return true if either part reports errors.
   */
  public boolean hasAnyErrors() {
    return (primaryPart.hasErrors()
          || ( secondaryPart !=null
    && secondaryPart.hasErrors() ));
  }
  
  public boolean hasErrorsInScope() {
    if(hasAnyErrors()) return true;
    // A finished primary part also counts as in scope, so isValid is false once generation has
    // finished.
    if(getPrimaryPart().getFinished()) return true;
    return false;
  }

  public boolean isValid() {
    if((hasErrorsInScope()==false) 
    && (hasFatalErrors()==false)) return true;
    return false;
  }

  public String getMessages() {
    StringBuffer t = new StringBuffer();
    // The secondary summary comes first, and each summary is added only when its part has
    // finished.
    if(getSecondaryPart()!=null && getSecondaryPart().getFinished()) {
      t.append(getSecondaryPart().getSummary());
    }
    if(getPrimaryPart().getFinished()) {
      t.append(getPrimaryPart().getSummary());
    }
    return t.toString();
  }

  public TestDataGenerator getPrimaryPart() {
    return primaryPart;
  }

  public void setPrimaryPart(TestDataGenerator primaryPart) {
    this.primaryPart = primaryPart;
  }

  public ObjectExecutor getSecondaryPart() {
    return secondaryPart;
  }

  public void setSecondaryPart(ObjectExecutor secondaryPart) {
    this.secondaryPart = secondaryPart;
  }

  public static ValidationReport create() {
    return new ValidationReport();
  }

  public boolean hasFatalErrors() {
    // A secondary part counts as fatal only when it reports both finished and running; the primary
    // part counts whenever it is running.
    if((getSecondaryPart() != null) && (getSecondaryPart().getFinished())) {
      boolean secfatal = getSecondaryPart().getRunning();
      if(secfatal) { 
        return true;
      }
    }
    if(getPrimaryPart().getRunning()) return true;
    return false;
  }
  public boolean hasSecondaryFatal() {
    // Unlike hasFatalErrors, this ignores the secondary part's finished flag.
    return getSecondaryPart() != null ?
        getSecondaryPart().getRunning() : false;
  }
}
