/*
 * Stand-in for the logging library's Log: formats with MessageFormat, takes a trailing Throwable as
 * the cause and hands on to java.util.logging.
 */
package org.ow2.util.log;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
	private final Logger logger;
	Log(final Logger logger) {
		this.logger = logger;
	}
	public void info(final String message, final Object... args) {
		log(Level.INFO, message, args);
	}
	public void debug(final String message, final Object... args) {
		log(Level.FINE, message, args);
	}
	private void log(final Level level, final String message, final Object... args) {
		if (logger.isLoggable(level)) {
			Object last = args.length == 0 ? null : args[args.length - 1];
			logger.log(level, MessageFormat.format(message, args), last instanceof Throwable ? (Throwable) last : null);
		}
	}
}
