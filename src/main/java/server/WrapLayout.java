package server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A left-aligned FlowLayout whose preferred size grows downwards: a component that does not fit in
 * the row goes on to the next one, and the preferred height covers all rows (a plain FlowLayout
 * asks for a single row, so inside a scroll pane it never wraps).
 * With <code>parentWidth</code> the rows are as wide as the container's parent (the viewport of a
 * scroll pane), else as wide as the container itself.
 */
public class WrapLayout extends FlowLayout {

    private final boolean parentWidth;

    public WrapLayout() {
        this(false);
    }

    public WrapLayout(boolean parentWidth) {
        super(FlowLayout.LEFT);
        this.parentWidth = parentWidth;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    /**
     * Places the visible components in rows the way FlowLayout.layoutContainer does and sums up
     * the rows.
     */
    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Container sizer = (parentWidth && target.getParent() != null) ? target.getParent() : target;
            int width = sizer.getWidth();
            if (width == 0) {
                width = Integer.MAX_VALUE;
            }
            Insets insets = target.getInsets();
            int hgap = getHgap();
            int vgap = getVgap();
            int maxWidth = width - (insets.left + insets.right + hgap * 2);

            int rowWidth = 0;
            int rowHeight = 0;
            int totalWidth = 0;
            int totalHeight = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth) {
                    totalWidth = Math.max(totalWidth, rowWidth);
                    totalHeight += rowHeight + vgap;
                    rowWidth = 0;
                    rowHeight = 0;
                }
                if (rowWidth > 0) {
                    rowWidth += hgap;
                }
                rowWidth += d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            totalWidth = Math.max(totalWidth, rowWidth);
            totalHeight += rowHeight;
            return new Dimension(totalWidth + insets.left + insets.right + hgap * 2,
                    totalHeight + insets.top + insets.bottom + vgap * 2);
        }
    }
}
