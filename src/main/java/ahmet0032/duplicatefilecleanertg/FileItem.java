package ahmet0032.duplicatefilecleanertg;

import java.io.Serializable;

/**
 * One scanned file, as FileUtils.createFileItem fills it. It is passed to FileDetailsActivity as a
 * Serializable extra.
 */
public class FileItem implements Serializable {
    public String name;
    public String category;
    public String path;
    public long lastModified;
    public String dateText;
    public long size;
    public boolean selected;
}
