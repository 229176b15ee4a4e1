/*
 * Script function getLang, not bitwise, whose null-argument result is the current localization's
 * language, read at each call.
 */
package server;

public class DefaultLanguage extends UnaryFunction {
    @Override
    public Variant getNull() {
        return Localization.getCurrent().getLanguage();
    }

    @Override
    public boolean isBitwise() {
        return false;
    }

    @Override
    public String getName() {
        return "getLang";
    }
}
