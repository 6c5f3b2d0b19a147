/*
 * Converts Java primitives and primitive arrays to little-endian byte arrays and back, and reads
 * zero-terminated strings out of fixed-size byte fields. Each array encoder calls the scalar
 * encoder of the same width for every element and packs the results back to back, element i
 * starting at index i times the width. Decoders wrap the input in a ByteBuffer switched to
 * little-endian order and read from position 0.
 */
package com.mr.Aser.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class JavaCppConvert {
	/**
	 * Lowest byte goes first, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}; masking each shifted
	 * value with 0xff makes the sign of n irrelevant.
	 */
	public static byte[] tolInt(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	public static byte[] tolFloat(float f) {
		// Raw bits keep the exact float bit pattern, including any NaN payload, before the int
		// encoding.
		return tolInt(Float.floatToRawIntBits(f));
	}

	public static byte[] tolShort(short n) {
		byte[] b = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		return b;
	}

	public static byte[] tolLong(long n) {
		byte[] b = new byte[8];
		// The mask is a long (0xffL) so the byte is isolated before narrowing to int.
		b[0] = (byte) ((int) (n & 0xffL));
		b[1] = (byte) ((int) (n >> 8 & 0xffL));
		b[2] = (byte) ((int) (n >> 16 & 0xffL));
		b[3] = (byte) ((int) (n >> 24 & 0xffL));
		b[4] = (byte) ((int) (n >> 32 & 0xffL));
		b[5] = (byte) ((int) (n >> 40 & 0xffL));
		b[6] = (byte) ((int) (n >> 48 & 0xffL));
		b[7] = (byte) ((int) (n >> 56 & 0xffL));
		return b;
	}

	public static byte[] tolInt(int[] n) {
		byte[] b = null;
		// Null or empty input returns null, not an empty array.
		if (n != null && n.length >= 1) {
			b = new byte[n.length * 4];
			for (int i = 0; i < n.length; i++) {
				byte[] bt = tolInt(n[i]);
				for (int j = 0; j < bt.length; j++)
					b[i * 4 + j] = bt[j];
			}
		}
		return b;
	}

	public static byte[] tolFloat(float[] f) {
		byte[] b = null;
		if (f != null && f.length >= 1) {
			b = new byte[f.length * 4];
			for (int i = 0; i < f.length; i++) {
				byte[] bt = tolFloat(f[i]);
				for (int j = 0; j < bt.length; j++)
					b[i * 4 + j] = bt[j];
			}
		}
		return b;
	}

	public static byte[] tolShort(short[] n) {
		byte[] b = null;
		if (n != null && n.length >= 1) {
			b = new byte[n.length * 2];
			for (int i = 0; i < n.length; i++) {
				byte[] bt = tolShort(n[i]);
				for (int j = 0; j < bt.length; j++)
					b[i * 2 + j] = bt[j];
			}
		}
		return b;
	}

	public static byte[] tolLong(long[] n) {
		byte[] b = null;
		if (n != null && n.length >= 1) {
			b = new byte[n.length * 8];
			for (int i = 0; i < n.length; i++) {
				byte[] bt = tolLong(n[i]);
				for (int j = 0; j < bt.length; j++)
					b[i * 8 + j] = bt[j];
			}
		}
		return b;
	}

	public static int vtolInt(byte[] bytes) {
		byte[] tempByte = new byte[4];
		// At most 4 bytes are copied and a shorter input leaves the high bytes zero, so {(byte)
		// 0x94} decodes to 148.
		for (int i = 0; i < bytes.length && i < tempByte.length; i++) {
			tempByte[i] = bytes[i];
		}
		ByteBuffer buffer = ByteBuffer.wrap(tempByte);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getInt();
	}

	public static short vtolShort(byte[] bytes) {
		// Reads the first 2 bytes; a shorter array makes getShort throw BufferUnderflowException.
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getShort();
	}

	public static long vtolLong(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// Fewer than 8 bytes returns 0 instead of throwing.
		if (buffer.remaining() >= 8)
			return buffer.getLong();
		else
			return 0l;
	}

	public static float vtolFloat(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// Needs at least 4 bytes, or getFloat throws BufferUnderflowException.
		return buffer.getFloat();
	}

	public static String toStr(byte[] value, int maxLen, Charset charset) { // 取字符串数据

		int index = 0;
		// Stops at the first zero byte, at maxLen or at the array end: {0x41, 0x42, 0, 0x43} with
		// maxLen 10 gives "AB".
		while (index < value.length && index < maxLen) {
			if (value[index] != 0)
				index++;
			else
				break;
		}

		byte[] temp = new byte[index];
		System.arraycopy(value, 0, temp, 0, index);
		return new String(temp, charset);
	}

	public static String toStr(byte[] value, int maxLen) { // 取默认编码字符串数据

		int index = 0;
		while (index < value.length && index < maxLen) {
			if (value[index] != 0)
				index++;
			else
				break;
		}

		byte[] temp = new byte[index];
		System.arraycopy(value, 0, temp, 0, index);
		// Decodes with the platform default charset, so the result depends on the device.
		return new String(temp);
	}

	public static void main(String[] args) {
		// A wrapped buffer defaults to big-endian, so this prints 0x94000000 as -1811939328, while
		// vtolInt on the same bytes gives 148.
		byte[] contents = { (byte) -108, (byte) 0, (byte) 0, (byte) 0 };
		ByteBuffer buffer = ByteBuffer.wrap(contents);
		System.out.println(buffer.getInt());
	}
}
