/*
 * Wraps another X509HostnameVerifier: each overload first runs the delegate's normal hostname
 * check, then, except for the name-list overload, passes the peer certificates to
 * PinnedHttpSender.verifyPins. The throwing overloads pass true to verifyPins, while the boolean
 * overload passes false and turns any exception into a logged false.
 */
package com.appsee;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * A certificate pinning verifier decorates a delegate hostname verifier and adds certificate
 * pinning.
 */
public class PinnedHostnameVerifier implements X509HostnameVerifier {
    final PinnedHttpSender checker;
    private final X509HostnameVerifier delegate;

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        delegate.verify(host, cns, subjectAlts);
    }

    /**
     * Checks that the certificate is one we expect and does normal hostname verification.
     */
    @Override
    public void verify(String hostname, SSLSocket ssl) throws IOException {
        delegate.verify(hostname, ssl);
        // The delegate throws on a bad hostname, so pins are only checked for hosts it accepted.
        checker.verifyPins(ssl.getSession().getPeerCertificates(), true);
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // A delegate rejection returns false without reading the session's certificates.
        if (delegate.verify(hostname, sslSession)) {
            try {
                return checker.verifyPins(sslSession.getPeerCertificates(), false);
            } catch (Exception e) {
                ErrorLogger.logError(e, JsonUtils2.unscramble(""));
                return false;
            }
        }
        return false;
    }

    @Override
    public void verify(String hostname, X509Certificate cert) throws SSLException {
        delegate.verify(hostname, cert);
        // The single certificate is wrapped in a one-element array so the same pin check applies.
        checker.verifyPins(new Certificate[] { cert }, true);
    }

    PinnedHostnameVerifier(PinnedHttpSender checker, X509HostnameVerifier delegate) {
        this.checker = checker;
        this.delegate = delegate;
    }
}
