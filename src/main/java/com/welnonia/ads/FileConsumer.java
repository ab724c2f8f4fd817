package com.welnonia.ads;

import java.io.File;
import java.io.IOException;

/**
 * A consumer of files.
 */
public interface FileConsumer {
    /**
     * Receives a file; any IOException propagates to the caller.
     */
    void accept(File file) throws IOException;
}
