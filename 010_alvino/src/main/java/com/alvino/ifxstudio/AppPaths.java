/*
 * Assembles the file-system paths the studio hands over when it exits, and routes that exit
 * through the current workspace or the application shutdown. getPaths combines a system property,
 * entries of the string table s, the resource folder from Folders, the global configuration file
 * and getHomePath into a fixed-order array. exit collects that array and passes it on.
 */
package com.alvino.ifxstudio;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.io.File;

/**
 * Class that represents paths used in various places throughout IFX Studio
 */
public class AppPaths
{
    /**
     * Name resolved inside the folder looked up with s[2] by getHomePath.
     */
    static java.lang.String filename = "";

    private static java.lang.String[] s = {
        "", "", "", "", "", "", ""
    };

    /**
     * Returns seven paths in fixed order: default settings, s[0], help, s[3], resource folder,
     * home path, global settings file name.
     */
    public static String[] getPaths()
    {
        String defaultSettings;

        try
        {
            // Looks up the system property named by s[6].
            defaultSettings = System.getProperties().getProperty( s[6], "" );// empty when the
                                                             // property is not set
            if ( defaultSettings.length() > 0 && !defaultSettings.endsWith( File.separator ) )
                defaultSettings = new StringBuffer().append( defaultSettings ).append( File.separator )
                        .toString();
            // The result is the property value, now ending in a separator when non-empty, followed
            // by s[1], a separator and s[5].
            defaultSettings = new StringBuffer().append( defaultSettings ).append( s[1] )
                    .append( File.separator ).append( s[5] ).toString();
        }
        catch ( SecurityException ex )
        {
            // Reading system properties can be refused by a security manager; the settings path
            // then falls back to s[5] alone.
            defaultSettings = s[5];

        }

        String resources = Folders.get( s[2] ).getAbsolutePath();
        // No separator is inserted here, so s[4] is appended directly after the absolute resource
        // folder path.
        String help = new StringBuffer().append( resources ).append( s[4] )
                .toString();

        String globalsettings = ConfigurationManager.getGlobalFile().getFullName();

        String hp = getHomePath();
        String dir = resources;

        String[] paths = new String[] { defaultSettings, s[0], help, s[3], dir, hp,
                globalsettings };

        return paths;
    }

    public static void exit()
    {
        // Paths are computed before the workspace lookup, so both exit branches receive the same
        // array.
        String[] paths = AppPaths.getPaths();

        StudioApplication.getApplication();

        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();

        // With a current workspace it performs the exit; without one the application is shut down
        // directly.
        if ( workspace != null )
            workspace.exitApplication( paths );
        else
            StudioApplication.shutdown( paths );
    }

    public static int getStatusCode()
    {
        // Constant status code; no state is consulted.
        return 1;
    }

    public static String getHomePath()
    {
        // Unlike the resource folder lookup in getPaths, a null folder is tolerated here.
        File folder = Folders.get( s[2] );
        File path = ( folder != null ? new File( folder, filename ) : null );

        String hp = ( path != null ? path.getAbsolutePath() : filename );// fall back to the
                                                                         // bare file name
                                                                         // when the folder
                                                                         // is unknown

        return hp;
    }
}
