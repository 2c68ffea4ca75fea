/*
 * Tests FileUtils' helpers and FileItem creation on the plain JVM, without Robolectric. The
 * TemporaryFolder rule gives each test a fresh directory that is removed afterwards. The cases pin
 * down category by extension, reminder interval by index, size text, name shortening, the
 * selection sums and recursive listing and deletion.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void categoryFollowsTheCaseSensitiveExtension() {
        // Matching is case sensitive, so "a.JPG" is other; "pdf" has no dot, getExtension returns
        // it whole, and the result is still other.
        String[][] cases = {{"a.pdf", "document"}, {"a.xlsx", "document"}, {"a.html", "document"},
                {"a.m4v", "video"}, {"a.3gp", "video"}, {"a.aac", "audio"}, {"a.wav", "audio"},
                {"a.jpeg", "picture"}, {"a.tiff", "picture"}, {"a.JPG", "other"}, {"a.zip", "other"}, {"pdf", "other"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], FileUtils.getCategory(c[0]));
        }
    }

    @Test
    public void intervalIndexPicksHoursAndFallsBackToTwelve() {
        long hour = 3600000L;
        // Indices 0 to 3 give 6, 12, 24 and 48 hours; 7 and -1 both fall back to 12, the value for
        // the Settings default index 1.
        assertEquals(6 * hour, FileUtils.getIntervalMillis(0));
        assertEquals(12 * hour, FileUtils.getIntervalMillis(1));
        assertEquals(24 * hour, FileUtils.getIntervalMillis(2));
        assertEquals(48 * hour, FileUtils.getIntervalMillis(3));
        assertEquals(12 * hour, FileUtils.getIntervalMillis(7));
        assertEquals(12 * hour, FileUtils.getIntervalMillis(-1));
    }

    @Test
    public void sizesAreFormattedInBinaryUnits() {
        // Zero shows as "0 KB", and formatSizeWhole turns a negative size into "0 KB" too.
        assertEquals("0 KB", FileUtils.formatSize(0));
        assertEquals("0 KB", FileUtils.formatSizeWhole(-5));
        // Below 1024 bytes the unit is B with grouping. formatSize keeps one decimal (1536 to 1.5
        // KB) while formatSizeWhole rounds (1536 to 2 KB), and one byte short of 1 TiB stays in GB
        // and rounds up to 1,024.
        assertEquals("1,023 B", FileUtils.formatSize(1023));
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("2 KB", FileUtils.formatSizeWhole(1536));
        assertEquals("3 MB", FileUtils.formatSize(3L * 1024 * 1024));
        assertEquals("1,024 GB", FileUtils.formatSize(1024L * 1024 * 1024 * 1024 - 1));
    }

    @Test
    public void namesAreAbbreviatedAndExtensionsTaken() {
        // With head 16 and tail 10, the 30-character name becomes its first 16, "..", and its last
        // 10. A name of exactly 16 + 2 + 10 = 28 characters is kept as it is.
        assertEquals("abcdefghijklmnop..0123456789", FileUtils.abbreviateName("abcdefghijklmnopqrst0123456789", 16, 10));
        String fits = "abcdefghijklmnopqrstu3456789";
        assertEquals(fits, FileUtils.abbreviateName(fits, 16, 10));
        // The extension is the text after the last dot; a dotless name comes back whole and null
        // gives an empty string.
        assertEquals("gz", FileUtils.getExtension("a.tar.gz"));
        assertEquals("README", FileUtils.getExtension("README"));
        assertEquals("", FileUtils.getExtension(null));
    }

    @Test
    public void selectionHelpersReadTheSelectedFlag() {
        List<FileItem> files = new ArrayList<FileItem>();
        // Sizes 10, 20, 40 and 80; items 1 and 3 are selected, items 2 and 3 are video.
        for (int i = 0; i < 4; i++) {
            FileItem item = new FileItem();
            item.size = 10 << i;
            item.selected = i % 2 == 1;
            item.category = i < 2 ? "audio" : "video";
            files.add(item);
        }
        assertEquals(Arrays.asList(1, 3), FileUtils.getSelectedIndices(files));
        assertEquals(Arrays.asList(files.get(1), files.get(3)), FileUtils.getSelectedItems(files));
        // true sums only the selected sizes, 20 + 80 = 100; false sums all four, 150, the same as
        // totalSize.
        assertEquals(100, FileUtils.sizeOf(files, true));
        assertEquals(150, FileUtils.sizeOf(files, false));
        assertEquals(150, FileUtils.totalSize(files));
        assertEquals(Arrays.asList(files.get(2), files.get(3)), FileUtils.filterByCategory(files, "video"));
        // A null list gives an empty result.
        assertTrue(FileUtils.filterByCategory(null, "video").isEmpty());
    }

    @Test
    public void filesAreListedRecursivelyAndOnlyFilesDeleted() throws Exception {
        File top = folder.newFile("top.txt");
        File nested = new File(folder.newFolder("a", "b"), "deep.mp3");
        new FileOutputStream(nested).close();
        // Only files are listed, at any depth, never the folders a and b; a missing folder gives
        // an empty set.
        assertEquals(new HashSet<File>(Arrays.asList(top, nested)), FileUtils.listFilesRecursive(folder.getRoot()));
        assertTrue(FileUtils.listFilesRecursive(new File(folder.getRoot(), "missing")).isEmpty());

        // deleteFile returns false for a directory and for a missing path, and true only after
        // removing a file.
        assertFalse(FileUtils.deleteFile(new File(folder.getRoot(), "a").getPath()));
        assertFalse(FileUtils.deleteFile(new File(folder.getRoot(), "missing").getPath()));
        assertTrue(FileUtils.deleteFile(nested.getPath()));
        assertFalse(nested.exists());
    }

    @Test
    public void fileItemTakesNameCategoryAndDate() throws Exception {
        File file = folder.newFile("a-very-long-name-of-a-holiday-video.mp4");
        file.setLastModified(1500000000000L);
        FileItem item = FileUtils.createFileItem(file);
        // The 39-character name is shortened like abbreviateName with 16 and 10:
        // "a-very-long-name", "..", "-video.mp4".
        assertEquals("a-very-long-name..-video.mp4", item.name);
        assertEquals("video", item.category);
        assertEquals(file.getAbsolutePath(), item.path);
        assertEquals(1500000000000L, item.lastModified);
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm").format(new java.util.Date(1500000000000L)), item.dateText);
        assertFalse(item.selected);
    }
}
