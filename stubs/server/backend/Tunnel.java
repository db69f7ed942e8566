// Backend stand-in (test code): lets the app's https:// requests reach the stand-in too. It is the JVM's
// https.proxyHost/proxyPort: it answers the client's CONNECT, speaks TLS with a self-signed certificate made for
// the stand-in (a test-only key, below), and passes the decrypted HTTP on to the stand-in's HTTP server. start()
// makes HttpsURLConnection trust that one certificate (and whatever it trusted before) for any host name.
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class Tunnel {
	/** PKCS12 key store (password "standin") with the stand-in's self-signed key "CN=backend stand-in". */
	private static final String KEYSTORE = ""
			+ "MIIKJgIBAzCCCdAGCSqGSIb3DQEHAaCCCcEEggm9MIIJuTCCBbAGCSqGSIb3DQEHAaCCBaEEggWdMIIFmTCCBZUGCyqGSIb3DQEM"
			+ "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFNTjp6/+5+PFAH2DLIPlXbTDJqioAgInEAIBIDAMBggq"
			+ "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQJMT2mgK+HVKkTFPOHQrWYASCBNBuc3qkduP6fAy60k5uEy9GgYvJaDXbRJ054uUAPsgY"
			+ "BA/btL9cXwroGlM4uVZPylf+K1NnpEqv9ZnSy+t9ZJm0EyfTpIMYQQO3oLyaR2CkgDr8PnrC1b4+eT5tINC1zKuJlLiubZDziv2x"
			+ "sVFDIxonDn906lnF164bLb1y0TngK23CZVuVMr3pVxYlUy486/r+G78wJ9Uh+KVfK8LesbOl0bzDuIQ0E1DD3PGfpV0eiq72Ax5n"
			+ "27g/qK6JdD/aR+AJNl5wnMLJOPrKc6dOXn7G0YWGiovL4TulozF5msfu/4ODkknbSwea/p3eSFF5r9thxR3aAvbeNhE/4YmaBg35"
			+ "uuVlx/9n0Okqp7VMpILzUbbGO9/XquYkztdXGFxJnbLLo2OdwqP8wOu6ONiGqQt7Es5Pka/9a0liOS9zofFTyBD9UlxWPc+HDd13"
			+ "EGj4EIVUHk/ntK/1Sq0Bpr3ravy6kzAqAXkjeJKEv1lyMPVTpzNl6R4ZrsZtV/VlzqNXlgSqpannQdb3EmXMj9dH/iHQ+PbIJNA9"
			+ "kq9V9940keLYSefbL1jJ2hHgnFCDvYgQ0mYAK+TWXtN52aUCHYNNLSbquSUJx1JJoD5BG+tZBacJgzsiPnh1tVLAMAFDNgoN2p5T"
			+ "fybk359ejHQUhGWDlGBKeGhvFZ6DwbHET/k7iBcM8yp5YUIaQC0hEdiQn/O4SprRlOTLHhHSXxV49mzurpU/4bbvGthb+OHJoqCb"
			+ "40N9W3T3x2I9Dvlg8jW2x6JUZ6DYFgpWuXSTOUlXtnEwwck4K1IhzZfkgeq5O2bczQE6BYDv9B6sOjqGCIXOLL2kUS8FMsEBXLdD"
			+ "R297mvEjnImiaus8bmKiNfGcef5FlbuklGXQajnGMmV6U8uc0lyy8eIBecAXVG+eKw3HOsREPVXdWsVNmE685EZxcbnO6a8oghlW"
			+ "fADeMGTmYNompeU3UlC2wdohPbXaztYFm/Wz19HSJYyWSFUXKQ1aBLGJqtjCxdIbkPvO0pY/XX3fP4VMnQuCpgOhJYD470Aztkrb"
			+ "luwoe+jU5h2RroBSgbNeIYEKfLACKe9mpjIbj4++nzqG+INsUzK6nvC/2HU994sjs43zw/VKsP34tGzgJVttMO5WloZrYaEaYvh2"
			+ "d9Yp3UlopUXdIgF3r3ilggyfgP4erf/PtoMszO8jifNV44cAwBJmdtbnFe8uH/acCnX1TrBQ4Sg50zIS7KwGgFo78rkKhYxsXQeZ"
			+ "wNH4j4DMdGQDt3rga2wPQgee+pe6MqfMl5RHMPccW4SPxX2W4CKZD+GvqbMz0AENfXFavUU4xxtJuPy0gkQhiLsOEeHJRM8IjIhx"
			+ "vj1F5xncgR+UOHX0bTSUXzgFuEfcOE6YGNFYTJ3NeOH9fsv/A90Sef1SUSlR2CDwy5ie8I1s/xMtmTXZFvvjz7CGb/4r97+RaVn9"
			+ "TxMqmcuv6LKtm7h891vTrLUlWAMjtdI8hBxUaMPD54hOdvxnZdqORmFTRGypIPRagu2BW4M84ukbR9ePJCf4fGGdd1j8pFhn9VTP"
			+ "jPZWGdkDd+sVnI5zcwygJgCEyH2qhKNXuW8r8zbaclo4weXnOxfh8eAUyTktP1Bp0K7wt912xvHz+rklwhJrAUZZGBmw6E58VUNC"
			+ "hzFCMB0GCSqGSIb3DQEJFDEQHg4AYgBhAGMAawBlAG4AZDAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3MzEyMDE0Mjk5MIIEAQYJ"
			+ "KoZIhvcNAQcGoIID8jCCA+4CAQAwggPnBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFOxD27W3Tkrx"
			+ "W4It7yTrHb9LPE+yAgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQ+b48vylWNMyfFW2LSP49SoCCA3AG1y9LhJbG"
			+ "9zDbaR5yeAMKWjbez3+6ykke/bN7N8p7SYGjVJcLhl5bLLs7PKPNDS7e8OeoW4i0aUD38j6mwcOgD6AtO3mbbRsco+odxBHwZK4Q"
			+ "7iwDjS2YrwR3boHcFPgacO/+BUtyJSYwimUI6gxrv2WQGvqb9QCdYlw8yv9OxjbKsxRmnXFjhJg/2cHJ/kxEvcVQW67/KlO+R7e9"
			+ "3603HbgmWHpTjhAnCrjVmtwZmpxrtT/j44hWu+NuzMJbo8jA0DjZ2q4FrTUFX4NtYh73p8WkvD+RB1nUOEDK8NvoRnTBIAev/1LL"
			+ "hbD7M+CCHBgQ5Mhm+EBBG4IbAclit+wgpjaE2ctHbiKf7sDJMkTxnsEgOcL6Bk7TUQy0d5OmQAdXIeTgwKeG776a8GHzc7PUcHvs"
			+ "3EiKYKZ5/PMg5zctdKeyDK4f17YA8ADlU5rqdQ7z6E7ATHjxOEwczqN0e2s8PDkJdDwk451scpyGg8iOEAPe1TKGoLyeifkUs0nm"
			+ "EdzZ+A8IFC3un2l1ufOsrIfJ9d19CiG3HOIWhpiAzqR3bCvVmdl7+8p7hG8JHNeznC7WRMt3DRADxwEAJmqoRF1k0l6koHf+UCpu"
			+ "L/NV3ureBLKCag8DkXo/UD+peUsUYYeyihhrkxI8V+uqkWxYNAOroEEn+B68MXBcoLkbQywB2kb4b/ReUckf7Zp1kwETWzPviKf9"
			+ "h4L86cANAG3t8U+N8b5v8Vqnu3aEzWHZ5wNLXZ/S5iop3GqMuhCjuFX+rNxT46l45BlK53H1Q51LM95JEHHstpIcQwptnhRimBez"
			+ "Rg7lJGRg8MWf0kAvdU5O1TtIef8DfJ02iWLAb3nHngCHO5LYX5ai4RET4hKXd/RaCn0/V6LBlGYdpPD0hnYrWVY5nrWNY2RkiCID"
			+ "OI/+DRDrj043yc5t/YPZexK4nGQxRnTZ1ZFzsn7alY1hhMtQpGb8EpStRcBxP8mfuUkKt13LQ9IOQ9JShHk0qcASQenV02aGh6Gh"
			+ "DTSb7Um9XGcdGo6P/vINuPX++pI9wGTb+B3ppOtUNZ8k3UZFEoPNLqAoqNoF72GVmRV0QXw1fY8iEVnC4z8AZ7gXEdRlJXRTPe3B"
			+ "pP9tTF3ONQA0Yh7O3BIPB5GiXG895eQv7syBAI8JPWNqB0XTP3pgKQxxIKsiCnD/ME0wMTANBglghkgBZQMEAgEFAAQgSwm86H0r"
			+ "DwGSSC31oRAZCrD3ok5Qau36pHk/x/HjeycEFMMK8gO6d/j5qCvB+rf3jtz5QPhUAgInEA==";
	private static final char[] PASSWORD = "standin".toCharArray();

	private final ServerSocket server;
	private final int httpPort;
	private final SSLContext serverContext;
	private volatile boolean open = true;
	private final X509Certificate cert;
	/** The hostname verifier trust() last put in place. */
	private static HostnameVerifier installed;

	Tunnel(int httpPort) throws Exception {
		this.httpPort = httpPort;
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		serverContext = SSLContext.getInstance("TLS");
		serverContext.init(kmf.getKeyManagers(), null, null);
		cert = (X509Certificate) ks.getCertificate("backend");
		trust(cert);
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
		daemon(this::acceptLoop, "backend-tls-accept").start();
	}

	/**
	 * Robolectric puts its own default hostname verifier in place when it sets up a later test class: puts the
	 * stand-in's trust back when it is gone.
	 */
	void keepTrust() throws Exception {
		if (HttpsURLConnection.getDefaultHostnameVerifier() != installed) {
			trust(cert);
		}
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		open = false;
		try {
			server.close();
		} catch (IOException ignored) {
			// already closed
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** Makes HttpsURLConnection accept the stand-in's certificate besides the ones it accepted before. */
	private static void trust(final X509Certificate mine) throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
			}
		}
		final X509TrustManager system = found;
		X509TrustManager both = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				system.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				if (chain != null && chain.length > 0 && chain[0].equals(mine)) {
					return;
				}
				system.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return system.getAcceptedIssuers();
			}
		};
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, new TrustManager[] { both }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		final HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
		installed = (host, session) -> {
			try {
				if (session.getPeerCertificates().length > 0 && session.getPeerCertificates()[0].equals(mine)) {
					return true;
				}
			} catch (SSLPeerUnverifiedException e) {
				return false;
			}
			return before.verify(host, session);
		};
		HttpsURLConnection.setDefaultHostnameVerifier(installed);
	}

	private void acceptLoop() {
		while (open) {
			try {
				final Socket s = server.accept();
				daemon(() -> serve(s), "backend-tls").start();
			} catch (IOException e) {
				if (!open) {
					return;
				}
			}
		}
	}

	/** Reads the CONNECT request, agrees, then relays TLS-decrypted bytes to and from the HTTP server. */
	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) >= 0) {
				head.write(b);
				byte[] h = head.toByteArray();
				int n = h.length;
				if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
					break;
				}
			}
			String first = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
			if (!first.startsWith("CONNECT ")) {
				client.close();
				return;
			}
			String hostPort = first.substring(8, first.indexOf(' ', 8));
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			client.getOutputStream().flush();
			String host = hostPort.contains(":") ? hostPort.substring(0, hostPort.lastIndexOf(':')) : hostPort;
			SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(client, host, 443, true);
			tls.setUseClientMode(false);
			tls.startHandshake();
			Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), httpPort);
			daemon(() -> pipe(plain, tls), "backend-tls-out").start();
			pipe(tls, plain);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
				// closing anyway
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
			// one side closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
				// closing anyway
			}
		}
	}
}
