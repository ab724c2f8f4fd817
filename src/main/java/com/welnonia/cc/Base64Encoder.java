/*
 * Encodes bytes into standard Base64 characters with '=' padding, turning each group of three
 * input bytes into four output characters. A static block also fills a 256-entry reverse table
 * that maps each alphabet character to its 6-bit value and every other byte value to -1.
 */
package com.welnonia.cc;

public class Base64Encoder {

    /**
     * Index 64 holds '=', which encode uses for padding positions.
     */
    public static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public static byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) ((i - 'a') + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) ((i - '0') + 26 + 26);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;
    }

    public static char[] encode(byte[] input) {
        // The length rounds the input up to whole 3-byte groups; for example 4 bytes give
        // ((4+2)/3)*4 = 8 characters.
        char[] output = new char[(((input.length + 2) / 3) * 4)];
        int inputIndex = 0;
        int outputIndex = 0;
        while (inputIndex < input.length) {
            boolean zero = false;
            boolean two = true;
            // The & 255 stops negative bytes from sign-extending into the 24-bit group.
            int _bits = (input[inputIndex] & 255) << 8;
            inputIndex++;
            if (inputIndex < input.length) {
                _bits |= input[inputIndex] & 255;
                zero = true;
            } else {
                zero = false;
            }
            _bits <<= 8;
            inputIndex++;
            if (inputIndex < input.length) {
                _bits |= input[inputIndex] & 255;
            } else {
                two = false;
            }
            // Example: the single byte 0x4D builds 0x4D0000 with no second or third byte, so
            // positions 3 and 2 get '='; after two 6-bit shifts the value is 1232, giving 'Q' from
            // 1232 & 63 = 16 and 'T' from 1232 >> 6 = 19, so "TQ==".
            output[outputIndex + 3] = ALPHABET[two ? _bits & 63 : 64];
            _bits >>= 6;
            output[outputIndex + 2] = ALPHABET[zero ? _bits & 63 : 64];
            _bits >>= 6;
            output[outputIndex + 1] = ALPHABET[_bits & 63];
            output[outputIndex + 0] = ALPHABET[(_bits >> 6) & 63];
            inputIndex++;
            outputIndex += 4;
        }
        return output;
    }

}
