package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;

/**
 * A further text criterion of the filter of a server's databases.
 */
class ExtraFilterProperty extends StudioNodeFilterProperty {
    private static String[] strings = {"", "", ""};

    ExtraFilterProperty() {
        super(4, strings[0], strings[1], strings[2]);
    }
}
