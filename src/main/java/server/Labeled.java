/*
 * Processing error that also carries a text string, null until setText.
 */
package server;

public class Labeled extends ProcessingError {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
