/*
 * Turns folders into FileItems. Each folder is walked recursively by FileUtils, and every file
 * found becomes a FileItem through FileUtils.createFileItem.
 */
package ahmet0032.duplicatefilecleanertg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every file under the given folders as FileItems.
 */
public class FileScanner {

    /**
     * Results are appended folder by folder in the given order, so a file under two listed folders
     * appears twice.
     */
    public static List<FileItem> scan(List<String> directories) {
        List<FileItem> files = new ArrayList<FileItem>();
        for (String directory : directories) {
            files.addAll(scan(directory));
        }
        return files;
    }

    public static List<FileItem> scan(String directory) {
        List<FileItem> files = new ArrayList<FileItem>();
        for (File file : FileUtils.listFilesRecursive(new File(directory))) {
            files.add(FileUtils.createFileItem(file));
        }
        return files;
    }
}
