package org.ow2.jonas.lib.service;

import java.util.ArrayList;
import java.util.List;

import org.ow2.jonas.service.ServiceException;

/**
 * Base of a service: start and stop run the subclass's doStart and doStop.
 */
public abstract class AbsServiceImpl {
	public void start() throws ServiceException {
		doStart();
	}
	public void stop() throws ServiceException {
		doStop();
	}
	protected abstract void doStart() throws ServiceException;
	protected abstract void doStop() throws ServiceException;
	/**
	 * Splits a comma-separated value into its trimmed items, dropping the empty ones.
	 */
	protected List<String> convertToList(final String value) {
		List<String> list = new ArrayList<String>();
		for (String item : value.split(",")) {
			if (!item.trim().isEmpty()) {
				list.add(item.trim());
			}
		}
		return list;
	}
}
