package com.renromex.app.yhxs.tool;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PrivateFileLister {
    /**
     * The names of the files in the private folder dir, by modification time: oldest first when
     * ascending, else newest first. Empty when the folder holds none or is missing.
     */
    public static List<String> getFileNamesByModTime(Context context, String dir, boolean ascending) {
        List<String> names = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), dir).listFiles(File::isFile);
        if (files == null) {
            return names;
        }
        Comparator<File> byTime = Comparator.comparingLong(File::lastModified);
        Arrays.sort(files, ascending ? byTime : byTime.reversed());
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }
}
