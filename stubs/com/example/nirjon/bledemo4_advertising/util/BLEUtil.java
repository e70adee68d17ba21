/*
 * Stand-in for the BLE advertising helper (com.example.nirjon.bledemo4_advertising), which no
 * registry serves. It frames a payload for BLEControl's manufacturer data: three fixed header
 * bytes, the address, the payload, then a CRC-16 (CCITT, polynomial 0x1021, initial 0xFFFF) over
 * all bytes before it, high byte first. Nothing is whitened, so the frame stays readable.
 */
package com.example.nirjon.bledemo4_advertising.util;

public class BLEUtil {

    private static final byte[] HEADER = {(byte) 0xAA, (byte) 0x55, (byte) 0xAA};

    /**
     * output needs payloadLength + addressLength + 5 bytes.
     */
    public static void get_rf_payload(byte[] address, int addressLength, byte[] payload, int payloadLength, byte[] output) {
        System.arraycopy(HEADER, 0, output, 0, HEADER.length);
        System.arraycopy(address, 0, output, HEADER.length, addressLength);
        System.arraycopy(payload, 0, output, HEADER.length + addressLength, payloadLength);
        int end = HEADER.length + addressLength + payloadLength;
        int crc = 0xFFFF;
        for (int i = 0; i < end; i++) {
            crc ^= (output[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        output[end] = (byte) (crc >> 8);
        output[end + 1] = (byte) crc;
    }
}
