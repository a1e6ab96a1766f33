package app.audio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Collects the app's log from logcat, for the crash log and for the log the server asks for.
 */
public final class LogCollector {
    private LogCollector() {
    }

    /**
     * Reads the current log buffer, one line per entry. With clear the buffer is emptied
     * afterwards, so the next collected log starts after this one. A failure to run logcat is
     * written into the text.
     */
    public static StringBuilder collect(boolean clear) {
        StringBuilder log = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
            }
            if (clear) {
                Runtime.getRuntime().exec(new String[] {"logcat", "-c"}).waitFor();
            }
        } catch (IOException e) {
            log.append("Could not read the log: ").append(e.getMessage()).append('\n');
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return log;
    }
}
