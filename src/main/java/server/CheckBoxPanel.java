/*
 * A white panel, 200 pixels wide, that holds one checkbox per tab under WrapLayout; each checkbox
 * gets a CheckBoxVisibilityListener bound to its tab.
 */
package server;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxPanel extends JPanel
{
    public CheckBoxPanel()
    {
        setMinimumSize(new Dimension(200, 0));
        setPreferredSize(new Dimension(200, 0));
        setLayout(new WrapLayout());
        setBackground(Color.WHITE);
    }

    public void clear()
    {
        removeAll();
    }

    public void addCheckBox(String title, String tabTitle, JPanel tab, boolean enabled)
    {
        JCheckBox check = new JCheckBox(tabTitle, enabled);
        check.setBackground(null);
        add(check);
        // The listener gets this panel, the tab and the checkbox itself.
        check.addActionListener(new CheckBoxVisibilityListener(this, tab, check));
        // Lays the panel out again after each addition.
        doLayout();
    }
}
