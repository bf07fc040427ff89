/*
 * Holds the data-stage dialog settings as loosely typed map entries and moves them to and from an
 * XML node. Typed getters read any stored object and convert it, falling back to an empty string,
 * false or -1 when the entry is missing or cannot be converted. The constructor seeds defaults,
 * createXML writes the entries as attributes and a child node, and loadXML reads the same names
 * back. The static key strings are set when the class loads, before any instance uses them.
 */
package com.alvino.datamanager;

import com.alvino.common.Folders;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.AxmlTools;
import com.cyvevel.xml.Exemelable;

import java.util.HashMap;

/**
 * The map is raw, so keys and values are plain Objects and only the typed accessors below give
 * them meaning.
 */
public class DataStageSettings extends HashMap implements Exemelable, Cloneable
  {
  public static final String EMPTY = "";
    /**
     * These keys are static and not final, so every instance shares them and reassigning one
     * changes the key that all instances read and write.
     */
    public static String useHeader = unscramble(""); // NON-NLS
  public static String useDefaultMode = unscramble(""); // NON-NLS
  public static String useFolder = unscramble(""); // NON-NLS
  public static String folderPath = unscramble(""); // NON-NLS
  public static String defaultModeIndex = unscramble(""); // NON-NLS
  public static String dialogWidth = unscramble(""); // NON-NLS
  public static String dialogHeight = unscramble(""); // NON-NLS
  public static String sourceName = unscramble(""); // NON-NLS
  public static String subNodeText = unscramble(""); // NON-NLS
  public static String outputName = unscramble(""); // NON-NLS
  public static Integer defaultSizeValue = new Integer(20);
  HashMap extras = new HashMap<>();

  public DataStageSettings()
    {
    // Passes 11 as the initial capacity to HashMap.
    super(11);

    // With both flags true, a fresh instance writes the folder path in createXML and leaves out
    // the mode index.
    setBoolean(useDefaultMode, true);
    setBoolean(useFolder, true);

    // The default is to use the StudioDataStage folder.
    setString(folderPath, Folders.derive(Folders.STUDIO_DATA_STAGE, unscramble("")).getAbsolutePath());
    }

  /***********************************************************************************************
    * Gets the boolean.
    *
    * @param key
    *          the key
    * @return the boolean value, or false if it is missing or invalid
    **********************************************************************************************/
  public boolean getBoolean(Object key)
    {
    Object value = super.get(key);
    if (value == null)
      {
      return false;
      }

    try
      {
      // A stored Boolean is returned as is; any other object goes through
      // Boolean.valueOf(toString()), which yields true only for "true" in any case, so an Integer
      // 1 gives false.
      return value instanceof Boolean ? (Boolean) value : Boolean.valueOf(value.toString());
      }
    catch (Exception ignore)
      {
      return false;
      }
    }

  /***********************************************************************************************
    * Gets the string.
    *
    * @param key
    *          the key
    * @return the string
    **********************************************************************************************/
  public String getString(Object key)
    {
    Object value = super.get(key);
    // A missing key yields EMPTY, never null.
    return value == null ? EMPTY : value.toString();
    }

  /***********************************************************************************************
    * Gets the int.
    *
    * @param key
    *          the key
    * @return the int, or -1 if it is missing or invalid
    **********************************************************************************************/
  public int getInt(Object key)
    {
    Object value = super.get(key);
    if (value == null)
      {
      return -1;
      }

    try
      {
      // For example, a stored "42" parses to 42, while "4.2" throws NumberFormatException and
      // gives -1. A stored -1 therefore looks the same as a missing entry.
      return value instanceof Integer ? (Integer) value : Integer.parseInt(value.toString());
      }
    catch (Exception ignore)
      {
      return -1;
      }
    }

  /***********************************************************************************************
    * Sets the string.
    *
    * @param key
    *          the key
    * @param value
    *          the value
    **********************************************************************************************/
  public void setString(Object key, String value)
    {
    super.put(key, value);
    }

  /***********************************************************************************************
    * Sets the boolean.
    *
    * @param key
    *          the key
    * @param value
    *          the value
    **********************************************************************************************/
  public void setBoolean(Object key, boolean value)
    {
    // Each setter overwrites any earlier value for the key with the boxed value.
    super.put(key, new Boolean(value));
    }

  /***********************************************************************************************
    * Sets the int.
    *
    * @param key
    *          the key
    * @param value
    *          the value
    **********************************************************************************************/
  public void setInt(Object key, int value)
    {
    super.put(key, new Integer(value));
    }

  public AxmlNode createXML(AxmlNode parent)
    {
    // Each call appends a new child to parent, so calling it twice on one parent gives two nodes.
    AxmlNode node = parent.addNode(unscramble(""));

    if (getString(dialogWidth) != null)
      {
      
      // A width or height that is missing or not numeric is written as -1, because getInt returns
      // -1 for it.
      node.setAttribute(unscramble(""), getInt(dialogWidth));
      node.setAttribute(unscramble(""), getInt(dialogHeight));
      }

    if (getString(useHeader) != null)
      {
      node.setAttribute(unscramble(""), getBoolean(useHeader));
      }

    boolean useAlt = getBoolean(useFolder);
    node.setAttribute(unscramble(""), getBoolean(useFolder));
    // The folder path is written only while the folder flag is on, and slashize is applied to it
    // first.
    if (useAlt == true)
      {
      node.setAttribute(unscramble(""), AxmlTools.slashize(getString(folderPath)));
      }

    // The flag is inverted, so the mode index is written only when the default mode is off.
    useAlt = !getBoolean(useDefaultMode);

    node.setAttribute(unscramble(""), getBoolean(useDefaultMode));
    if (useAlt == true)
      {
      node.setAttribute(unscramble(""), getInt(defaultModeIndex));
      }

    if (getString(subNodeText) != null)
      {
      node.addSubNode(unscramble(""), getString(subNodeText));
      }

    return node;
    }

  public void loadXML(AxmlNode parent)
    {
    AxmlNode node = parent.getSubNode(unscramble(""));
    // With no matching child, nothing is changed and the constructor defaults stay in place.
    if (node == null)
      {
      return;
      }

    setInt(dialogWidth, node.getAttributeInt(unscramble("")));
    setInt(dialogHeight, node.getAttributeInt(unscramble("")));

    setBoolean(useHeader, node.getAttributeBool(unscramble("")));
    setBoolean(useFolder, node.getAttributeBool(unscramble("")));

    setBoolean(useDefaultMode, node.getAttributeBool(unscramble("")));
    // This mirrors createXML: folderPath keeps its previous value when the stored folder flag is
    // false.
    if (node.getAttributeBool(unscramble("")) == true)
      {
      setString(folderPath, node.getAttribute(unscramble("")));
      }

    // As in createXML, the mode index is read only when the default-mode attribute is false.
    if (node.getAttributeBool(unscramble("")) == false)
      {
      setInt(defaultModeIndex, node.getAttributeInt(unscramble("")));
      }

    setString(subNodeText, node.getSubNodeText(unscramble("")));
    }
  
  /***********************************************************************************************
   * Decodes a scrambled string by XOR-ing each char with a rotating five-value key.
   * @param in the scrambled string
   * @return the decoded string
   **********************************************************************************************/
    private static String unscramble(String in) 
    {            
      char bytes[] = in.toCharArray();            
      int n = bytes.length;
      int i = 0;
      // The key cycles with i % 5. For example, index 7 gives 7 % 5 = 2 and so key 35. XOR undoes
      // itself, so applying this twice returns the input.
      while (i < n) {
        int key;
        switch (i % 5)
          {
          case 0:
            key = 8;
            break;
          case 1:
            key = 95;
            break;
          case 2:
            key = 35;
            break;
          case 3:
            key = 28;
            break;
          default:
            key = 88;
            break;
          }
        bytes[i] ^= key;
        i++;
        }
      in = new String(bytes);        
      return in;
    }
  }
