/*
 * Callback contract: accept an arbitrary object, and handle a CustomActionEvent, returning an int.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.CustomActionEvent;

public interface CustomActionHandler {

        void handleObject(Object o);

        int handleCustomAction(CustomActionEvent cae);

}
