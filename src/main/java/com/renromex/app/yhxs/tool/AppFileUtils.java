package com.renromex.app.yhxs.tool;

import android.content.Context;

import com.renromex.app.mhwcomic.tool.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text files under the app's private files folder, named by paths relative to it, such as
 * "ls/title.txt".
 */
public class AppFileUtils {
    private File root;

    public AppFileUtils(Context context) {
        root = context.getFilesDir();
    }

    /**
     * Writes text to the file, replacing what it held; missing folders are made.
     */
    public boolean writeFile(String path, String text) {
        return new FileUtils().createFile(new File(root, path).getPath(), text);
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean fileExists(String path) {
        return new File(root, path).exists();
    }

    public boolean deleteFile(String path) {
        return new File(root, path).delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public boolean deleteDirectory(String path) {
        return deleteTree(new File(root, path));
    }

    private boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteTree(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * The names of the entries in the folder, in name order; null when the folder is missing.
     */
    public List<String> listFiles(String dir) {
        String[] names = new File(root, dir).list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        return new ArrayList<>(Arrays.asList(names));
    }
}
