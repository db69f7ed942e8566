// Stand-in for Baidu's location SDK client (com.baidu.location.LocationClient). No Baidu location
// service can be had here: start() and requestLocation() report the host's last known location
// from Android's LocationManager (the newest fix of any enabled provider; GPS only when the option
// opens it), with its address from Android's Geocoder when the option asks for one. Like the SDK,
// a failed fix is still reported, with Double.MIN_VALUE coordinates and no address. Listeners are
// told on the main thread; stop() ends the reports.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (!started) {
			started = true;
			locate();
		}
	}

	/**
	 * Asks for a fresh report; only while started.
	 */
	public void requestLocation() {
		if (started) {
			locate();
		}
	}

	public void stop() {
		started = false;
	}

	private void locate() {
		final boolean useGps = option.openGps;
		final boolean needAddress = option.isNeedAddress;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Location fix = lastKnownLocation(useGps);
				final BDLocation location;
				if (fix == null) {
					location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
				} else {
					String address = needAddress ? address(fix) : null;
					location = new BDLocation(fix.getLatitude(), fix.getLongitude(), address);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						List<BDLocationListener> targets;
						synchronized (listeners) {
							targets = new ArrayList<BDLocationListener>(listeners);
						}
						for (BDLocationListener listener : targets) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}).start();
	}

	private Location lastKnownLocation(boolean useGps) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			if (!useGps && LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			Location location;
			try {
				location = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// No location permission: this provider gives no fix.
				continue;
			}
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	private String address(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault())
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address address = found.get(0);
			if (address.getMaxAddressLineIndex() >= 0) {
				return address.getAddressLine(0);
			}
			StringBuilder text = new StringBuilder();
			for (String part : new String[] { address.getAdminArea(), address.getLocality(),
					address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare() }) {
				if (part != null) {
					text.append(part);
				}
			}
			return text.length() > 0 ? text.toString() : null;
		} catch (IOException e) {
			// No geocoding service reachable: the location goes without an address.
			return null;
		}
	}
}
