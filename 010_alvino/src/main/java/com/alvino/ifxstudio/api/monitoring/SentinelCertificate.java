package com.alvino.ifxstudio.api.monitoring;

import java.util.Date;

/**
 * Holds SentinelActivationKeys. getExpirationDate reflects only the first enclosed key, so it need
 * not be the earliest or latest expiry among them.
 */
public interface SentinelCertificate {
  /** returns all SentinelActivationKeys used with this certificate */
  public SentinelActivationKey[] getSentinelActivationKeys();
  
  /** returns legacy keys of a Sentinel certificate, including deactivated ones */
  public SentinelActivationKey[] getAllLegacySentinelKeys();
  
  /** returns if this is an evaluation certificate */
  public boolean isEvaluation();
  
  /** returns if this certificate is deactivated */
  public boolean isDeactivated();
  
  /** returns the expiration date of the first Sentinel Key enclosed */
  public Date getExpirationDate();
  
  /** returns this certificate as an XML document */
  public String toXml();
  
  /** returns the name of the certificate holder */
  public String getUserName();
  
  /** returns the email address of the certificate holder */
  public String getUserEmail();
}
