/*
 * Unpacks a zip stream into destDir via ZipUtil and turns its false result into an IOException
 * naming the folder.
 */
package archive;

import com.lorrelix.baselibrary.utils.ZipUtil;

import java.io.IOException;
import java.io.InputStream;

public class ZipExtractor {

    public static void extract(InputStream in, String destDir, boolean overwrite) throws IOException {
        if (!ZipUtil.unzip(in, destDir, overwrite)) {
            throw new IOException("unzip failed: " + destDir);
        }
    }
}
