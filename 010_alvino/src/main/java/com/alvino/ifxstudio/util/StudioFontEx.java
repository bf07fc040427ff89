/*
 * A java.awt.Font built from a FontDef's family, style and size, which keeps that FontDef.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.config.FontDef;

import java.awt.Font;

/**
 * The font a FontDef describes.
 */
public class StudioFontEx extends Font {

    private final FontDef definition;

    public StudioFontEx(FontDef definition) {
        super(definition.getFamily(), definition.getStyle(), definition.getSize());
        this.definition = definition;
    }
}
