package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Desktop;

/**
 * Opens a document of the studio's folder with the program the system has for it.
 */
class DocumentLauncher
{
    static void open(String name)
    {
        try
        {
            Desktop.getDesktop().open(Folders.derive(Folders.AGS_ROOT, name));
        }
        catch (Exception e)
        {
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.toString());
        }
    }
}
