/*
 * Converts between bytes and strings of '0'/'1' digits, eight digits per byte, with encoders
 * writing the first byte into the last eight digits and decoders reading the last eight digits
 * back as the first byte, so a round trip keeps the byte order. The static methods do the work;
 * apply, pack, decode and unpackBits only route to them by input type.
 */
package com.welnonia.ads;

public class BitCodec implements ByteEncoder, ByteDecoder {
	public static final int BIT_1 = 1;
	public static final int BIT_2 = 2;
	public static final int BIT_3 = 4;
	public static final int BIT_4 = 8;
	public static final int BIT_5 = 16;
	public static final int BIT_6 = 32;
	public static final int BIT_7 = 64;
	public static final int BIT_8 = 128;
	public static final char[] EMPTY_CHARS = new char[0];
	public static final byte[] EMPTY_BYTES = new byte[0];
	/**
	 * Entry i is the weight of bit i, matched with the digit i places from the end of its
	 * eight-digit group.
	 */
	public static final int[] BIT_MASKS =
			new int[]{BIT_1, BIT_2, BIT_3, BIT_4, BIT_5, BIT_6, BIT_7, BIT_8};

	// Every eight '0'/'1' characters form one byte; the last character of each group is the lowest bit.
	public static byte[] parseBitChars(char[] chars) {
		if (chars == null || chars.length == 0) {
			return EMPTY_BYTES;
		}
		// Only whole groups count: leftover digits sit at the start and are skipped, so 10 digits
		// give one byte from the last eight, and fewer than eight give an empty array.
		byte[] result = new byte[(chars.length >> 3)];
		int length = chars.length - 1;
		int i = 0;
		int i2 = 0;
		while (i2 < result.length) {
			for (int i3 = 0; i3 < BIT_MASKS.length; i3++) {
				if (chars[length - i3] == '1') {
					result[i] = (byte) (result[i] | BIT_MASKS[i3]);
				}
			}
			length -= 8;
			i++;
			i2++;
		}
		return result;
	}

	public static byte[] packBits(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return EMPTY_BYTES;
		}
		byte[] result = new byte[(bytes.length >> 3)];
		int length = bytes.length - 1;
		int i = 0;
		int i2 = 0;
		while (i2 < result.length) {
			for (int i3 = 0; i3 < BIT_MASKS.length; i3++) {
				// 49 is ASCII '1'; any other value leaves that bit clear.
				if (bytes[length - i3] == 49) {
					result[i] = (byte) (result[i] | BIT_MASKS[i3]);
				}
			}
			length -= 8;
			i++;
			i2++;
		}
		return result;
	}

	public static byte[] toBitBytes(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return EMPTY_BYTES;
		}
		byte[] result = new byte[(bytes.length << 3)];
		int length = result.length - 1;
		int i = 0;
		for (int i2 = 0; i2 < bytes.length; i2++) {
			int i3 = 0;
			while (i3 < BIT_MASKS.length) {
				if ((BIT_MASKS[i3] & bytes[i]) == 0) {
					// Writes ASCII '0' (48) or '1' (49) as bytes rather than chars.
					result[length - i3] = 48;
				} else {
					result[length - i3] = 49;
				}
				i3++;
			}
			length -= 8;
			i++;
		}
		return result;
	}

	public static char[] toBitChars(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return EMPTY_CHARS;
		}
		char[] chars = new char[(bytes.length << 3)];
		int length = chars.length - 1;
		int i = 0;
		for (int i2 = 0; i2 < bytes.length; i2++) {
			int i3 = 0;
			while (i3 < BIT_MASKS.length) {
				// For input {1, 2} the chars read "0000001000000001": the first byte fills the
				// last group and the second byte the first group.
				if ((BIT_MASKS[i3] & bytes[i]) == 0) {
					chars[length - i3] = 48;
				} else {
					chars[length - i3] = 49;
				}
				i3++;
			}
			length -= 8;
			i++;
		}
		return chars;
	}

	public static String toBitString(byte[] bytes) {
		return new String(toBitChars(bytes));
	}

	@Override
	public Object apply(Object obj) throws EncodingException {
		if (obj instanceof byte[]) {
			return toBitChars((byte[]) obj);
		}
		throw new EncodingException("argument not a byte array");
	}

	@Override
	public byte[] pack(byte[] bytes) {
		return packBits(bytes);
	}

	@Override
	public Object decode(Object obj) throws AdSdkException {
		// Null yields an empty array instead of an exception; other unsupported types throw.
		if (obj == null) {
			return EMPTY_BYTES;
		}
		if (obj instanceof byte[]) {
			return packBits((byte[]) obj);
		}
		if (obj instanceof char[]) {
			return parseBitChars((char[]) obj);
		}
		if (obj instanceof String) {
			return parseBitChars(((String) obj).toCharArray());
		}
		throw new AdSdkException("argument not a byte array");
	}

	@Override
	public byte[] unpackBits(byte[] bytes) {
		return toBitBytes(bytes);
	}

	public byte[] fromBitString(String str) {
		if (str == null) {
			return EMPTY_BYTES;
		}
		return parseBitChars(str.toCharArray());
	}
}
