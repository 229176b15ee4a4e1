package server;

/**
 * A slot a lookup or an evaluation leaves its result in.
 */
public class ValueHolderRef {

    public Object value;
}
