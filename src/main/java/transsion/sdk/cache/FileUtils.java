/*
 * Static helpers that create folders with mkdirs, ignoring its result, and read a whole stream
 * into memory. readString builds on readBytes: it decodes the bytes as UTF-8 and turns readBytes'
 * null into an IOException, so callers see an exception instead of a null.
 */
package transsion.sdk.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具类。
 */
public class FileUtils {

    /**
     * Does nothing when the path already exists, even when it names a file rather than a folder.
     */
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Reads the stream to its end and closes it; null when it can't be read.
     */
    public static byte[] readBytes(InputStream input) {
        if (input == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 4096-byte chunks; for example, a 10000-byte stream takes reads
            // of 4096, 4096 and 1808 bytes before read returns -1.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A read failure gives null, not a partial array, and the finally block still closes
            // the stream.
            return null;
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the parent folders of the file, so that it can be written.
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        // getParentFile gives null for a bare file name, so in that case no folder is made.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static String readString(InputStream input) throws IOException {
        byte[] bytes = readBytes(input);
        if (bytes == null) {
            throw new IOException("unreadable stream");
        }
        // An empty stream decodes to an empty string rather than an error.
        return new String(bytes, "UTF-8");
    }
}
