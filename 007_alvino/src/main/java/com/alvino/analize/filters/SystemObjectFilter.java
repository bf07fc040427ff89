/*
 * Keeps an element when at least one of its tokens is not a system object. Elements made up only
 * of system-object tokens are rejected, and are counted when a feature switch is on.
 */
package com.alvino.analize.filters;

import com.alvino.analize.model.Element;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.semantic.informix.Features;

import java.util.List;

public class SystemObjectFilter implements com.alvino.analize.filters.ElementFilter {


    /**
     * Static, so the count is shared by all instances and is never reset here.
     */
    public static int matchCount = 0;

    public boolean accept(Element e) {
        final List tokens = e.getTokens();
        for (int i = 0; i < tokens.size(); i++) {
            String token = (String) tokens.get(i);
            // accepted as soon as one token is not a system object
            if (!ServerStudioUtils.isSystemObject(token)) {
                return true;
            }
        }

        // An element with an empty token list also reaches this point, so it is rejected and
        // counted too.
        if(Features.enabled) {
            matchCount++;
        }

        return false;
    }

}
