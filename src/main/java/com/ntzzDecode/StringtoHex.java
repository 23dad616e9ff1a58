package com.ntzzDecode;

import java.util.Arrays;

/**
 * Turns frame text into bytes and back, and computes the frame check value (CRC-16 with the
 * reflected polynomial 0xA001, initial value 0, no final xor).
 */
public class StringtoHex {
    /**
     * Hex digits with no spaces to bytes, two digits a byte. Throws for text that is not hex.
     */
    public static byte[] toByteArray(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * The first len bytes as upper-case hex separated by single spaces, e.g. "E8 03".
     */
    public static String byte2hexno(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * The check value of the first len bytes.
     */
    public static short getjiaoyanmaNEW(byte[] b, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return (short) crc;
    }

    /**
     * The check value of hex text, spaces ignored, as two bytes low byte first: "01" gives "C1 C0".
     */
    public static String getfinaljym(String hex) {
        byte[] b = toByteArray(hex.replace(" ", ""));
        short crc = getjiaoyanmaNEW(b, b.length);
        return byte2hexno(new byte[]{(byte) crc, (byte) (crc >> 8)}, 2);
    }

    /**
     * A decimal number as two bytes of hex text, low byte first: "1000" gives "e8 03".
     */
    public static String strtohexbytime(String time) {
        String hextime = String.format("%04x", Integer.parseInt(time));
        return hextime.substring(2, 4) + " " + hextime.substring(0, 2);
    }

    /**
     * The whole set frame text around a body of command (two bytes, low first) and payload.
     */
    public static String getconnm(String body) {
        String hex = body.replace(" ", "");
        byte[] b = toByteArray(hex);
        byte[] payload = Arrays.copyOfRange(b, 2, b.length);
        int n = payload.length;
        return "73 00 01 00 00 00 " + byte2hexno(b, 2) + " "
                + byte2hexno(new byte[]{(byte) n, (byte) (n >> 8)}, 2) + " "
                + getfinaljym(hex.substring(4)) + " " + byte2hexno(payload, n);
    }
}
