package testsupport;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data directory but keeps static fields: the
 * app's singletons that hold a context or an open database are cleared before each test.
 */
public final class Singletons {

	private Singletons() {
	}

	public static void clear(Class<?> owner, String field) {
		try {
			Field f = owner.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
