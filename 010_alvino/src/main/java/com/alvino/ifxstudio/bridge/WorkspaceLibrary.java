/*
 * Serves workspace operations to extensions through one shared instance, with each numeric ID
 * dispatched to ConfigHolder, its query windows or ColumnSource. Descriptors are returned wrapped
 * in ModuleInfoLibrary. ID 3 replaces a stored descriptor with a RemoteModuleDescriptor over a
 * library the caller supplies, so later reads of that slot go through the caller's library. Window
 * operations accept either a numeric index or a String that ConfigHolder.indexOf turns into an
 * index.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.host.ColumnSource;

class WorkspaceLibrary implements ExtensionLibrary {
    /**
     * The private constructor makes this field the only instance.
     */
    static Object INSTANCE = new WorkspaceLibrary();

    private WorkspaceLibrary() {
    }

    public String getLibraryID() {
        return null;
    }

    public Object invokeMethod(int i, Object[] objects, Object remap) throws Exception {
        switch (i) {
            case 0x1: {
                ModuleDescriptor[] descs = ConfigHolder.getDescriptors();
                return new Integer(descs.length);
            }
            case 0x2: {
                // A Number picks a descriptor by index. Any other argument is cast to String for a
                // name search, so other types throw ClassCastException to the caller.
                if (objects[0x0] instanceof Number) {
                    ModuleDescriptor descriptor = ConfigHolder.getDescriptor(((Number) objects[0x0]).intValue());
                    return new ModuleInfoLibrary(descriptor);
                } else {
                    ModuleDescriptor descriptor = ConfigHolder.findDescriptor((String) objects[0x0]);
                    return new ModuleInfoLibrary(descriptor);
                }
            }
            case 0x3: {
                int index = ((Number) objects[0x0]).intValue();
                // objects[1] must be an ExtensionLibrary; the slot at index is overwritten, not
                // inserted.
                ConfigHolder.descriptors.set(index, new RemoteModuleDescriptor(
                        (ExtensionLibrary) objects[0x1]));
                return null;
            }
            case 0x4: {
                // ID 4 always wraps the descriptor at index 0.
                ModuleDescriptor descriptor = ConfigHolder.getDescriptor(0x0);
                return new ModuleInfoLibrary(descriptor);
            }
            case 0x5: {
                int index = 0x0;
                // IDs 6 to 8 reach the same index by catching ClassCastException instead of using
                // instanceof; for a Number or a String both ways give the same result.
                if (objects[0x0] instanceof Number) {
                    index = ((Number) objects[0x0]).intValue();
                } else {
                    index = ConfigHolder.indexOf((String) objects[0x0]);
                }
                // The window's flags field is returned boxed as an Integer.
                return new Integer((ConfigHolder.getWindow(index)).flags);
            }
            case 0x6: {
                int index;
                try {
                    index = ((Number) objects[0x0]).intValue();
                } catch (ClassCastException e) {
                    index = ConfigHolder.indexOf((String) objects[0x0]);
                }
                ConfigHolder.getWindow(index).setFlags(((Number) objects[0x1]).intValue());
                return null;
            }
            case 0x7: {
                int index;
                try {
                    index = ((Number) objects[0x0]).intValue();
                } catch (ClassCastException e) {
                    index = ConfigHolder.indexOf((String) objects[0x0]);
                }
                // objects[1] must be a Boolean.
                ConfigHolder.getWindow(index).FLAG_SIGN.setValue(((Boolean) objects[0x1]).booleanValue());
                return null;
            }
            case 0x8: {
                int index;
                try {
                    index = ((Number) objects[0x0]).intValue();
                } catch (ClassCastException e) {
                    index = ConfigHolder.indexOf((String) objects[0x0]);
                }
                QueryWindow window = ConfigHolder.getWindow(index);
                // Later text is appended after a newline: sending "a" and then "b" leaves "a\nb".
                if (window.description == null) {
                    window.description = (String) objects[0x1];
                } else {
                    window.description = window.description + '\n' + ((String) objects[0x1]);
                }
                return null;
            }
            case 0x9: {
                ColumnSource.refresh();
                return null;
            }
            case 0xa: {
                ModuleDescriptor descriptor = ConfigHolder.getDescriptor((StudioModule) objects[0x0]);
                // A module with no matching descriptor yields null rather than a name.
                if (descriptor == null) {
                    return null;
                }
                return descriptor.getName();
            }
            case 0xb: {
                return ConfigHolder.getState().getValue();
            }
            case 0xc: {
                // ID 12 and any unknown ID return null.
                return null;
            }
        }

        return null;
    }
}
