/*
 * Print preview for a diagram. prepare() renders each page of the ReferenceModel into an image and
 * stacks the images in a scrolling column. The print button hides the dialog and hands the model
 * to the listener as the event's source. The dialog is application-modal, so showing it blocks
 * other windows until print or close hides it. The constructor adds only the buttons, so prepare
 * must run before the dialog is shown.
 */
package com.alvino.regraph.util;

import com.alvino.regraph.DiagramView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The print preview of a reference diagram: its pages one below the other,
 * and a button that hands them to the listener to be printed.
 */
public class ReferenceDialog extends JDialog {

    private final ReferenceModel model;
    private final DiagramView view;
    private final Box pages = Box.createVerticalBox();

    public ReferenceDialog(Window owner, ReferenceModel model, DiagramView view, final ActionListener listener) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        this.model = model;
        this.view = view;
        JButton printButton = new JButton("");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                // The model is the event's source, so the listener can print from it. The dialog
                // is already hidden when the listener runs.
                listener.actionPerformed(new ActionEvent(ReferenceDialog.this.model, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        JButton closeButton = new JButton("");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(printButton);
        buttonPanel.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * draws the pages of the model into the dialog
     */
    public void prepare() {
        // Clears earlier pages, so calling prepare again does not stack them twice.
        pages.removeAll();
        for (int i = 0; i < model.getNumberOfPages(); i++) {
            PageFormat format = model.getPageFormat(i);
            // One pixel per point of the page format, truncated to whole pixels. For example, a
            // 612 by 792 point page gives a 612 by 792 image.
            BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            // The page is filled white first, because a new TYPE_INT_RGB image starts all black.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
            model.print(g, format, i);
            g.dispose();
            pages.add(new JLabel(new ImageIcon(page)));
            pages.add(Box.createVerticalStrut(8));
        }
        JScrollPane scrollPane = new JScrollPane(pages);
        // The width leaves 40 pixels beyond the widest page for the scrollbar and border. The
        // height is capped at 700, so long previews scroll. For example, three 792-pixel pages
        // with their 8-pixel gaps come to 2400 and are shown 700 high.
        scrollPane.setPreferredSize(new Dimension(pages.getPreferredSize().width + 40,
                Math.min(pages.getPreferredSize().height, 700)));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        pack();
        // Centred over the diagram view.
        setLocationRelativeTo(view);
    }
}
