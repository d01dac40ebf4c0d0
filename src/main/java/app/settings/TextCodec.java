package app.settings;

/** The config's hiding layer. The app's strings stay hidden: decode decodes nothing and gives an empty string. */
public class TextCodec {
    public static ProtectCallback protectCallback;

    public static String decode(String str) {
        return "";
    }

    public interface ProtectCallback {
    }
}
