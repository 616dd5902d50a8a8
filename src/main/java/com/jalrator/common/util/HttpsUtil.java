package com.jalrator.common.util;

import java.util.regex.Pattern;

public final class HttpsUtil {

	/**
	 * Four dot-separated numbers 0-255.
	 */
	private static final Pattern IP = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	/**
	 * Dot-separated labels of letters, digits and inner hyphens, at most 63 characters each.
	 */
	private static final Pattern DOMAIN = Pattern
			.compile("^([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");

	private HttpsUtil() {
	}

	/**
	 * True when host is an IPv4 address or a domain name, either optionally followed by
	 * ":port" (1-65535). A name made only of digits and dots must be a valid IP address, so
	 * "192.168.1.300" is rejected rather than taken for a domain.
	 */
	public static boolean checkDomainOrIp(String host) {
		if (host == null) {
			return false;
		}
		String name = host;
		int colon = host.indexOf(':');
		if (colon >= 0) {
			name = host.substring(0, colon);
			String port = host.substring(colon + 1);
			if (!port.matches("\\d{1,5}")) {
				return false;
			}
			int p = Integer.parseInt(port);
			if (p < 1 || p > 65535) {
				return false;
			}
		}
		if (name.length() == 0 || name.length() > 253) {
			return false;
		}
		if (name.matches("[\\d.]+")) {
			return IP.matcher(name).matches();
		}
		return DOMAIN.matcher(name).matches();
	}
}
