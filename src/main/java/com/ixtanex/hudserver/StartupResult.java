/*
 * Lists four possible outcomes of a startup attempt.
 */
package com.ixtanex.hudserver;

public enum StartupResult {
	ok, failed, amiFailed, amiTimeout;
}
