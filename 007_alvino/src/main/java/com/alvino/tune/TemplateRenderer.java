package com.alvino.tune;

import java.util.HashMap;

/**
 * Turns an object into text, with optional named variables.
 */
public interface TemplateRenderer {
   String render(Object dataElement, HashMap variables);
}
