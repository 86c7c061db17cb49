package com.bralevo.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;

/** Base of the job tests: the gateway stand-in on a free port (or the one -Dgateway names), the main looper idled on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final String GIVEN = System.getProperty("gateway");
	protected Gateway gateway;

	@Before
	public void startGateway() throws Exception {
		if (GIVEN == null) {
			gateway = Gateway.start(0);
			System.setProperty("gateway", "http://127.0.0.1:" + gateway.port());
		}
	}

	@After
	public void stopGateway() {
		if (gateway != null) {
			gateway.stop();
		}
	}

	/** Runs the main looper until the condition holds (the gateway's replies arrive on it), at most 10 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets outstanding requests finish and their callbacks run. */
	public static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 500;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}
}
