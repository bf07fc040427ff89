package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.db.LoginProfile;

import java.io.File;

import javax.swing.Icon;

/**
 * <p>Interface defines methods required by ifxStudio to open various types of files</p>
 */
public interface FileOpenerExtension {
    /**
     * Returns true if file type is supported by this file opener extension.
     * @param f File to test
     * @return True if file can be open using open(file) call
     */ 
    public boolean isSupported(File f);
    /**
     * Opens the file.
     * @param f File to open
     */
    public boolean open(File f);
    /**
     * Opens the file using specific login profile
     * @param f File to open
     * @param prof Login profile to be used
     */ 
    public boolean open(File f,LoginProfile prof);
    
    /**
     * Returns file type name
     * @return File Type name
     */
    public String getDescription();

    /**
     * <p>Icon typically paired with file type.</p>
     * @param sizeType Specifies requested icon size
     * @return Icon associated with file type
     */
    public Icon getIcon(int sizeType);
}
