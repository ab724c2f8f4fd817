/*
 * Declares a byte source that is both this program's Source and a java.nio ReadableByteChannel. It
 * exposes an internal Buffer and methods that read primitives, strings, byte strings and arrays,
 * search for bytes, compare ranges and copy data out. Every method except buffer and inputStream
 * declares IOException, so any read or search may fail on the underlying input.
 */
package com.welnonia.ads;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/** A readable source of bytes. */
public interface BufferSource extends Source, ReadableByteChannel {
  /** Returns this source's internal buffer. */
  Buffer buffer();

  boolean exhausted() throws IOException;

  void require(long byteCount) throws IOException;

  byte readByte() throws IOException;

  /**
   * These array overloads sit beside the read(ByteBuffer) inherited from ReadableByteChannel, and
   * each returns its count as an int.
   */
  int read(byte[] sink) throws IOException;

  int read(byte[] sink, int offset, int byteCount) throws IOException;

  void readFully(byte[] sink) throws IOException;

  short readShort() throws IOException;

  short readShortLe() throws IOException;

  int readInt() throws IOException;

  int readIntLe() throws IOException;

  long readLong() throws IOException;

  long readLongLe() throws IOException;

  long readDecimalLong() throws IOException;

  long readHexLong() throws IOException;

  void skip(long byteCount) throws IOException;

  long indexOf(byte b) throws IOException;

  long indexOf(byte b, long fromIndex) throws IOException;

  long indexOf(byte b, long fromIndex, long toIndex) throws IOException;

  long indexOf(ByteString targetBytes) throws IOException;

  long indexOf(ByteString targetBytes, long fromIndex) throws IOException;

  long readAllTo(Sink sink) throws IOException;

  String readUtf8(long byteCount) throws IOException;

  String readUtf8Line() throws IOException;

  @Nullable
  String readUtf8LineOrNull() throws IOException;

  InputStream inputStream();

  int select(Options options) throws IOException;

  boolean rangeEquals(long offset, ByteString bytes) throws IOException;

  /**
   * The wider overload compares only byteCount bytes of bytes, starting at bytesOffset, against
   * this source at offset.
   */
  boolean rangeEquals(long offset, ByteString bytes, int bytesOffset, int byteCount)
      throws IOException;

  String readString(Charset charset) throws IOException;

  String readString(long byteCount, Charset charset) throws IOException;

  long indexOfByteString(ByteString bytes) throws IOException;

  long indexOfByteString(ByteString bytes, long fromIndex) throws IOException;

  ByteString readByteString(long byteCount) throws IOException;

  ByteString peek() throws IOException;

  byte[] readByteArray(long byteCount) throws IOException;

  String readByteArrayN(long byteCount) throws IOException;

  byte[] readAllBytes() throws IOException;

  String readUtf8All() throws IOException;

  void copyTo(Buffer out, long offset) throws IOException;

  int readMediumLe() throws IOException;

  boolean request(long byteCount) throws IOException;
}
