package codec;

/**
 * Stand-in for the decoder behind CommonUtils.xorDecode. The app's strings stay hidden, so this decodes
 * nothing: it gives no bytes, whatever its input.
 */
public class Base64Decoder {
    public static byte[] decode(String str, int flags) {
        return new byte[0];
    }
}
