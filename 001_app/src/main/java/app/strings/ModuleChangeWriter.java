/*
 * Writes the record of module changes to a fixed file in the global configuration folder,
 * replacing any earlier content.
 */
package app.strings;

import com.alvino.common.Folders;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the record of module changes into the global configuration folder.
 */
class ModuleChangeWriter
{
    private static final String FILE_NAME = "";

    static boolean write(String text)
    {
        try
        {
            FileWriter writer = new FileWriter(Folders.derive(Folders.STUDIO_CONFIG_GLOBAL, FILE_NAME));
            try
            {
                writer.write(text);
            }
            finally
            {
                writer.close();
            }
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
