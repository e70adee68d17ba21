package control.remote.jun.com.mylibrary;

/**
 * Hex text to bytes, two digits a byte: "ab" gives 0xab.
 */
public class BytesUtils {

    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The Android ID is a hex string, so its bytes are read the same way.
     */
    public static byte[] StringToBytes(String string) {
        return hexStringToBytes(string);
    }
}
