/*
 * Typed key-value configuration store for strings, ints, floats and booleans. Each getter takes a
 * default value. Each putter returns a boolean and has an overload with an async flag. commit also
 * returns a boolean.
 */
package org.quasatro.ngn.services;

public interface INgnConfigurationService extends INgnBaseService{
	boolean commit();
	
	String getString(String key, String defaultValue);
	boolean putString(String key, String value);
	boolean putString(String key, String value, boolean async);
	
	int getInt(String key, int defaultValue);
	boolean putInt(String key, int value);
	boolean putInt(String key, int value, boolean async);

	float getFloat(String key, float defaultValue);
	boolean putFloat(String key, float value);
	boolean putFloat(String key, float value, boolean async);
	
	boolean getBoolean(String key, boolean defaultValue);
	boolean putBoolean(String key, boolean value);
	boolean putBoolean(String key, boolean value, boolean async);
}
