/*
 * Exposes one string configuration parameter as a ParameterGroup, with the group name and the
 * parameter's four constructor texts produced by the class's XOR routine. Both setParameterValue
 * and getParameterValue ignore the name they are given and act on that single parameter, so every
 * name reads and writes the same value. isEditable is false, and createEditor, getIcon and
 * getGroups return null, so the host gets no editor, icon or subgroups for it. Other classes build
 * it through the constructor that takes a ResourceMap, which ignores the map and delegates to the
 * private one.
 */
package app.strings;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.api.config.StringParameter;

import javax.swing.Icon;
import javax.swing.JComponent;

class LicenseParameterGroup implements com.alvino.ifxstudio.api.config.ParameterGroup
  {
    ConfigurationParameter parameter;
    ConfigurationParameter[] parameters;
    private final LicenseManager manager;
    
    private LicenseParameterGroup( LicenseManager param1 )
    {
      this.manager = param1;
      this.parameter = new StringParameter( decryptString( "" ), decryptString( "" ), decryptString( "" ), decryptString( "" ) );
      // The array holds only this parameter, which keeps getItems in step with the name-agnostic
      // accessors.
      this.parameters = new ConfigurationParameter[] {parameter};
    }
    
    public void setParameterValue( String name, String value )
    {
      try
      {
        // Every exception from setValue is swallowed, so a rejected value leaves the old one with
        // no sign to the caller.
        this.parameter.setValue( value );
      }
      catch ( java.lang.Exception ex )
      {
      }
    }
    
    public String getParameterValue( String paramName )
    {
      // Returns the single parameter's string form whatever paramName is passed.
      String retval = this.parameter.convertToString();
      return retval;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public String getName()
    {
      return decryptString( "" );
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public String getDescription()
    {
      return "";
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public ConfigurationParameter[] getItems()
    {
      return parameters;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public Icon getIcon()
    {

      return null;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public ParameterGroup[] getGroups()
    {

      // Returns null, not an empty array, so callers must check before iterating.
      return null;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public boolean isEditable()
    {

      return false;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public ParameterGroupEditor createEditor( JComponent param1 )
    {

      return null;
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public void configurationLoaded()
    {
    }
    
    //from interface: com.alvino.ifxstudio.api.config.ParameterGroup
    public int getCategory()
    {
      return 0;
    }
    
    LicenseParameterGroup( LicenseManager param1, ResourceMap param2 )
    {
      // The ResourceMap argument is discarded.
      this( param1 );
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString( String input )
    {
      // Each character is XORed with one of five values picked by index modulo 5; running the
      // output through again restores the input.
      char[] in = input.toCharArray();
      int len = in.length;
      for ( int i = 0; i < len; i++ )
      {
        int key;
        switch ( i % 5 )
        {
          case 0:
            key = 17;
            break;
          case 1:
            key = 64;
            break;
          case 2:
            key = 101;
            break;
          case 3:
            key = 119;
            break;
          default:
            key = 61;
            break;
        }
        in[i] = (char) ( in[i] ^ key );
      }
      return new String( in );
    }
  }
