package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Holds the modules of the studio. The modules are listed, one StudioModule
 * class a line, in the resource MODULE_LIST; a part registers its module by
 * adding the class there. At the start each listed module that is in the
 * build is created, gets a descriptor and is told that it was loaded; one
 * that fails to load is dropped.
 */
public class ConfigHolder {

    public static final String MODULE_LIST = "com/alvino/ifxstudio/modules.list";

    static Vector descriptors = new Vector();
    static Hashtable parameters = new Hashtable();
    private static ConfigHolder instance = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return instance;
    }

    public String getUserName() {
        return System.getProperty("user.name");
    }

    /**
     * Creates and loads the modules of the module list; a listed class that is not in the build is passed over.
     */
    public static synchronized void loadModules() {
        InputStream in = ConfigHolder.class.getClassLoader().getResourceAsStream(MODULE_LIST);
        if (in == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#") && findDescriptor(line) == null) {
                    loadModule(line);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadModule(String className) {
        Class moduleClass;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        } catch (LinkageError e) {
            // a module whose class cannot be initialised is passed over like one that fails to load
            System.err.println(className);
            e.printStackTrace();
            return;
        }
        ModuleDescriptor descriptor = null;
        try {
            StudioModule module = (StudioModule) moduleClass.newInstance();
            descriptor = new RemoteModuleDescriptor(new ModuleInfoLibrary(new Entry(className, module)));
            descriptors.add(descriptor);
            module.loaded();
        } catch (Throwable t) {
            descriptors.remove(descriptor);
            System.err.println(className);
            t.printStackTrace();
        }
    }

    public static ModuleDescriptor[] getDescriptors() {
        return (ModuleDescriptor[]) descriptors.toArray(new ModuleDescriptor[descriptors.size()]);
    }

    public static ModuleDescriptor[] getModules() {
        return getDescriptors();
    }

    public static ModuleDescriptor getDescriptor(int index) {
        return (ModuleDescriptor) descriptors.elementAt(index);
    }

    public static ModuleDescriptor getDescriptor(StudioModule module) {
        for (int i = 0; i < descriptors.size(); i++) {
            if (getDescriptor(i).getModule() == module) {
                return getDescriptor(i);
            }
        }
        return null;
    }

    public static ModuleDescriptor findDescriptor(String name) {
        int index = indexOf(name);
        return index < 0 ? null : getDescriptor(index);
    }

    public static int indexOf(String name) {
        for (int i = 0; i < descriptors.size(); i++) {
            if (name.equals(getDescriptor(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The descriptor of a module of the build: named by its class.
     */
    static class Entry implements ModuleDescriptor {
        private final String className;
        private final StudioModule module;

        Entry(String className, StudioModule module) {
            this.className = className;
            this.module = module;
        }

        public String getName() {
            return className;
        }

        public StudioModule getModule() {
            return module;
        }

        public String getVersion() {
            return StudioApplication.getReleaseName();
        }

        public String getDescription() {
            return className;
        }

        public String lookup(String key) {
            return null;
        }

        public Map getProperties() {
            return Collections.EMPTY_MAP;
        }

        public String getCategory() {
            return null;
        }

        public String getSource() {
            return className;
        }

        public Icon getIcon(int kind) {
            return null;
        }

        public String getLibraryPath() {
            return ConfigHolder.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        }
    }
}
