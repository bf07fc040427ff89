/*
 * Builds tree nodes of two kinds. A caption-only node acts as a group whose children are stored
 * with setChildren. A node made from a descriptor and a path takes the descriptor's name as its
 * caption, or the path when the descriptor is null. The public fields are set and read by the code
 * that builds the tree.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.bridge.ModuleDescriptor;

/**
 * A node of the modules tree that ServerStudioUtils.configurationScan builds:
 * a group, or a module library found at a path, with the descriptor it reports.
 */
public class ModuleStudioNode extends AbstractStudioNode {

    /**
     * The module a library node stands for.
     */
    public static class Info {
        /**
         * Set once; the module name is read from it on each call.
         */
        private final ModuleDescriptor descriptor;

        Info(ModuleDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        public String getModuleName() {
            return descriptor.getName();
        }
    }

    /**
     * Plain public flags and references with no behavior of their own in this class; valid starts
     * true.
     */
    public boolean isJCore;
    public boolean valid = true;
    public boolean selected;
    public ExtensionLibrary implementor;
    public Info info;
    public String path;
    private String caption;
    private boolean library;
    private StudioNode[] children;

    public ModuleStudioNode(String caption) {
        this.caption = caption;
    }

    public ModuleStudioNode(ModuleDescriptor descriptor, String path) {
        // The two-argument form never marks a library, so such a node still allows children.
        this(descriptor, path, false);
    }

    public ModuleStudioNode(ModuleDescriptor descriptor, String path, boolean library) {
        this.path = path;
        this.library = library;
        if (descriptor != null) {
            info = new Info(descriptor);
            caption = descriptor.getName();
        } else {
            caption = path;
        }
    }

    /**
     * The path serves as the specification; caption-only group nodes have none, so this returns
     * null for them.
     */
    public String getSpecification() {
        return path;
    }

    public String getCaption() {
        return caption;
    }

    public boolean allowsChildren() {
        // Only nodes built with library set to true refuse children.
        return !library;
    }

    public StudioNode[] getChildren(boolean reload) {
        // The reload flag is ignored, and the result is null until setChildren is called.
        return children;
    }

    public void setChildren(StudioNode[] children) {
        this.children = children;
    }
}
