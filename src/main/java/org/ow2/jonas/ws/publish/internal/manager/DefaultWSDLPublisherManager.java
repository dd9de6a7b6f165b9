/*
 * Sends WSDL definitions to a list of WSDLPublisher objects. setPublishers builds publishers from
 * a configuration string through WSDLPublisherFactory, addPublisher and removePublisher edit the
 * list, and publish passes a Definition and PublicationInfo to each publisher in list order. Every
 * public entry point and the publishers field check a flag first. When an InstanceManager has
 * registered that member, calls are bracketed by onEntry, onExit and onError, and the field is
 * read and written through onGet and onSet. The flags are fixed once, in the constructor, before
 * the list is first stored.
 */
package org.ow2.jonas.ws.publish.internal.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.wsdl.Definition;

import org.apache.felix.ipojo.ComponentInstance;
import org.apache.felix.ipojo.InstanceManager;
import org.apache.felix.ipojo.Pojo;
import org.ow2.jonas.lib.service.AbsServiceImpl;
import org.ow2.jonas.service.ServiceException;
import org.ow2.jonas.ws.publish.PublicationInfo;
import org.ow2.jonas.ws.publish.WSDLPublisher;
import org.ow2.jonas.ws.publish.WSDLPublisherException;
import org.ow2.jonas.ws.publish.WSDLPublisherManager;
import org.ow2.util.log.Log;
import org.ow2.util.log.LogFactory;

/**
 * Both a service with doStart and doStop hooks and a Pojo, so getComponentInstance exposes the
 * same InstanceManager that intercepts the calls.
 */
public class DefaultWSDLPublisherManager extends AbsServiceImpl implements WSDLPublisherManager, Pojo {
	private InstanceManager instanceManager;
	private static Log logger = LogFactory.getLog(DefaultWSDLPublisherManager.class);
	/**
	 * True when the manager registered the field name publishers; getPublishersField and
	 * setPublishersField then delegate every access to it and ignore the local publishers field.
	 */
	private boolean publishersManaged;
	private List<WSDLPublisher> publishers;
	/**
	 * One flag per intercepted method, set by setInstanceManager from the registered method
	 * signatures; false means the method runs its body with no callbacks.
	 */
	private boolean setPublishersManaged;
	private boolean addPublisherManaged;
	private boolean removePublisherManaged;
	private boolean publishManaged;
	private boolean doStartManaged;
	private boolean doStopManaged;
	List getPublishersField() {
		if (! publishersManaged) { //not managed by the parent.
			return publishers;
		}
		return (List) instanceManager.onGet(this, "publishers");
	}
	void setPublishersField(List $val) {
		if (! publishersManaged) { //not managed by the parent.
			publishers = $val;
			return;
		}
		instanceManager.onSet(this, "publishers", $val);
	}
	/**
	 * With a null manager, setInstanceManager returns at once, every flag stays false and the
	 * object keeps its own list.
	 */
	public DefaultWSDLPublisherManager() {
		this(null);
	}
	private DefaultWSDLPublisherManager(final InstanceManager manager) {
		// Must run before setPublishersField so that, when the manager owns the field, the initial
		// empty list goes to onSet instead of the local field.
		setInstanceManager(manager) ;
		setPublishersField(new ArrayList<WSDLPublisher>());
	}
	public void setPublishers(final String publishers) {
		if (! setPublishersManaged) { //not managed by the parent.
			applyPublishers(publishers);
			return;
		}
		try {
			// onError receives any Throwable, which is then rethrown unchanged, so onExit runs
			// only after a normal return; the other wrapped methods follow the same pattern.
			instanceManager.onEntry(this, "setPublishers$java_lang_String", new Object[]{publishers});
			applyPublishers(publishers);
			instanceManager.onExit(this, "setPublishers$java_lang_String", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "setPublishers$java_lang_String", $t);
			throw $t;
		}
	}
	private void applyPublishers(final String publishers) {
	        WSDLPublisherFactory wpf = WSDLPublisherFactory.newInstance();
	        // A factory failure for one entry is logged at info level and skipped, so later
	        // entries are still added.
	        for (String s : convertToList(publishers)) {
	            WSDLPublisher publisher = null;
	            try {
	                publisher = wpf.newPublisher(s);
	            }  catch (WSDLPublisherException e) {
	                logger.info("Cannot add the new WSDLPublisher ''{0}''", s, e);
	                continue;
	            }
	            logger.debug("Adding WSDLPublisher ''{0}''", s);
	            // Goes through the public addPublisher, so each added publisher also passes
	            // through that method's interception.
	            addPublisher(publisher);
	        }
    }
	public void addPublisher(final WSDLPublisher publisher) {
		if (! addPublisherManaged) { //not managed by the parent.
			doAddPublisher(publisher);
			return;
		}
		try {
			instanceManager.onEntry(this, "addPublisher$org_ow2_jonas_ws_publish_WSDLPublisher", new Object[]{publisher});
			doAddPublisher(publisher);
			instanceManager.onExit(this, "addPublisher$org_ow2_jonas_ws_publish_WSDLPublisher", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "addPublisher$org_ow2_jonas_ws_publish_WSDLPublisher", $t);
			throw $t;
		}
	}
	private void doAddPublisher(final WSDLPublisher publisher) {
		// Duplicates are kept: adding the same publisher twice makes publish call it twice.
		this.getPublishersField().add(publisher);
	}
	public void removePublisher(final WSDLPublisher publisher) {
		if (! removePublisherManaged) { //not managed by the parent.
			doRemovePublisher(publisher);
			return;
		}
		try {
			instanceManager.onEntry(this, "removePublisher$org_ow2_jonas_ws_publish_WSDLPublisher", new Object[]{publisher});
			doRemovePublisher(publisher);
			instanceManager.onExit(this, "removePublisher$org_ow2_jonas_ws_publish_WSDLPublisher", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "removePublisher$org_ow2_jonas_ws_publish_WSDLPublisher", $t);
			throw $t;
		}
	}
	private void doRemovePublisher(final WSDLPublisher publisher) {
		// List.remove(Object) drops only the first element equal to the argument and does nothing
		// if it is absent.
		this.getPublishersField().remove(publisher);
	}
	public void publish(final Definition definition, final PublicationInfo pubInfo) throws WSDLPublisherException {
		if (! publishManaged) { //not managed by the parent.
			doPublish(definition, pubInfo);
			return;
		}
		try {
			instanceManager.onEntry(this, "publish$javax_wsdl_Definition$org_ow2_jonas_ws_publish_PublicationInfo", new Object[]{definition, pubInfo});
			doPublish(definition, pubInfo);
			instanceManager.onExit(this, "publish$javax_wsdl_Definition$org_ow2_jonas_ws_publish_PublicationInfo", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "publish$javax_wsdl_Definition$org_ow2_jonas_ws_publish_PublicationInfo", $t);
			throw $t;
		}
	}
	private void doPublish(final Definition definition, final PublicationInfo pubInfo) throws WSDLPublisherException {
		
        // Publishers run in insertion order. The first WSDLPublisherException stops the loop and
        // propagates, so later publishers never receive that definition. With an empty list
        // nothing happens.
        for (WSDLPublisher wsdlPublisher : (List<WSDLPublisher>) this.getPublishersField()) {
            wsdlPublisher.publish(definition, pubInfo);
        }
	}
	/**
	 * Lifecycle hook intercepted under the plain name doStart, with its body in startImpl.
	 */
	protected void doStart() throws ServiceException {
		if (! doStartManaged) { //not managed by the parent.
			startImpl();
			return;
		}
		try {
			instanceManager.onEntry(this, "doStart", new Object[]{});
			startImpl();
			instanceManager.onExit(this, "doStart", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "doStart", $t);
			throw $t;
		}
	}
	private void startImpl() throws ServiceException {
        
	}
	/**
	 * Intercepted under the plain name doStop, with its body in stopImpl.
	 */
	protected void doStop() throws ServiceException {
		if (! doStopManaged) { //not managed by the parent.
			stopImpl();
			return;
		}
		try {
			instanceManager.onEntry(this, "doStop", new Object[]{});
			stopImpl();
			instanceManager.onExit(this, "doStop", null);
		} catch (Throwable $t) {
			instanceManager.onError(this, "doStop", $t);
			throw $t;
		}
	}
	private void stopImpl() throws ServiceException {
        
	}
	private void setInstanceManager(final InstanceManager manager) {
		if (manager == null) {
			return;
		}
		instanceManager = manager;
		// A null set from the manager leaves the matching flags false, so those members fall back
		// to direct access.
		Set registredFields = instanceManager.getRegistredFields();
		if (registredFields != null) {
			if (registredFields.contains("publishers")) { //the field is managed by the parent.
				publishersManaged = true;
			}
		}
		Set registredMethods = instanceManager.getRegistredMethods();
		if (registredMethods != null) {
			if (registredMethods.contains("setPublishers$java_lang_String")) { //the method is managed by the parent.
				setPublishersManaged = true;
			}
			if (registredMethods.contains("addPublisher$org_ow2_jonas_ws_publish_WSDLPublisher")) { //the method is managed by the parent.
				addPublisherManaged = true;
			}
			if (registredMethods.contains("removePublisher$org_ow2_jonas_ws_publish_WSDLPublisher")) { //the method is managed by the parent.
				removePublisherManaged = true;
			}
			if (registredMethods.contains("publish$javax_wsdl_Definition$org_ow2_jonas_ws_publish_PublicationInfo")) { //the method is managed by the parent.
				publishManaged = true;
			}
			if (registredMethods.contains("doStart")) { //the method is managed by the parent.
				doStartManaged = true;
			}
			if (registredMethods.contains("doStop")) { //the method is managed by the parent.
				doStopManaged = true;
			}
		}
		
	}
	/**
	 * Returns null when the object was built through the public constructor.
	 */
	public ComponentInstance getComponentInstance() {
		return instanceManager;
	}
}
