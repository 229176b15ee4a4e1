package server;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows the tab of a CheckBoxPanel while its check box is ticked and hides it otherwise; the
 * container of the tab is laid out again so the other tabs close up or make room.
 */
public class CheckBoxVisibilityListener implements ActionListener {

    /** The panel holding the check box. */
    private final CheckBoxPanel owner;
    private final JPanel tab;
    private final JCheckBox check;

    public CheckBoxVisibilityListener(CheckBoxPanel owner, JPanel tab, JCheckBox check) {
        this.owner = owner;
        this.tab = tab;
        this.check = check;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tab.setVisible(check.isSelected());
        Container parent = tab.getParent();
        if (parent instanceof JComponent) {
            ((JComponent) parent).revalidate();
        }
        if (parent != null) {
            parent.repaint();
        }
    }
}
