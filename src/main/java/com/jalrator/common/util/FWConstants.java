/*
 * Final holder class for the framework-wide string constant SOCKET_LONG.
 */
package com.jalrator.common.util;

public final class FWConstants {

	public static final String SOCKET_LONG = "socketLong";
}
