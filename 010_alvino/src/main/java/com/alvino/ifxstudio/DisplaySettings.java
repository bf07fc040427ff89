/*
 * Holds display texts and an enabled flag as public mutable fields; the constructor starts every
 * string empty and enabled true.
 */
package com.alvino.ifxstudio;

class DisplaySettings
    {
        public String label;
        public String hint;
        public boolean enabled;
        public String tooltip;
        public String caption;
        public String description;

        
    DisplaySettings()
    {
        label = "";
        hint = "";
        enabled = true;
        tooltip = "";
        caption = "";
        description = "";
    }
    
    
    
    }
