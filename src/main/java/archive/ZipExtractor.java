package archive;

import java.io.IOException;
import java.io.InputStream;

public class ZipExtractor {

    public static void extract(InputStream in, String destDir, boolean overwrite) throws IOException {
        throw new UnsupportedOperationException("GAP");
    }
}
