/*
 * Forwards AppLogger calls to a java.util.logging Logger named after the given class. Each record
 * is tagged with the class and method of whoever called the adapter. Levels map as follows: debug
 * goes to FINE; info and two-argument debug go to SEVERE; warn goes to INFO; error and
 * two-argument info go to WARNING. trace and error(String, Exception) discard their input, and
 * every is...Enabled query returns false.
 */
package server;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerAdapter implements AppLogger {
    private final Logger log;

    public LoggerAdapter(Class<?> className) {
        this.log = Logger.getLogger(className.getName());
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    public void debug(Object message) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.FINE, caller.getClassName(), caller.getMethodName(), String.valueOf(message));
    	else
    		log.fine(String.valueOf(message));
    }

    public void trace(String message) {
    }

    public void info(Object message) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.SEVERE, caller.getClassName(), caller.getMethodName(), String.valueOf(message));
    	else
    		log.severe(String.valueOf(message));
    }
    
    public void debug(Object message, Throwable ex) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.SEVERE, caller.getClassName(), caller.getMethodName(), String.valueOf(message), ex);
    	else
    		log.log(Level.SEVERE, String.valueOf(message), ex);
    }
    
	
	/**
	 * Frame 0 is this method, 1 is the public log method and 2 is its caller. Calling this through
	 * any extra helper layer would report the wrong method. If the stack is shorter than three
	 * frames, the plain Logger call without a source is used.
	 */
	private StackTraceElement getCallerClass(){
		StackTraceElement [] frames = new Throwable().getStackTrace();
		int i = 2;
		if (frames.length > i)
			return frames[i];
		return null;
	}

	public void error(String initMessage, Exception e) {
	}

	public void warn(Object message) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.INFO, caller.getClassName(), caller.getMethodName(), String.valueOf(message));
    	else
    		log.info(String.valueOf(message));
    }
    public void error(Object message) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.WARNING, caller.getClassName(), caller.getMethodName(), String.valueOf(message));
    	else
    		log.warning(String.valueOf(message));
    }
    public void info(Object message, Throwable ex) {
    	StackTraceElement caller = getCallerClass();
    	if (caller != null)
    		log.logp(Level.WARNING, caller.getClassName(), caller.getMethodName(), String.valueOf(message), ex);
    	else
    		log.log(Level.WARNING, String.valueOf(message), ex);
    }

	public boolean isDebugEnabled() {
		return false;
	}

	public boolean isInfoEnabled() {
		return false;
	}

	public boolean isWarnEnabled() {
		return false;
	}
}
