/*
 * Rectangle variant that reports itself both terminal and a leaf.
 */
package server;

final class IntQuad extends Rectangle {
	IntQuad(int x, int y, int h, int w) {
		super(x, y, h, w);
	}

	public boolean isTerminal() {
		return true;
	}

	public boolean isLeaf() {
		return true;
	}
}
