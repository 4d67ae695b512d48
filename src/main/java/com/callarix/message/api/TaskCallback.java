/*
 * Receives a single boolean answer from a background task.
 */
package com.callarix.message.api;

public interface  TaskCallback {	
 void onResult(boolean result);
}
