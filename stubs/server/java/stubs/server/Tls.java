// Stand-in for the company's server (not the company's code): makes its self-signed TLS certificate
// for localhost and 127.0.0.1 with the JDK's keytool, into a key store and a trust store (JKS).
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

public final class Tls {
    public static final String PASSWORD = "changeit";
    public final File keyStore;
    public final File trustStore;

    private Tls(File keyStore, File trustStore) {
        this.keyStore = keyStore;
        this.trustStore = trustStore;
    }

    public static Tls create(File dir) throws IOException, InterruptedException {
        dir.mkdirs();
        File keyStore = new File(dir, "server.jks");
        File trustStore = new File(dir, "truststore.jks");
        // A JVM reads its trust store once, so every server started for it (one a test) keeps one
        // certificate: a recent one is used again; the certificate is valid for 30 days.
        if (keyStore.isFile() && trustStore.isFile()
                && System.currentTimeMillis() - keyStore.lastModified() < 7L * 24 * 3600 * 1000) {
            return new Tls(keyStore, trustStore);
        }
        keyStore.delete();
        trustStore.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", keyStore.getPath(), "-storetype", "JKS", "-storepass", PASSWORD, "-keypass", PASSWORD);
        // The trust store holds just the certificate, so a JVM that trusts it needs no password.
        try {
            KeyStore keys = KeyStore.getInstance("JKS");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("server", keys.getCertificate("server"));
            try (FileOutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, PASSWORD.toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot write the trust store", e);
        }
        return new Tls(keyStore, trustStore);
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + Arrays.toString(command) + "\n" + new String(output));
        }
    }
}
