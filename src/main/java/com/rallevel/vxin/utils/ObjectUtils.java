/*
 * Null-safe comparison and equality helpers, plus converters between boxed and primitive int and
 * long arrays.
 */
package com.rallevel.vxin.utils;

public class ObjectUtils {

	/**
	 * Nulls sort before any non-null value, so compare(null, 5) is -1. Otherwise a must implement
	 * Comparable or a ClassCastException is thrown.
	 */
	public static int compare(Object a, Object b) {

		if (a == null) {
			return (b == null) ? 0 : -1;
		} else {
			if (b == null) {
				return 1;
			} else {
				return ((Comparable) a).compareTo(b);
			}
		}
	}

	public static boolean isEquals(Object a, Object b) {
		if (a == b)
			return true;
		if (a != null)
			return a.equals(b);
		return b == null;
	}

	/**
	 * Each converter returns a new array of the same length. Unboxing throws NullPointerException
	 * if any element is null.
	 */
	public static int[] transformIntArray(Integer[] areas) {
		int[] as = new int[areas.length];
		for (int i = 0; i < areas.length; i++) {
			as[i] = areas[i];
		}
		return as;
	}

	public static Integer[] transformIntArray(int[] ids) {
		Integer[] building_ids = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++) {
			building_ids[i] = ids[i];
		}
		return building_ids;
	}

	public static long[] transformLongArray(Long[] areas) {
		long[] as = new long[areas.length];
		for (int i = 0; i < areas.length; i++) {
			as[i] = areas[i];
		}
		return as;
	}

	public static Long[] transformLongArray(long[] ids) {
		Long[] building_ids = new Long[ids.length];
		for (int i = 0; i < ids.length; i++) {
			building_ids[i] = ids[i];
		}
		return building_ids;
	}

}
