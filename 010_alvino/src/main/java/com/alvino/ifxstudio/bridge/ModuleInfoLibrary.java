/*
 * Exposes one descriptor through the generic invokeMethod call, with IDs 1 to 10 mapped to the
 * descriptor's getters and arguments carried in the objects array. RemoteModuleDescriptor uses the
 * same IDs on the calling side. Any ID outside 1 to 10 returns null, and the remap argument is
 * never read.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

public class ModuleInfoLibrary implements ExtensionLibrary {
    private ModuleDescriptor descriptor;

    public ModuleInfoLibrary(ModuleDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String getLibraryID() {
        return null;
    }

    /**
     * IDs 5 and 9 read objects[0], which must be a String and an Integer; a null or empty array
     * throws.
     */
    public Object invokeMethod(int i, Object[] objects, Object remap) throws Exception {

        switch (i) {
            case 0x1: {
                return descriptor.getName();
            }
            case 0x2: {
                return descriptor.getModule();
            }
            case 0x3: {
                return descriptor.getVersion();
            }
            case 0x4: {
                return descriptor.getDescription();
            }
            case 0x5: {
                return descriptor.lookup((String) objects[0x0]);
            }
            case 0x6: {
                return descriptor.getProperties();
            }
            case 0x7: {
                return descriptor.getCategory();
            }
            case 0x8: {
                return descriptor.getSource();
            }
            case 0x9: {
                return descriptor.getIcon(((Integer) objects[0x0]).intValue());
            }
            case 0xa: {
                // ID 10 returns the descriptor object itself, which lets
                // RemoteModuleDescriptor.getLibraryPath call getLibraryPath on it directly.
                return descriptor;
            }
        }

        return null;
    }
}
