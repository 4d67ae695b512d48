/*
 * Declares native entry points that create and delete an AndroidUtils handle and return CPU family
 * and feature values as BigInteger.
 */
package org.quasatro.utils;

import java.math.BigInteger;

public class utilsJNI {
  public final static native long new_AndroidUtils();
  public final static native java.math.BigInteger AndroidUtils_getCpuFamily();
  public final static native java.math.BigInteger AndroidUtils_getCpuFeatures();
  public final static native void delete_AndroidUtils(long jarg1);
}
