/*
 * Starts the stores API server when a test class's runner is built. It also keeps Apache HTTP and
 * the server's classes out of Robolectric's sandbox class loader.
 */
package net.pelvenex.trgovine;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import storesapi.StoresApiServer;

/**
 * Robolectric with httpclient 4.5 instead of android-all's partial copy of org.apache.http, and
 * with the stores API stand-in running, one for the whole JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			// Runs for every test class that uses this runner; if the server cannot start, that
			// class fails at initialization.
			StoresApiServer.start();
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Without these exclusions the sandbox would load its own instrumented copies. Excluding
		// them makes the app's HttpClient calls use the library on the test classpath, and the
		// server run outside the sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("storesapi.")
				.build();
	}
}
