/*
 * Tests how the location listener chooses a fix, and the path from a mocked location to the
 * observers. The test class is itself the observer and keeps the last location it hears.
 * keepsTheBetterFix feeds fixes with set times and accuracies and checks which one the listener
 * keeps. The second test installs a location manager shadow so that a test provider's fix reaches
 * the registered listeners.
 */
package br.com.velratia.usertools.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.util.LocationUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class M2MLocationListenerTest extends AppTest implements M2MGpsObserver {

	/**
	 * Last location delivered to this observer; null until one arrives.
	 */
	private Location heard;

	public void onLocationChanged(Location location) {
		heard = location;
	}

	public void onStatusChanged(int status) {
	}

	@Test
	public void keepsTheBetterFix() {
		M2MLocationListener listener = new M2MLocationListener();
		listener.addObserver(this);
		Location kept = location("gps", 100000, 40);
		listener.onLocationChanged(kept);
		assertSame(kept, heard);

		// 30 s newer: 210 m less accurate is refused, 110 m less accurate only from the same provider.
		assertKept(listener, location("gps", 130000, 250), kept);
		assertKept(listener, location("network", 130000, 150), kept);
		Location sameProvider = location("gps", 130000, 150);
		assertKept(listener, sameProvider, sameProvider);
		// Older by more than two minutes: refused even when more accurate; newer by more: taken.
		assertKept(listener, location("gps", 0, 5), sameProvider);
		// 260001 ms is 130001 ms after the kept fix at 130000, just over two minutes, so even a
		// 900 m network fix is taken.
		Location later = location("network", 260001, 900);
		assertKept(listener, later, later);
		// 250000 is 10001 ms older than the 260001 fix, within two minutes, and 100 m beats 900 m,
		// so it replaces that fix.
		Location older = location("gps", 250000, 100);
		assertKept(listener, older, older);
	}

	/**
	 * Robolectric's location manager has no test providers: this one hands a test provider's fix,
	 * once the platform has checked it, to the provider's listeners.
	 */
	@Implements(LocationManager.class)
	public static class TestProviderShadow extends ShadowLocationManager {

		@RealObject
		private LocationManager real;

		@Implementation
		protected void setTestProviderLocation(String provider, Location location) {
			// The real platform method runs first, so its checks on the provider still apply;
			// simulateLocation then hands the fix out.
			Shadow.directlyOn(real, LocationManager.class, "setTestProviderLocation", ClassParameter.from(String.class, provider),
					ClassParameter.from(Location.class, location));
			simulateLocation(location);
		}
	}

	@Test
	@Config(shadows = TestProviderShadow.class)
	public void mockLocationReachesTheObservers() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		manager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, true, true, Criteria.POWER_LOW,
				Criteria.ACCURACY_FINE);
		M2MGps.addGpsObserver(this, app);

		// idle lets pending main-looper work run before the heard fix is checked.
		LocationUtil.mockLocation(app);
		idle();
		assertEquals(-10.937276, heard.getLatitude(), 1E-9);
		assertEquals(-37.050823, heard.getLongitude(), 1E-9);
	}

	private static Location location(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	/**
	 * Compares identity, so only the very object passed in or expected counts.
	 */
	private void assertKept(M2MLocationListener listener, Location fix, Location expected) {
		listener.onLocationChanged(fix);
		assertSame(expected, listener.getLastLocation());
	}
}
