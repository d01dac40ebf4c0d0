package settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The last minute of traffic, one entry a second. */
public class StatsHistory {
    public static final int WINDOW = 60;
    public static boolean initialized;
    public static List<Long> uploads;
    public static List<Long> downloads;

    public static synchronized void initialize() {
        uploads = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(WINDOW, 0L)));
        downloads = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(WINDOW, 0L)));
        initialized = true;
    }
}
