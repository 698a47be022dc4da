package br.com.velratia.usertools.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.velratia.usertools.AppTest;

import org.junit.Test;

public class ControlPointServiceTest extends AppTest {

	@Test
	public void anUnknownLineIsNotFoundAndItsAnswerHasNoRoot() throws Exception {
		ControlPointService service = new ControlPointService();
		service.getControlPointsByBusService(999L, app);

		assertEquals(404, service.getResponseCode());
		assertNull(service.getControlPointListFromResponse());
	}
}
