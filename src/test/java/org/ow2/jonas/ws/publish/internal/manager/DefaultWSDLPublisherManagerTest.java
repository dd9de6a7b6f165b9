/*
 * Unit tests for DefaultWSDLPublisherManager. They cover building publishers from a comma list,
 * running them in order, stopping at the first error, removal, iPOJO instance-manager callbacks
 * and the file publisher's failure path. Each test gets a fresh manager and temporary folder.
 */
package org.ow2.jonas.ws.publish.internal.manager;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;

import org.apache.felix.ipojo.InstanceManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.InOrder;
import org.ow2.jonas.ws.publish.PublicationInfo;
import org.ow2.jonas.ws.publish.WSDLPublisher;
import org.ow2.jonas.ws.publish.WSDLPublisherException;

public class DefaultWSDLPublisherManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final DefaultWSDLPublisherManager manager = new DefaultWSDLPublisherManager();

	private static Definition read(final String path) throws Exception {
		return WSDLFactory.newInstance().newWSDLReader().readWSDL(path);
	}

	private static WSDLPublisher failing(final WSDLPublisherException error) throws Exception {
		WSDLPublisher publisher = mock(WSDLPublisher.class);
		// The stub only matches publish(null, null), so tests using it must publish with null
		// arguments for the error to be thrown.
		doThrow(error).when(publisher).publish(null, null);
		return publisher;
	}

	@Test
	public void setPublishersAddsOneFilePublisherPerKnownName() {
		Handler handler = mock(Handler.class);
		Logger.getLogger(DefaultWSDLPublisherManager.class.getName()).addHandler(handler);
		// The list yields file, nope, file: both file entries count, giving size two, while the
		// unknown name is only logged through the handler attached above.
		manager.setPublishers("file, nope, file");
		assertEquals(2, manager.getPublishersField().size());
		verify(handler).publish(argThat(r -> r.getMessage().equals("Cannot add the new WSDLPublisher 'nope'")
				&& r.getThrown().getMessage().contains("'nope'")));
		DefaultWSDLPublisherManager empty = new DefaultWSDLPublisherManager();
		// An empty value has no non-blank item, so no publisher is added.
		empty.setPublishers("");
		assertTrue(empty.getPublishersField().isEmpty());
	}

	@Test
	public void publishRunsEveryPublisherInOrder() throws Exception {
		WSDLPublisher first = mock(WSDLPublisher.class);
		WSDLPublisher last = mock(WSDLPublisher.class);
		manager.addPublisher(first);
		// The real file publisher sits between the two mocks, which do nothing, so the file
		// written under out/echo.wsdl shows it also ran.
		manager.setPublishers("file");
		manager.addPublisher(last);
		Definition definition = read("src/test/resources/sample.wsdl");
		PublicationInfo info = new PublicationInfo(new File(folder.getRoot(), "out"), "echo.wsdl");
		manager.publish(definition, info);
		InOrder order = inOrder(first, last);
		order.verify(first).publish(definition, info);
		order.verify(last).publish(definition, info);
		assertEquals(definition.getQName(), read(folder.getRoot() + "/out/echo.wsdl").getQName());
	}

	@Test
	public void publishStopsAtTheFirstFailure() throws Exception {
		WSDLPublisher first = mock(WSDLPublisher.class);
		WSDLPublisher last = mock(WSDLPublisher.class);
		WSDLPublisherException error = new WSDLPublisherException("down");
		manager.addPublisher(first);
		manager.addPublisher(failing(error));
		manager.addPublisher(last);
		// The second publisher's exception must propagate as the same object, and the third must
		// not be reached.
		assertSame(error, assertThrows(WSDLPublisherException.class, () -> manager.publish(null, null)));
		verify(first).publish(null, null);
		verify(last, never()).publish(any(), any());
	}

	@Test
	public void removedPublisherNoLongerPublishes() throws Exception {
		WSDLPublisher publisher = mock(WSDLPublisher.class);
		manager.addPublisher(publisher);
		manager.publish(null, null);
		manager.removePublisher(publisher);
		manager.publish(null, null);
		// Only the first publish reaches the mock; after removal it is no longer called.
		verify(publisher, times(1)).publish(null, null);
	}

	@Test
	public void managedCallsAreReportedToTheInstanceManager() throws Exception {
		// Method ids take the form name then parameter types, dots replaced by underscores, joined
		// with dollar signs.
		String add = "addPublisher$org_ow2_jonas_ws_publish_WSDLPublisher";
		String publish = "publish$javax_wsdl_Definition$org_ow2_jonas_ws_publish_PublicationInfo";
		InstanceManager instanceManager = mock(InstanceManager.class);
		when(instanceManager.getRegistredFields()).thenReturn(Collections.singleton("publishers"));
		when(instanceManager.getRegistredMethods()).thenReturn(new HashSet<>(Arrays.asList(add, publish)));
		List<WSDLPublisher> publishers = new ArrayList<>();
		// With publishers a registered field, the manager reads it through onGet, so it fills this
		// test list, showing what addPublisher stored.
		when(instanceManager.onGet(any(), eq("publishers"))).thenReturn(publishers);
		Constructor<DefaultWSDLPublisherManager> constructor = DefaultWSDLPublisherManager.class.getDeclaredConstructor(InstanceManager.class);
		constructor.setAccessible(true);
		// This constructor is not public, so reflection builds a manager wired to the mock
		// instance manager.
		DefaultWSDLPublisherManager managed = constructor.newInstance(instanceManager);
		WSDLPublisherException error = new WSDLPublisherException("down");
		WSDLPublisher publisher = failing(error);
		managed.addPublisher(publisher);
		assertEquals(Arrays.asList(publisher), publishers);
		InOrder order = inOrder(instanceManager);
		order.verify(instanceManager).onEntry(managed, add, new Object[] {publisher});
		// The test expects entry to report the arguments and exit to report a null result for the
		// void method.
		order.verify(instanceManager).onExit(managed, add, null);
		assertThrows(WSDLPublisherException.class, () -> managed.publish(null, null));
		// The failing publisher's error must be reported to onError as well as thrown.
		verify(instanceManager).onError(managed, publish, error);
	}

	@Test
	public void filePublisherFailsWhenTheDirectoryCannotBeMade() throws Exception {
		// A regular file as parent makes mkdirs fail, so opening the output stream throws and the
		// publisher must wrap it.
		File notADirectory = folder.newFile();
		WSDLPublisher publisher = WSDLPublisherFactory.newInstance().newPublisher("file");
		PublicationInfo info = new PublicationInfo(new File(notADirectory, "out"), "echo.wsdl");
		assertThrows(WSDLPublisherException.class, () -> publisher.publish(read("src/test/resources/sample.wsdl"), info));
	}
}
