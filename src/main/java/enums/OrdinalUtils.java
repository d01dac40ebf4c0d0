package enums;

/** Enum values are stored as their ordinal plus one. */
public class OrdinalUtils {
    public static boolean matches(int expected, int value) {
        return expected == value;
    }
}
