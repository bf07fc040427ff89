package com.alvino.ifxstudio.api.monitoring;

import java.util.Date;

/**
 * One key of a SentinelCertificate, with its instance count, expiry and SKU.
 */
public interface SentinelActivationKey {
  
  /** gets the activation key of this certificate update */
  public String getActivationKey();
  
  /** gets the number of instances */
  public int getNumberOfInstances();
  
  /** gets the expiration date of this activation key */
  public Date getExpirationDate();
  
  /** gets the SKU number */
  public String getSKU();
}
