/*
 * Checks the line and point tables. Creating the same id twice returns -1 the second time, delete
 * takes the id and reports success, and fetchAllParsed reads the rows back as model objects.
 */
package br.com.velratia.usertools.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.model.BusService;
import br.com.velratia.usertools.model.ControlPoint;

import org.junit.Test;

public class DBHelperTest extends AppTest {

	@Test
	public void aLineIdIsKeptOnceAndDeletedById() {
		BusService line = new BusService();
		line.setBusServiceId(201L);
		line.setName("101");
		BusServiceDBHelper lines = new BusServiceDBHelper(app).open();
		assertTrue(lines.create(line) > 0);
		assertEquals(-1, lines.create(line));
		line.setBusServiceId(305L);
		// The same object with a new id gives a second row, so deleting 201 must leave exactly
		// this one.
		lines.create(line);

		assertTrue(lines.delete(201));
		assertEquals(1, lines.fetchAllParsed().size());
		assertEquals(Long.valueOf(305), lines.fetchAllParsed().get(0).getBusServiceId());
		lines.close();
	}

	@Test
	public void aPointIdIsKeptOnceAndANullLineReadsBackAsNull() {
		ControlPoint point = new ControlPoint();
		point.setControlPointId(1301L);
		point.setPointLocationId(501L);
		point.setName("Praça Fausto Cardoso");
		ControlPointDBHelper points = new ControlPointDBHelper(app).open();
		assertTrue(points.create(point) > 0);
		assertEquals(-1, points.create(point));

		ControlPoint saved = points.fetchAllParsed().get(0);
		// The point was saved without a line id, and reading it back keeps that null rather than
		// 0.
		assertNull(saved.getBusServiceId());
		assertEquals(Long.valueOf(501), saved.getPointLocationId());
		assertTrue(points.delete(1301));
		assertEquals(0, points.fetchAllParsed().size());
		points.close();
	}
}
