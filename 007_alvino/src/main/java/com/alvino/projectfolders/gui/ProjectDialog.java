package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.impl.FileProjectItem;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridLayout;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The properties of a project: its name, id and description, with a button that
 * opens the file or web page the project points at.
 */
public class ProjectDialog extends JDialog {

    private final ProjectContainer project;

    final JButton openButton = new JButton("");

    ProjectDialog(ProjectContainer project, boolean modal) {
        super((Frame) null, project.getName(), modal);
        this.project = project;
        JPanel fields = new JPanel(new GridLayout(0, 2));
        fields.add(new JLabel(""));
        fields.add(new JLabel(project.getName()));
        fields.add(new JLabel(""));
        fields.add(new JLabel(project.getId()));
        fields.add(new JLabel(""));
        fields.add(new JLabel(project.getDescription()));
        getContentPane().add(fields, BorderLayout.CENTER);
        openButton.setEnabled(getSource() != null);
        openButton.addActionListener(new OpenActionListener(this));
        getContentPane().add(openButton, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Shows the properties of the project, in a modal dialog or not.
     */
    public static void showProperties(ProjectContainer project, boolean modal) {
        ProjectDialog dialog = new ProjectDialog(project, modal);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    private String getSource() {
        return project instanceof FileProjectItem ? ((FileProjectItem) project).getValue() : null;
    }

    /**
     * Opens what the project points at in the desktop's own program.
     */
    void open() {
        try {
            Desktop.getDesktop().browse(new URI(getSource()));
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }
    }
}
