/*
 * Gives two directory paths as strings: the current directory and the content-share directory.
 */
package org.quasatro.ngn.services;

public interface INgnStorageService extends INgnBaseService{
	public String getCurrentDir();
	public String getContentShareDir();
}
