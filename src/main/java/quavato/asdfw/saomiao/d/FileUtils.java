/*
 * Reads a whole file or stream into memory as one byte array.
 */
package quavato.asdfw.saomiao.d;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The bytes of the file at path, or null if it can't be read. */
    public static byte[] readBytes(String path) {
        // A null path returns null instead of reaching FileInputStream.
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads to the end in 8192-byte chunks and does not close the stream; an empty stream gives an
     * empty array.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
