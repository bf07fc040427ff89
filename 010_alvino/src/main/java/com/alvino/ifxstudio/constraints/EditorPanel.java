package com.alvino.ifxstudio.constraints;

import javax.swing.JPanel;

/**
 * The constraint editor of the table editor. It holds, for now, the
 * switches of the original build that select the plain code paths (0) of
 * the classes that read them.
 */
public class EditorPanel extends JPanel
{
	public static int enabled = 0;

	public static int nodeRenderCount = 0;
}
