package com.alvino.ifxstudio.util;

import java.awt.Color;

class ThemeColors {

    String label; // the theme label
    Color fillColor; // the fill color for this theme
    Color borderColor; // the outline (or text) color
    
    ThemeColors( final ColorRegistry inst ){
        this.inst = inst;
    }
    
    private final ColorRegistry inst;
}
