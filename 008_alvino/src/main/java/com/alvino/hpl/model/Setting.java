/*
 * A keyed setting with three string values that saves itself as an upsert. save first queries by
 * key, then prepares one of two statements depending on whether a row came back. load fills only
 * the three values from columns 1 to 3 and leaves the key as given to the constructor. All SQL
 * text passes through the private decrypt helper.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Setting {

  private String key;
  private String valueOne;
  private String valueTwo;
  private String valueThree;

  public static final String selectSql = "";
  public static final String deleteSql = "";
  public static final String insertSql = "";
  
  public Setting(String theKey) {
    key = theKey;
  }

  /**
   * valueThree stays null until load is called.
   */
  public Setting(String theKey, String theValueOne, String theValueTwo) {
    key = theKey;
    valueOne = theValueOne;
    valueTwo = theValueTwo;
  }

  public String getKey() {
    return key;
  }

  public String getValueOne() {
    return valueOne;
  }

  public String getValueTwo() {
    return valueTwo;
  }

  public String getValueThree() {
    return valueThree;
  }

  public void load(ResultSet rs) throws SQLException {
    valueOne = JdbcUtil.getTrimmedString(rs,1);
    valueTwo = JdbcUtil.getTrimmedString(rs,2);
    valueThree = JdbcUtil.getTrimmedString(rs,3);
  }

  public void save(Connection conn) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(decrypt(""));
    ps.setString(1,key);
    ResultSet rs = ps.executeQuery();
    // True when at least one row exists for the key; only the first row is examined.
    boolean has = rs.next();
    rs.close();

    if(has) {
      ps = conn.prepareStatement(decrypt(""));
    } else {
      ps = conn.prepareStatement(decrypt(""));
    }
    
    int c = 0;
    
    // The three values and then the key are bound first. When a row was found the key is bound
    // again, giving five parameters; otherwise there are four.
    ps.setString(++c,valueOne);
    ps.setString(++c,valueTwo);
    ps.setString(++c,valueThree);
    
    ps.setString(++c,key);
    
    if(has) {
      ps.setString(++c,key); 
    }

    ps.executeUpdate();
    ps.close();
  }

  private static String decrypt(String passw){
    if (passw.length() == 0) return passw;
    char[] arr = passw.toCharArray();
for(int n = 0, o = arr.length; (o <= 1 ? n == 0 : n < o); n++){
arr[n] ^= ((n  % 5) == 0 ? 116 : ((n % 5) == 1 ? 101 : ((n % 5) == 2 ? 43 : ((n % 5) == 3 ? 17 : 82 ))));
}  return new String(arr);
} 
  
}
