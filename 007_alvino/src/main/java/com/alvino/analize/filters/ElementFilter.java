/*
 * Contract for deciding whether a single Element is kept by a filter.
 */
package com.alvino.analize.filters;

import com.alvino.analize.model.Element;

public interface ElementFilter {

    boolean accept(Element e);
}
