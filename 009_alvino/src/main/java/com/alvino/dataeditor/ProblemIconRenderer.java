/*
 * Cell renderer that always draws empty text. In column 0 it sets an icon from the owner dialog's
 * problem list: severity 1 gets the error icon, and any other severity gets the warning icon. The
 * constructor loads a class once into a static cache on ProblemDetailsDialog, and the icon is set
 * only when the rendered component is an instance of it. The view row is mapped to a model index
 * through the owner's sorter before the problem is looked up.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.informix.DataEditorRowProblem;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class ProblemIconRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

    private Class labelClass;

    private ProblemIconRenderer(ProblemDetailsDialog owner) {
        this.owner = owner;
        if (ProblemDetailsDialog.cachedClass1 == null) {
            ProblemDetailsDialog.cachedClass1 = ProblemDetailsDialog.loadClass(decodeText(""));
        }
        labelClass = ProblemDetailsDialog.cachedClass1;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus,
            int row, int column) {
        // The cell value is ignored and the text is always empty.
        Component c = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        if (column == 0) {
            if (labelClass.isAssignableFrom(c.getClass())) {
                try {
                    DataEditorRowProblem problem =
                            ProblemDetailsDialog.getProblems(owner)[ProblemDetailsDialog.getSorter(owner).modelIndex(row)];
                    ((JLabel) c).setIcon(
                            (problem.getSeverity() == 1) ? ProblemDetailsDialog.getErrorIcon(owner) : ProblemDetailsDialog.getWarningIcon(owner)
                            );
                } catch (Exception ex) {
                }
            }
        }
        return (c);
    }


    private final ProblemDetailsDialog owner;


    /**
     * XORs each character with one of five fixed values selected by index modulo 5; the same call
     * reverses it.
     */
    private static String decodeText(String text) {
        char[] data = text.toCharArray();
        final int length = data.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0: {
                    data[i] ^= 0x19;
                    break;
                }
                case 1: {
                    data[i] ^= 0x4e;
                    break;
                }
                case 2: {
                    data[i] ^= 0x5f;
                    break;
                }
                case 3: {
                    data[i] ^= 0x53;
                    break;
                }
                default: {
                    data[i] ^= 0x11;
                    break;
                }
            }
        }
        return(new String(data));
    }
}
