package server;

/**
 * Maps expression function names to operation instances. getNames and lookup must list the same
 * names, so add a new function to both.
 */
public class CoreFunctionRegistry extends FunctionLibrary
{
	public final static CoreFunctionRegistry INSTANCE = new CoreFunctionRegistry();

	@Override
	public String[] getNames()
	{

		// A new array is built on each call, so callers can change it without affecting the
		// registry.
		return new String[] { "and", "concat", "concatId", "context:action", "context:property", "dependency", "div",
				"equals", "equalsKey", "filter:exclude", "filter:sequence", "filter:testProperty", "format", "getLang",
				"iand", "if", "isEmpty", "isBlank", "isMacOS", "isNull", "isWatch", "isWin", "ixor",
				"language:copyrightInfo", "language:formatDate", "math:lessThen", "mod", "mul", "not", "or", "orTwo",
				"script", "selectByKey", "selectNotNull", "sequence", "service:action", "service:getConfig",
				"service:isActive", "service:isEnabled", "service:runtimeData", "string", "sub", "substitute", "sum",
				"switch", "taskCanBeCanceled", "taskCanBePaused", "test", "truncate", "url-encode", "variant:action",
				"variant:iterator", "variant:properties", "variant:property", "variant:transformer" };
	}

	/**
	 * Returns a new instance on every call, so operations are never shared between uses. Matching
	 * is exact and case-sensitive, and a null name matches nothing.
	 */
	@Override
	public Operations lookup(String name)
	{

		if("and".equals(name))
			return new AndOperator();
		if("concat".equals(name))
			return new ConcatFunction();
		if("concatId".equals(name))
			return new ConcatIdFunction();

		if("context:action".equals(name))
			return new ContextActionExpression();

		if("context:property".equals(name))
			return new ContextPropertyFunction();

		if("dependency".equals(name))
			return new DependencyOperator();

		if("div".equals(name))
			return new DivideFunction();

		if("equals".equals(name))
			return new EqualsOperator();

		if("equalsKey".equals(name))
			return new EqualsKeyFunction();

		if("filter:exclude".equals(name))
			return new ExcludeFilter();

		if("filter:sequence".equals(name))
			return new SequenceFilter();

		if("filter:testProperty".equals(name))
			return new TestPropertyFilter();

		if("format".equals(name))
			return new FormatFunction();

		if("getLang".equals(name))
			return new DefaultLanguage();

		if("iand".equals(name))
			return new BitwiseAndFunction();

		if("if".equals(name))
			return new IfFunction();

		if("isEmpty".equals(name))
			return new IsEmptyFunction();

		if("isBlank".equals(name))
			return new IsBlankFunction();

		if("isMacOS".equals(name))
			return new MacOsCondition();

		if("isNull".equals(name))
			return new IsNullFunction();

		if("isWatch".equals(name))
			return new WatchRule();

		if("isWin".equals(name))
			return new IsWindowsFunction();

		if("ixor".equals(name))
			return new XorCombiner();

		if("language:copyrightInfo".equals(name))
			return new CopyrightInfoFunction();

		if("language:formatDate".equals(name))
			return new LocalizedDateFunction();

		if("math:lessThen".equals(name))
			return new LessThanFunction();

		if("mod".equals(name))
			return new ModuloOperator();

		if("mul".equals(name))
			return new MultiplyFunction();

		if("not".equals(name))
			return new NotOperator();

		if("or".equals(name))
			return new OrOperator();

		if("orTwo".equals(name))
			return new OrOperation();

		if("script".equals(name))
			return new ScriptEvaluator();

		if("selectByKey".equals(name))
			return new SelectByKeyFunction();

		if("selectNotNull".equals(name))
			return new SelectNotNullFunction();

		if("sequence".equals(name))
			return new SequenceFunction();

		if("service:action".equals(name))
			return new ServiceActionFunction();

		if("service:getConfig".equals(name))
			return new GetConfigFunction();

		if("service:isActive".equals(name))
			return new ServiceIsActiveAction();

		if("service:isEnabled".equals(name))
			return new ServiceIsEnabledAction();

		if("service:runtimeData".equals(name))
			return new RuntimeDataFunction();

		if("string".equals(name))
			return new StringTransform();

		if("sub".equals(name))
			return new SubFunction();

		if("substitute".equals(name))
			return new SubstituteFunction();

		if("sum".equals(name))
			return new SumFunction();

		if("switch".equals(name))
			return new SwitchVariant();

		if("taskCanBeCanceled".equals(name))
			return new TaskCanBeCanceledFunction();

		if("taskCanBePaused".equals(name))
			return new TaskCanBePausedFunction();

		if("test".equals(name))
			return new TestFunction();

		if("truncate".equals(name))
			return new TruncateFunction();

		if("url-encode".equals(name))
			return new UrlEncodeFunction();

		if("variant:action".equals(name))
			return new ActionVariantExpression();

		if("variant:iterator".equals(name))
			return new VariantIteratorRule();

		if("variant:properties".equals(name))
			return new PropertiesVariantFunction();

		if("variant:property".equals(name))
			return new VariantPropertyFunction();

		if("variant:transformer".equals(name))
			return new VariantTransformer();

		// An unknown name trips the assertion when assertions are on; otherwise null is returned,
		// so callers must check for it.
		assert (false);
		return null;
	}

	/**
	 * The lifecycle hooks do nothing because the registry keeps no state beyond its fixed name
	 * list.
	 */
	public final void reset()
	{

	}

	public final void prepare()
	{

	}

	public final void release()
	{

	}
}
