/*
 * Adapts the AppLogger calls to a java.util.logging Logger named after a class, turning each
 * message into text before logging. Each method logs at one fixed Level, and every is...Enabled
 * check returns true without asking the logger.
 */
package server;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogSupport implements Serializable, AppLogger {
    private static final long serialVersionUID = 3545240215095883829L;
    /**
     * Transient, so it is not serialized; after deserialization it is null and getLogger rebuilds
     * it from the saved name.
     */
    private transient Logger logger = null;
    private String name = null;

    /**
     * Leaves name null; the first log call then passes null to Logger.getLogger, which throws
     * NullPointerException.
     */
    public LogSupport() {}

    public LogSupport(Class clazz) {
        this.name = clazz.getName();
        this.logger = this.getLogger();
    }

    /**
     * Builds the logger lazily from name and caches it in the field for later calls.
     */
    public final Logger getLogger() {
        if (this.logger == null) {
            this.logger = Logger.getLogger(this.name);
        }

        return this.logger;
    }

    //---------------------------------------------------------------------------
    // Logger implementation
    //---------------------------------------------------------------------------

    public void severe(Object msg) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg));
    }

    public void severe(Object msg, Throwable t) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg), t);
    }

    @Override
    public void warn(Object msg) {
        this.getLogger().log(Level.INFO, this.toMessage(msg));
    }

    @Override
    public void debug(Object msg) {
        this.getLogger().log(Level.FINE, this.toMessage(msg));
    }

    @Override
    public void info(Object msg) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg));
    }

    public void severeValue(Object msg) {
        this.getLogger().log(Level.SEVERE, String.valueOf(msg));
    }

    @Override
    public void info(Object msg, Throwable t) {
        this.getLogger().log(Level.WARNING, this.toMessage(msg), t);
    }

    @Override
    public void error(Object msg) {
        this.getLogger().log(Level.WARNING, this.toMessage(msg));
    }

    public void severeValue(Object msg, Throwable t) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg), t);
    }

    public void infoWithCause(Object msg, Throwable t) {
        this.getLogger().log(Level.INFO, this.toMessage(msg), t);
    }

    @Override
    public void debug(Object msg, Throwable t) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg), t);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    private String toMessage(Object msg) {
        return String.valueOf(msg);
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }
    
    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isInfoEnabled2() {
        return true;
    }

    public boolean isTraceEnabled() {
        return true;
    }

    public boolean isWarnEnabled2() {
        return true;
    }

    public void severeWithCause(Object msg, Throwable t) {
        this.getLogger().log(Level.SEVERE, this.toMessage(msg), t);
    }

    /**
     * Takes a String but still goes through toMessage, so a null message becomes "null".
     */
    @Override
    public void error(String msg, Exception t) {
        this.getLogger().log(Level.WARNING, this.toMessage(msg), t);
    }

    @Override
    public void trace(String msg) {
        // Unlike the other methods, this passes msg without toMessage, so a null message reaches
        // the logger as null.
        this.getLogger().log(Level.FINEST, msg);
    }
}
