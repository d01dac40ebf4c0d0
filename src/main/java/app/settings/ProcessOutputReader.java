package app.settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Hands each line of a process's output on to a listener until cancelled. */
public class ProcessOutputReader extends Thread {
    public final InputStream input;
    public final LineListener listener;
    public volatile boolean cancelled;

    public ProcessOutputReader(InputStream input, LineListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while (!cancelled && (line = reader.readLine()) != null) {
                listener.onLine(line);
            }
        } catch (IOException ignored) {
        }
    }

    public interface LineListener {
        void onLine(String line);
    }
}
