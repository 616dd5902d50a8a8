/*
 * Stand-in for microlog4android's LoggerFactory (no registry serves that library), written from this
 * project's callers: one Logger per class, tagged with the class's simple name.
 */
package com.google.code.microlog4android;

public class LoggerFactory {
	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}
}
