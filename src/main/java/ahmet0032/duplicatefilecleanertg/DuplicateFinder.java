package ahmet0032.duplicatefilecleanertg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuplicateFinder {
    static class DuplicateResult {
        public int duplicateCount;
        public List<FileItem> files;
    }
    // Find duplicate file list

    /**
     * In every group of more than one file, all files but the last one are marked as selected;
     * the last one is kept. Grouped files come first, followed by all other files.
     *
     * @param files
     * @return the number of duplicate groups and the ordered file list
     */
    public static DuplicateResult findDuplicates(List<FileItem> files) {
        // Files are grouped by size first and then by hash. Each map value is treated below as one
        // group of identical files.
        Map<String, List<FileItem>> sameSized = FileUtils.findDuplicatesByHash(FileUtils.groupBySize(files));
        int duplicateCount = 0;
        int entryCount = 0;
        List<FileItem> saveDirectory = new ArrayList<FileItem>();
        // Holds every path already placed in a group, so the second pass appends each remaining
        // file once. Matching is by path, so two items with the same path count as one.
        HashSet duplicateSet = new HashSet();

        for (List<FileItem> sameSizedFiles : sameSized.values()) {
            if (sameSizedFiles.size() > 1) {
                for (int i = 0; i < sameSizedFiles.size() - 1; i++) {
                    sameSizedFiles.get(i).selected = true;
                    saveDirectory.add(sameSizedFiles.get(i));
                    entryCount++;
                    duplicateSet.add(sameSizedFiles.get(i).path);
                }
                // The last file of each group stays unmarked and is the one kept. Example: group
                // [a, b, c] marks a and b, keeps c, and appends a, b, c in that order.
                sameSizedFiles.get(sameSizedFiles.size() - 1).selected = false;
                // Incremented once per group of two or more, never once per file.
                duplicateCount++;
                duplicateSet.add(sameSizedFiles.get(sameSizedFiles.size() - 1).path);
                saveDirectory.add(sameSizedFiles.get(sameSizedFiles.size() - 1));
                entryCount++;
            }
        }

        // Files outside any group keep their input order after all grouped files.
        for (int i = 0; i < files.size(); i++) {
            if (!duplicateSet.contains(files.get(i).path)) {
                saveDirectory.add(files.get(i));
            }
        }
        DuplicateResult returnResult = new DuplicateResult();
        returnResult.duplicateCount = duplicateCount;
        returnResult.files = saveDirectory;

        return returnResult;
    }

    /**
     * Exclude index value from files list
     *
     * @param files
     * @param indices
     * @return
     */
    public static List<FileItem> excludeIndices(List<FileItem> files, List<Integer> indices) {
        List<FileItem> returnList = new ArrayList<FileItem>();

        HashSet saveDirectory = new HashSet();
        // A set gives constant-time lookup and ignores repeated indices. Negative or out-of-range
        // indices never match and remove nothing.
        for (int i = 0; i < indices.size(); i++) {
            saveDirectory.add(indices.get(i));
        }
        for (int i = 0; i < files.size(); i++) {
            if (!saveDirectory.contains(i)) {
                returnList.add(files.get(i));
            }

        }
        return returnList;
    }

    public static DuplicateResult findCacheFiles(List<FileItem> files) {
        // find() matches anywhere in the path, and the greedy ".*" may span several directories,
        // so "/x/data/a/b/cache/y" also matches.
        Pattern p = Pattern.compile("/data/.*/cache");
        List<FileItem> saveDirectory = new ArrayList<FileItem>();
        HashSet duplicateSet = new HashSet();
        int duplicateCount = 0;
        for (int i = 0; i < files.size(); i++) {
            FileItem singleFile = new FileItem();
            singleFile = (FileItem) files.get(i);
            Matcher m = p.matcher(files.get(i).path);
            if (m.find()) {
                // This marks the caller's own FileItem, because singleFile refers to the list
                // element.
                singleFile.selected = true;
                saveDirectory.add(singleFile);
                duplicateCount++;
                duplicateSet.add(files.get(i).path);
            }
        }

        // Unmatched files follow the matched ones in their original order.
        for (int i = 0; i < files.size(); i++) {
            if (!duplicateSet.contains(files.get(i).path)) {
                saveDirectory.add(files.get(i));
            }
        }
        DuplicateResult returnResult = new DuplicateResult();
        returnResult.duplicateCount = duplicateCount;
        returnResult.files = saveDirectory;

        return returnResult;

    }
}
