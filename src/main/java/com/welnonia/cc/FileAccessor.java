/*
 * Wraps a RandomAccessFile so that opening, reading, seeking and writing report every failure,
 * including runtime exceptions and errors, as the single checked FileAccessException.
 */
package com.welnonia.cc;

import java.io.File;
import java.io.RandomAccessFile;

public class FileAccessor {

    public static class FileAccessException extends Exception {

        public FileAccessException(Throwable _throwable) {
            super(_throwable);
        }
    }


    public final RandomAccessFile raf;

    /**
     * The mode string follows RandomAccessFile, such as "r" or "rw"; an invalid mode's
     * IllegalArgumentException is wrapped like any other failure.
     */
    public FileAccessor(File _f, String _mode) throws FileAccessException {
        try {
            raf = new RandomAccessFile(_f, _mode);
        } catch (Throwable th) {
            throw new FileAccessException(th);
        }
    }

    public int read(byte[] _buffer) throws FileAccessException {
        try {
            // Returns the count of bytes read, or -1 at end of file, as RandomAccessFile.read
            // does.
            return raf.read(_buffer);
        } catch (Throwable th) {
            throw new FileAccessException(th);
        }
    }

    /**
     * Declares no exception, so it can be called from cleanup code without a try block.
     */
    public void close() {
        IoUtils.closeQuietly(raf);
    }

    public void seek(long _offset) throws FileAccessException {
        try {
            raf.seek(_offset);
        } catch (Throwable th) {
            throw new FileAccessException(th);
        }
    }

    public void write(byte[] _bytes, int _offset, int _len)
            throws FileAccessException {
        try {
            raf.write(_bytes, _offset, _len);
        } catch (Throwable th) {
            throw new FileAccessException(th);
        }
    }
}
