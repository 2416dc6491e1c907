/*
 * Reads an input stream fully into a byte array.
 */
package com.taltalio.inquiry.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

    /**
     * Reads the stream to its end.
     */
    public static byte[] InputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in chunks of 4096 bytes and writes only len bytes of each. Example: 10,000 bytes
        // arrive as 4096 + 4096 + 1808. The stream is left open for the caller.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
