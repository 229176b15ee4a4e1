package server;

public abstract class AbstractSource2 implements Registry {

}
