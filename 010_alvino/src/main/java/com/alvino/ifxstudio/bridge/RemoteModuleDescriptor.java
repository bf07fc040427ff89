/*
 * Rebuilds a ModuleDescriptor on top of an ExtensionLibrary by sending each getter as an
 * invokeMethod call with the matching numeric ID. A failure inside the library becomes a null
 * result. getLibraryPath first fetches the whole descriptor through ID 10 and then asks that
 * descriptor for the path.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.util.Map;

import javax.swing.Icon;

public class RemoteModuleDescriptor implements ModuleDescriptor {

    private ExtensionLibrary library;

    public RemoteModuleDescriptor(ExtensionLibrary library) {
        this.library = library;
    }

    /**
     * Exceptions thrown by the library turn into null. The casts happen in the callers, so a
     * result of the wrong type throws ClassCastException there and is not caught.
     */
    private Object invoke(int methodID, Object[] params) {
        try {
            return library.invokeMethod(methodID, params, target);
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return (String) invoke(0x1, null);
    }

    public StudioModule getModule() {
        return (StudioModule) invoke(0x2, null);
    }

    public String getVersion() {
        return (String) invoke(0x3, null);
    }

    public String getDescription() {
        return (String) invoke(0x4, null);
    }

    public String lookup(String param) {
        return (String) invoke(0x5, new Object[]{param});
    }

    public Map getProperties() {
        return (Map) invoke(0x6, null);
    }

    public String getCategory() {
        return (String) invoke(0x7, null);
    }

    public String getSource() {
        return (String) invoke(0x8, null);
    }

    /**
     * Passed as the third invokeMethod argument on every call; it stays null unless code in this
     * package assigns it.
     */
    Object target = null;

    public Icon getIcon(int param) {
        // The int is boxed because the library side casts objects[0] to Integer.
        return (Icon) invoke(0x9, new Object[]{new Integer(param)});
    }

    public String getLibraryPath() {
        ModuleDescriptor descriptor = (ModuleDescriptor) invoke(0xa, null);
        // A library without ID 10, such as ModuleInfoReadOnlyLibrary, yields null here, and so
        // does any failure.
        return descriptor == null ? null : descriptor.getLibraryPath();
    }
}
