package server;

/**
 * Метод действия.
 * 
 * <p><i>e.g.</i>:</p>
 * <ul>
 * 	<li>action</li>
 * 	<li>asterisk</li>
 * 	<li>test</li>
 * 	<li>unknown</li>
 * </ul>
 */
public enum ActionKind
{
	action,
	asterisk,
	test,
	/**
	 * The constants are lower case, so name() and valueOf() use exactly these spellings.
	 */
	unknown;
}
