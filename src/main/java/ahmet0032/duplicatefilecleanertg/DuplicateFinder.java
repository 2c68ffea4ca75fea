/*
 * Picks out files to clean from a scanned list and returns them reordered, with selection flags
 * set. findDuplicates groups files through FileUtils, first by size and then by the keys of the
 * map it returns. findCacheFiles matches paths against a cache-folder pattern. Both put their hits
 * first, followed by the remaining files in input order. excludeIndices builds a list without the
 * chosen positions.
 */
package ahmet0032.duplicatefilecleanertg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuplicateFinder {
    /**
     * Shared result type: the count holds duplicate groups for findDuplicates and matching files
     * for findCacheFiles.
     */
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
        Map<String, List<FileItem>> filesByHash = FileUtils.findDuplicatesByHash(FileUtils.groupBySize(files));
        int duplicateCount = 0;
        List<FileItem> orderedFiles = new ArrayList<FileItem>();
        HashSet<String> groupedPaths = new HashSet<String>();

        // Example: files [A,B,C,D,E] grouped into {A,B,C} and {D} mark A and B selected and keep
        // C. D's one-file group is skipped. The count is 1, and the order is A,B,C followed by
        // D,E.
        for (List<FileItem> sameFiles : filesByHash.values()) {
            if (sameFiles.size() > 1) {
                for (int i = 0; i < sameFiles.size() - 1; i++) {
                    sameFiles.get(i).selected = true;
                    orderedFiles.add(sameFiles.get(i));
                    groupedPaths.add(sameFiles.get(i).path);
                }
                sameFiles.get(sameFiles.size() - 1).selected = false;
                duplicateCount++;
                groupedPaths.add(sameFiles.get(sameFiles.size() - 1).path);
                orderedFiles.add(sameFiles.get(sameFiles.size() - 1));
            }
        }

        // Ungrouped files are matched by path and keep whatever selected value they already had.
        for (int i = 0; i < files.size(); i++) {
            if (!groupedPaths.contains(files.get(i).path)) {
                orderedFiles.add(files.get(i));
            }
        }
        DuplicateResult returnResult = new DuplicateResult();
        returnResult.duplicateCount = duplicateCount;
        returnResult.files = orderedFiles;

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

        HashSet<Integer> excludedIndices = new HashSet<Integer>();
        // Example: files [a,b,c,d] with indices [1,3,3] give [a,c]; repeated or out-of-range
        // indices change nothing.
        for (int i = 0; i < indices.size(); i++) {
            excludedIndices.add(indices.get(i));
        }
        for (int i = 0; i < files.size(); i++) {
            if (!excludedIndices.contains(i)) {
                returnList.add(files.get(i));
            }

        }
        return returnList;
    }

    public static DuplicateResult findCacheFiles(List<FileItem> files) {
        // find() searches anywhere in the path and .* may span several folders, so
        // "/storage/x/Android/data/pkg/cache/f" matches, as does a folder name that merely starts
        // with cache.
        Pattern p = Pattern.compile("/data/.*/cache");
        List<FileItem> orderedFiles = new ArrayList<FileItem>();
        HashSet<String> cachePaths = new HashSet<String>();
        int cacheCount = 0;
        for (int i = 0; i < files.size(); i++) {
            FileItem singleFile = files.get(i);
            Matcher m = p.matcher(files.get(i).path);
            if (m.find()) {
                // Matching files are marked selected; files that don't match keep their existing
                // flag.
                singleFile.selected = true;
                orderedFiles.add(singleFile);
                cacheCount++;
                cachePaths.add(files.get(i).path);
            }
        }

        for (int i = 0; i < files.size(); i++) {
            if (!cachePaths.contains(files.get(i).path)) {
                orderedFiles.add(files.get(i));
            }
        }
        DuplicateResult returnResult = new DuplicateResult();
        returnResult.duplicateCount = cacheCount;
        returnResult.files = orderedFiles;

        return returnResult;

    }
}
