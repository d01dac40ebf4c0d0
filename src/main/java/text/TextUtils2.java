package text;

public class TextUtils2 {
    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static byte setBit(byte b, int bit) {
        return (byte) (b | (1 << bit));
    }

    public static byte clearBit(byte b, int bit) {
        return (byte) (b & ~(1 << bit));
    }
}
