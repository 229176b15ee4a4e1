package server;

public class ExcludeFilter extends AbstractScriptFunction {

  @Override
public Variant applyVarargs(final Variant... vs) {
    // Every call wraps the given arguments in a new ExcludeNodeFilter.
    return new ExcludeNodeFilter(vs);
  }

  @Override
public String getName() {
    return "filter:exclude";
  }
}
