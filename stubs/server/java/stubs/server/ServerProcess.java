// Launcher of the stand-in for the company's server (not the company's code) as a process of its
// own, for the start command and tests: runs `java -cp <this class path> stubs.server.CompanyServer
// <args>`, waits for its READY line and gives the port and the trust store.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServerProcess implements AutoCloseable {
    public final Process process;
    public final int port;
    public final File trustStore;

    private ServerProcess(Process process, int port, File trustStore) {
        this.process = process;
        this.port = port;
        this.trustStore = trustStore;
    }

    /** host:port of the server, as its login reply names it. */
    public String host() {
        return "127.0.0.1:" + port;
    }

    public static ServerProcess start(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getAbsolutePath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(CompanyServer.class.getName());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null) {
            if (line.startsWith("READY ")) {
                int port = Integer.parseInt(line.replaceAll(".*port=(\\d+).*", "$1"));
                File trustStore = new File(line.replaceAll(".*truststore=(\\S+).*", "$1"));
                Thread drain = new Thread(() -> {
                    try {
                        while (out.readLine() != null) {
                            // keep the pipe open and empty
                        }
                    } catch (IOException e) {
                        // the process ended
                    }
                }, "company-server-output");
                drain.setDaemon(true);
                drain.start();
                return new ServerProcess(process, port, trustStore);
            }
        }
        process.destroy();
        throw new IOException("the company server stand-in ended before it was ready (exit " + waitFor(process) + ")");
    }

    private static int waitFor(Process process) {
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    @Override
    public void close() {
        process.destroy();
        waitFor(process);
    }
}
