package server;

public class CopyrightInfoFunction extends UnaryFunction{
    /**
     * The value for a null argument comes from the current Localization instance, which is read on
     * every call.
     */
    public Variant getNull(){
        return Localization.getCurrent().getCopyright();
    }

    public String getName(){
        return "language:copyrightInfo";
    }
}
