package constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetConstants {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    /** The zip format's default charset for entry names. */
    public static final Charset DEFAULT_CHARSET = Charset.forName("Cp437");
}
