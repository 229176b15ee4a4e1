package server;

public abstract class FunctionLibrary implements Registry {

}
