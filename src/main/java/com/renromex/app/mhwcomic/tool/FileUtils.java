package com.renromex.app.mhwcomic.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files by absolute path.
 */
public class FileUtils {

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Writes text to the file, replacing what it held. The parent folder is made first.
     */
    public boolean createFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
