/*
 * Keeps an element only if its weight and density are both strictly positive.
 */
package com.alvino.analize.filters;

import com.alvino.analize.model.Element;

public class PositiveSizeFilter implements ElementFilter {

    public boolean accept(Element e) {
        // A zero in either value rejects the element, as does a negative one.
        return (e.getWeight() > 0 && e.getDensity() > 0);
    }
}
