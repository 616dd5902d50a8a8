package com.galbeno.socket.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager SslSocketKit installs for the gateway connection. It trusts every
 * certificate chain (SslSocketKit names it trustAllCerts): the gateway's certificate is not
 * checked.
 */
public class RpcTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
