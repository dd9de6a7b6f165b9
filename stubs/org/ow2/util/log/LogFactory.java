/*
 * Stand-in for the logging library's factory: a Log over java.util.logging.
 */
package org.ow2.util.log;

import java.util.logging.Logger;

public final class LogFactory {
	public static Log getLog(final Class<?> clazz) {
		return new Log(Logger.getLogger(clazz.getName()));
	}
}
