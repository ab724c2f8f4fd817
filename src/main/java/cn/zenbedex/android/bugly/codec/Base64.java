package cn.zenbedex.android.bugly.codec;

import cn.zenbedex.android.shell.device.StringDecoder;

public class Base64 {
        private static final String lineSeparator=StringDecoder.decode( "",  "",  "");

        static private byte[]  decodeTable = new byte[256];
        static private byte[]  encodeTable = new byte[64];

        // Alphabet: lower-case letters, upper-case letters, digits, '+' and '/',
        // with the p/q and I/J pairs swapped.
        static {
            int i;
            int j;

            for (i = 0; i < 255; i++) {
                decodeTable[i] = -1;
            }
            for (i = 97; i <= 122; i++) {
                decodeTable[i] = (byte) (i - 97);
            }
            decodeTable[112] = 16;
            decodeTable[113] = 15;
            for (i = 65; i <= 90; i++) {
                decodeTable[i] = (byte) (i - 65 + 26);
            }
            decodeTable[73] = 35;
            decodeTable[74] = 34;
            for (i = 48; i <= 57; i++) {
                decodeTable[i] = (byte) (i - 48 + 52);
            }
            decodeTable[43] = 62;
            decodeTable[47] = 63;
            for (i = 0; i <= 25; i++) {
                encodeTable[i] = (byte) (i + 97);
            }
            encodeTable[15] = 113;
            encodeTable[16] = 112;
            for (i = 26, j = 0; i <= 51; i++, j++) {
                encodeTable[i] = (byte) (j + 65);
            }
            encodeTable[34] = 74;
            encodeTable[35] = 73;
            for (i = 52, j = 0; i <= 61; i++, j++) {
                encodeTable[i] = (byte) (j + 48);
            }
            encodeTable[62] = 43;
            encodeTable[63] = 47;
        }

        private static byte[] getLineSeparatorBytes(){
            byte[] encodedLineSeparator = null;
            try {
                encodedLineSeparator = StringDecoder.decode( "",  "",  "").getBytes( StringDecoder.decode( "",  "",  ""));
            } catch (Throwable t) {
            }
            return encodedLineSeparator;
        }

        public static byte[] encode(byte[] input) {
            return encodeChunked(input, false);
        }

        public static byte[] encodeChunked(byte[] in, boolean chunked) {
            int dataIndex;
            int modulus = (in.length * 8) % 24;
            int numEncodedBytes;
            int numTriplets = in.length * 8 / 24;
            if (modulus != 0) {
                numEncodedBytes = (numTriplets + 1) * 4;
            } else {
                numEncodedBytes = numTriplets * 4;
            }
            int numLines;
            if (chunked) {
                if (getLineSeparatorBytes().length == 0) {
                    numLines = 0;
                } else {
                    numLines = (int) Math.ceil((float) numEncodedBytes / 76.0f);
                }
                numEncodedBytes += getLineSeparatorBytes().length * numLines;
            } else {
                numLines = 0;
            }
            byte[] outBuffer = new byte[numEncodedBytes];
            int i = 0;
            int x = 0;
            int linesWritten = 0;
            int nextLineEnd = 76;
            for (; i < numTriplets; i++) {
                dataIndex = i * 3;
                byte b1 = in[dataIndex];
                byte b2 = in[dataIndex + 1];
                byte b3 = in[dataIndex + 2];
                byte b2Low = (byte) (b2 & 15);
                byte b1Low = (byte) (b1 & 3);
                byte d1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
                byte d2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
                byte d3 = (byte) ((b3 & Byte.MIN_VALUE) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
                outBuffer[x] = encodeTable[d1];
                outBuffer[x + 1] = encodeTable[d2 | b1Low << 4];
                outBuffer[x + 2] = encodeTable[d3 | b2Low << 2];
                outBuffer[x + 3] = encodeTable[b3 & 63];
                x += 4;
                if (chunked && x == nextLineEnd) {
                    System.arraycopy(getLineSeparatorBytes(), 0, outBuffer, x, getLineSeparatorBytes().length);
                    linesWritten++;
                    nextLineEnd = ((linesWritten + 1) * 76) + (getLineSeparatorBytes().length * linesWritten);
                    x += getLineSeparatorBytes().length;
                }
            }
            dataIndex = i * 3;
            if (modulus == 8) {
                byte b1 = in[dataIndex];
                byte b1Low = (byte) (b1 & 3);
                byte d1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
                outBuffer[x] = encodeTable[d1];
                outBuffer[x + 1] = encodeTable[b1Low << 4];
                outBuffer[x + 2] = (byte) 61;
                outBuffer[x + 3] = (byte) 61;
            } else if (modulus == 16) {
                byte b1 = in[dataIndex];
                byte b2 = in[dataIndex + 1];
                byte b2Low = (byte) (b2 & 15);
                byte b1Low = (byte) (b1 & 3);
                byte d1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
                byte d2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
                outBuffer[x] = encodeTable[d1];
                outBuffer[x + 1] = encodeTable[d2 | b1Low << 4];
                outBuffer[x + 2] = encodeTable[b2Low << 2];
                outBuffer[x + 3] = (byte) 61;
            }
            if (chunked && linesWritten < numLines) {
                System.arraycopy(getLineSeparatorBytes(), 0, outBuffer, outBuffer.length - getLineSeparatorBytes().length, getLineSeparatorBytes().length);
            }
            return outBuffer;
        }
}
