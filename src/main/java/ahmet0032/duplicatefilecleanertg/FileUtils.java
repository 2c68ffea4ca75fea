/*
 * Static helpers build FileItem records from files on disk, sort them into categories by
 * extension, sum and format their sizes, read their selection flags, and delete or share them.
 * Duplicate finding runs in two stages. groupBySize keys every readable item by its byte length.
 * findDuplicatesByHash then hashes only the items that share a length and keys them by the hex MD5
 * digest that md5Hex builds from computeMd5. No state is kept between calls; every method works
 * only on its arguments and the file system.
 */
package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUtils {

    /**
     * Maps a list position to an interval: 0 gives 21,600,000 ms (6 hours), 1 gives 12 hours, 2
     * gives 24 hours and 3 gives 172,800,000 ms (48 hours). Any other index, negative ones
     * included, keeps the 12-hour default. The products are computed in int, and the largest,
     * 172,800,000, fits before it is widened to long.
     */
    public static long getIntervalMillis(int index){
        long millis = 12 * 60 * 60 * 1000;
        switch (index){
            case 0:
                millis = 6 * 60 * 60 * 1000;
                break;
            case 1:
                millis = 12 * 60 * 60 * 1000;
                break;
            case 2:
                millis = 24 * 60 * 60 * 1000;
                break;
            case 3:
                millis = 48 * 60 * 60 * 1000;
                break;
        }

        return millis;
    }

    /**
     * With selectedOnly false this gives the same sum as totalSize. With true, unselected items
     * add nothing, so an empty list or a list with nothing selected yields 0.
     */
    public static long sizeOf(List<FileItem> lstFiles, boolean selectedOnly) {
        long size = 0;

        if (selectedOnly) {
            for (int i = 0; i < lstFiles.size(); i++) {
                if (lstFiles.get(i).selected) {
                    size += lstFiles.get(i).size;
                }
            }
        } else {
            for (int i = 0; i < lstFiles.size(); i++) {
                size += lstFiles.get(i).size;
            }
        }

        return size;
    }

    public static String formatSize(long size) {
        // Zero and negative sizes return early, which also keeps Math.log10 away from 0, where it
        // would give negative infinity.
        if (size <= 0) {
            return "0 KB";
        }

        String[] units = {"B", "KB", "MB", "GB", "TB"};

        // The whole number of 1024 steps picks the unit. 1536 bytes gives log10(1536)/log10(1024)
        // ≈ 1.06, truncated to 1, and 1536/1024 = 1.5 prints as "1.5 KB"; 500 bytes gives 0 and
        // "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getExtension(String fileName) {
        String ext = "";
        try {
            // With no dot, lastIndexOf returns -1 and the whole name comes back, so "README" stays
            // "README", while "photo.jpg" gives "jpg". A null name throws inside the try and the
            // empty default is returned.
            ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        } catch (Exception e) {
        }
        return ext;
    }

    public static String abbreviateName(String filename, int frontN, int endN) {
        // The two extra characters are the ".." joint. With the 16 and 10 that createFileItem
        // passes, names up to 28 characters are unchanged. A 30-character name becomes its first
        // 16, then "..", then its last 10, 28 characters in all.
        int abbrevLength = frontN + endN + 2;
        if (filename.length() > abbrevLength) {
            return filename.substring(0, frontN) + ".." + filename.substring(filename.length() - endN);
        }
        return filename;
    }

    public static Collection<File> listFilesRecursive(File directory) {
        Set<File> files = new HashSet<File>();
        // listFiles returns null for a path that is not a directory or cannot be read, so such an
        // argument yields an empty set rather than an exception.
        if (directory == null || directory.listFiles() == null) {
            return files;
        }

        for (File file : directory.listFiles()) {
            if (file.isFile()) {
                files.add(file);
            } else {
                // Anything that is not a plain file is descended into; if it is not a directory
                // either, the null check above returns an empty set for it.
                files.addAll(listFilesRecursive(file));
            }
        }
        return files;
    }

    public static List<Integer> getSelectedIndices(List<FileItem> lstFiles) {
        List<Integer> selected = new ArrayList<Integer>();
        // Indices come back in ascending order and refer to positions in lstFiles as it stands at
        // the call, so they no longer match once the list is changed.
        for (int i = 0; i < lstFiles.size(); i++) {
            if (lstFiles.get(i).selected) {
                selected.add(i);
            }
        }
        return selected;
    }

    public static List<FileItem> filterByCategory(List<FileItem> lstFiles, String category) {
        List<FileItem> filteredFiles = new ArrayList<FileItem>();
        if (lstFiles != null) {
            for (int i = 0; i < lstFiles.size(); i++) {
                // Exact, case-sensitive match against the words getCategory returns: "document",
                // "video", "audio", "picture" or "other".
                if (lstFiles.get(i).category.equals(category)) {
                    filteredFiles.add(lstFiles.get(i));
                }
            }
        }

        return filteredFiles;
    }

    public static Map<String, List<FileItem>> findDuplicatesByHash(Map<String, List<FileItem>> filesBySize) {
        Map<String, List<FileItem>> filesByHash = new HashMap<String, List<FileItem>>();

        for (List<FileItem> files : filesBySize.values()) {
            // A size group with one member cannot hold a duplicate, so it is skipped without
            // reading the file.
            if (files.size() > 1) {
                for (int i = 0; i < files.size(); i++) {
                    // A file that can't be read is left out; the others are still hashed.
                    try {
                        // Reads the whole file, and equal digests put items into the same list. A
                        // result list can still hold a single item when files of equal length
                        // differ in content, so callers have to check list sizes.
                        String md5Hash = md5Hex(files.get(i).path);

                        List<FileItem> lstFiles = filesByHash.get(md5Hash);
                        if (lstFiles == null) {
                            lstFiles = new LinkedList<FileItem>();
                            filesByHash.put(md5Hash, lstFiles);
                        }
                        lstFiles.add(files.get(i));
                    } catch (Exception e) {
                    }
                }
            }
        }

        return filesByHash;
    }

    public static void shareFiles(Context context, List<FileItem> files) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/jpeg");

        ArrayList<Uri> uris = new ArrayList<Uri>();

        for (FileItem selectedFile : files) {
            // Each item becomes a file-scheme Uri built from its absolute path. All of them go out
            // as the EXTRA_STREAM of one ACTION_SEND_MULTIPLE intent, started directly without a
            // chooser.
            uris.add(Uri.fromFile(new File(selectedFile.path)));
        }

        shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        context.startActivity(shareIntent);
    }

    public static FileItem createFileItem(File file){
        FileItem fileItem =  new FileItem();
        fileItem.name = abbreviateName(file.getName(), 16, 10);
        // The category is taken from the full file name, not from the abbreviated display name set
        // above.
        fileItem.category = getCategory(file.getName());
        fileItem.path = file.getAbsolutePath();
        fileItem.lastModified = file.lastModified();
        // Formatted as day-month-year with 24-hour time in the device's default time zone.
        fileItem.dateText = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(file.lastModified()));
        fileItem.size = file.length();
        fileItem.selected = false;

        return fileItem;
    }

    public static String formatSizeWhole(long size) {
        if (size <= 0)
            return "0 KB";

        String[] units = {"B", "KB", "MB", "GB", "TB"};

        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // The "#" pattern rounds to a whole number using DecimalFormat's default half-even
        // rounding. 1843 bytes (about 1.8 KB) shows as "2 KB", where formatSize would show "1.8
        // KB".
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static List<FileItem> getSelectedItems(List<FileItem> lstFiles) {
        List<FileItem> selectedFiles = new ArrayList<FileItem>();
        for (int i = 0; i < lstFiles.size(); i++) {
            if (lstFiles.get(i).selected) {
                selectedFiles.add(lstFiles.get(i));
            }
        }

        return selectedFiles;
    }

    public static boolean deleteFile(String fileName) {
        File f = new File(fileName);
        // Missing paths and directories return false without an attempt; otherwise the result is
        // whatever File.delete reports.
        if (f.exists() && !f.isDirectory()) {
            return f.delete();
        }

        return false;
    }

    public static long totalSize(List<FileItem> files) {
        long size = 0;

        for (int i = 0; i < files.size(); i++) {
            size += files.get(i).size;
        }

        return size;
    }

    /**
     * Suffix tests are case-sensitive and run in order, and the first match wins. "IMG.JPG", or a
     * name with no extension, falls through to "other".
     */
    public static String getCategory(String filename) {
        // words doc docx pdf txt xml html xls xlsx ppt pptx
        if (filename.endsWith(".doc")
                || filename.endsWith(".pdf")
                || filename.endsWith(".docx")
                || filename.endsWith(".xls")
                || filename.endsWith(".xlsx")
                || filename.endsWith(".ppt")
                || filename.endsWith(".pptx")
                || filename.endsWith(".txt")
                || filename.endsWith(".html")
                || filename.endsWith(".xml")
                ) {
            return "document";
        }
        // mp4 wmv 3gp avi flv mov m4v
        else if (filename.endsWith(".mp4")
                || filename.endsWith(".wmv")
                || filename.endsWith(".3gp")
                || filename.endsWith(".avi")
                || filename.endsWith(".flv")
                || filename.endsWith(".mov")
                || filename.endsWith(".m4v")
                ) {
            return "video";
        }
        // mp3 aac wav
        else if (filename.endsWith(".mp3")
                || filename.endsWith(".aac")
                || filename.endsWith(".wav")
                ) {
            return "audio";
        }
        // jpg jpeg png gif bmp tiff
        else if (filename.endsWith(".jpg")
                || filename.endsWith(".jpeg")
                || filename.endsWith(".png")
                || filename.endsWith(".gif")
                || filename.endsWith(".bmp")
                || filename.endsWith(".tiff")
                ) {
            return "picture";
        }

        return "other";
    }

    public static Map<String, List<FileItem>> groupBySize(List<FileItem> lstFiles) {
        Map<String, List<FileItem>> filesMap = new HashMap<String, List<FileItem>>();

        for (int i = 0; i < lstFiles.size(); i++) {
            try {
                // opening the file checks that it is readable; an unreadable file is left out
                new FileInputStream(lstFiles.get(i).path).close();
                // Reaching this line means the file could be opened. The key is the byte length as
                // decimal text, so a 2048-byte file joins the "2048" group. Any failure, a missing
                // file included, prints the stack trace and leaves the item out.
                String fileSize = String.valueOf(lstFiles.get(i).size);

                List<FileItem> lstGroup = filesMap.get(fileSize);
                if (lstGroup == null) {
                    lstGroup = new LinkedList<FileItem>();
                    filesMap.put(fileSize, lstGroup);
                }
                lstGroup.add(lstFiles.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filesMap;
    }

    public static byte[] computeMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        InputStream inputStream = new FileInputStream(filePath);

        // Reading in 1024-byte chunks means a large file is never held in memory whole.
        byte[] buffer = new byte[1024];
        MessageDigest md5Hash = MessageDigest.getInstance("MD5");
        int numRead = 0;
        try {
            // The loop ends once read reports end of stream with -1, and a read of zero bytes adds
            // nothing. The finally block closes the stream even when a read throws.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0)
                    md5Hash.update(buffer, 0, numRead);
            }
        } finally {
            inputStream.close();
        }

        return md5Hash.digest();
    }

    public static String md5Hex(String filePath) throws IOException, NoSuchAlgorithmException {
        byte[] b = computeMd5(filePath);
        String result = "";

        // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 so a leading
        // zero survives. Byte 0x0a gives 266, then "10a", then "0a". The 16 MD5 bytes give a
        // 32-character string.
        for (int i = 0; i < b.length; i++)
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        return result;
    }
}
