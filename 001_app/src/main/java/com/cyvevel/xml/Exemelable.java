package com.cyvevel.xml;

/**
 * Interface for objects that can be saved to and loaded from XML nodes
 */
public interface Exemelable {
      /**
       * Exemel loading interface method
       * 
       * @param XML_in
       *            <b>Not null</b> XML node containing the object details
       */
      public void loadXML(AxmlNode XML_in);

      /**
       * Exemel creation interface method
       * 
       * @param XML_in
       *            <b>Not null</b> parent node
       * @return AxmlNode
       */
      public AxmlNode createXML(AxmlNode XML_in);
}
