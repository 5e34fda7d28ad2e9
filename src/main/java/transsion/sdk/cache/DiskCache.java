/*
 * Stores byte content as files under one directory and maps names or URLs to paths through
 * PathUtils.buildPath. Writes never overwrite: if a file already exists, it is treated as stored.
 * HtmlHelper uses it to copy bundled assets once.
 */
package transsion.sdk.cache;

import com.transsion.core.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DiskCache {

    /**
     * Must end with a separator, because buildPath joins it directly to the file name.
     */
    private final String dir;

    public DiskCache(String path) {
        this.dir = path;
        FileUtils.createDir(path);
    }

    /**
     * A plain name such as "play.png" becomes dir + "play.png". A URL is flattened into a single
     * file name inside dir.
     */
    public String resolvePath(String url) {
        return PathUtils.buildPath(url, dir);
    }

    public String getDir() {
        return dir;
    }

    /**
     * Resolves the name the same way writeBytes does, so a check and a write agree on the file.
     */
    public boolean exists(String zPath) {
        zPath = resolvePath(zPath);
        File file = new File(zPath);
        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * The whole stream is read into memory first, so empty content makes this return false.
     */
    public boolean writeStream(String url, InputStream input) {
        return writeBytes(url, FileUtils.readBytes(input));
    }

    /**
     * Returns false for null or empty content. It returns true without writing when the target
     * already exists. Otherwise it returns true only if the write finishes without an exception.
     */
    public boolean writeBytes(String url, byte[] content) {

        if (content == null) {
            return false;
        }

        if (content.length == 0) {
            return false;
        }

        url = resolvePath(url);
        File file = new File(url);
        // Existing files are kept as they are. Changed content under the same name is never
        // stored.
        if (file.exists()) {
            return true;
        }

        FileUtils.prepareFile(file);

        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(content);
            // Set only after write returns, so any exception while opening or writing leaves the
            // result false.
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ZDisk", "存储出错" + e.getMessage());
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return written;
    }

}
