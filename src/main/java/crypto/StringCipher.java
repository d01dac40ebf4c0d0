package crypto;

/** Stand-in for the cipher behind CommonUtils.formatString. The app's strings stay hidden: it decodes nothing. */
public class StringCipher {
    public static String decode(String str, String key) {
        return "";
    }
}
