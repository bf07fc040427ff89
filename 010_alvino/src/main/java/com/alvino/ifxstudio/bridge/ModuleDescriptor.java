/*
 * Declares the read-only view of a module's metadata, which ItemComparator sorts and which the
 * bridge libraries expose or rebuild through numeric method IDs.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.module.StudioModule;

import java.util.Map;

import javax.swing.Icon;

public interface ModuleDescriptor {

    public static final int KIND_FIRST = 0;

    public static final int KIND_SECOND = 1;

    public String getName();


    public StudioModule getModule();

    public String getVersion();

    public String getDescription();

    public String lookup(String key);

    public Map getProperties();


    public String getCategory();


    public String getSource();


    public Icon getIcon(int kind);

    public String getLibraryPath();


}
