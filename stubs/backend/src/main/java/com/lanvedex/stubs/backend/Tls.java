/*
 * Backend replacement (stubs/backend): the self-signed certificate of its HTTPS side. The JDK's keytool
 * makes the key pair once per host into a folder (system property lanvedex.backend.tlsDir, default
 * <java.io.tmpdir>/lanvedex-backend); a trust store beside it holds the JDK's own CA certificates plus
 * this one, so clients that use it still trust everything else. Both are reused while they exist, so
 * a trust setting given once stays valid across restarts.
 */
package com.lanvedex.stubs.backend;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;

final class Tls {

    static final String PASSWORD = "changeit";
    private static final String ALIAS = "lanvedex-backend";

    final Path keyStore, trustStore;
    final SSLContext serverContext, clientContext;

    Tls(String host) throws Exception {
        Path dir = Paths.get(System.getProperty("lanvedex.backend.tlsDir",
                System.getProperty("java.io.tmpdir") + File.separator + "lanvedex-backend"));
        Files.createDirectories(dir);
        String tag = host.replaceAll("[^A-Za-z0-9.-]", "_");
        keyStore = dir.resolve("keystore-" + tag + ".p12");
        trustStore = dir.resolve("truststore-" + tag + ".p12");
        if (!Files.exists(keyStore)) makeKeyStore(host);
        KeyStore keys = KeyStore.getInstance(keyStore.toFile(), PASSWORD.toCharArray());
        Certificate own = keys.getCertificate(ALIAS);
        KeyStore trust = Files.exists(trustStore) ? KeyStore.getInstance(trustStore.toFile(), PASSWORD.toCharArray()) : null;
        if (trust == null || !own.equals(trust.getCertificate(ALIAS))) trust = makeTrustStore(own);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
    }

    /** keytool -genkeypair into a temporary file, then moved in place (another JVM may be doing the same). */
    private void makeKeyStore(String host) throws Exception {
        Path tmp = Files.createTempFile(keyStore.getParent(), "keystore", ".tmp");
        Files.delete(tmp);
        String san = "dns:localhost,ip:127.0.0.1" + (host.matches("[0-9.]+") ? ",ip:" : ",dns:") + host;
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + host + ", O=Backend replacement", "-ext", "SAN=" + san,
                "-storetype", "PKCS12", "-keystore", tmp.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        try {
            Files.move(tmp, keyStore);
        } catch (FileAlreadyExistsException e) {
            Files.delete(tmp);
        }
    }

    private KeyStore makeTrustStore(Certificate own) throws Exception {
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            KeyStore jdk = KeyStore.getInstance(cacerts.toFile(), PASSWORD.toCharArray());
            for (String alias : Collections.list(jdk.aliases()))
                if (jdk.isCertificateEntry(alias)) ts.setCertificateEntry(alias, jdk.getCertificate(alias));
        }
        ts.setCertificateEntry(ALIAS, own);
        Path tmp = Files.createTempFile(trustStore.getParent(), "truststore", ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) {
            ts.store(out, PASSWORD.toCharArray());
        }
        Files.move(tmp, trustStore, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return ts;
    }
}
