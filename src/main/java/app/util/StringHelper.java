package app.util;

public class StringHelper {
    public static String concat(String a, String b) {
        return a + b;
    }
}
