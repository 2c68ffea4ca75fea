/*
 * Checks DuplicateFinder against real files in a temporary folder. Duplicates are grouped by
 * content, every copy but the last is ticked, and the groups come first. An unreadable file stays
 * out of all groups. Cache files are ticked and moved ahead, and excludeIndices drops positions
 * while keeping order.
 */
package ahmet0032.duplicatefilecleanertg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DuplicateFinderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the content to a file under the temporary folder, creating any parent folders, and
     * builds the FileItem from it as a scan would.
     */
    FileItem file(String path, String content) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return FileUtils.createFileItem(file);
    }

    /**
     * A ticked file is written with a trailing "*", so one string list shows both order and
     * selection.
     */
    static List<String> names(List<FileItem> files) {
        List<String> names = new ArrayList<String>();
        for (FileItem file : files) {
            names.add(file.name + (file.selected ? "*" : ""));
        }
        return names;
    }

    @Test
    public void equalContentIsGroupedAndAllButTheLastCopyTicked() throws Exception {
        List<FileItem> files = Arrays.asList(file("lone", "abcd"), file("x1", "xxxx"), file("y", "yyyy"),
                file("x2", "xxxx"), file("z", "zz"), file("x3", "xxxx"));
        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(files);
        assertEquals(1, result.duplicateCount);
        assertEquals(Arrays.asList("x1*", "x2*", "x3", "lone", "y", "z"), names(result.files));
    }

    @Test
    public void eachGroupCountsOnceAndAnUnreadableFileIsLeftOut() throws Exception {
        List<FileItem> files = Arrays.asList(file("a1", "aa"), file("b1", "bbb"), file("a2", "aa"), file("b2", "bbb"));
        DuplicateFinder.DuplicateResult result = DuplicateFinder.findDuplicates(files);
        // Count is groups, not copies: a1/a2 and b1/b2 make 2. The 5 bytes are the ticked a1 (2)
        // plus b1 (3).
        assertEquals(2, result.duplicateCount);
        assertEquals(5, FileUtils.sizeOf(result.files, true));

        List<FileItem> unreadable = Arrays.asList(file("c1", "cc"), file("gone", "cc"), file("c2", "cc"));
        // gone is deleted after its FileItem was made, so it is listed but cannot be read: c1 and
        // c2 still form the one group, and gone follows untouched.
        new File(unreadable.get(1).path).delete();
        result = DuplicateFinder.findDuplicates(unreadable);
        assertEquals(1, result.duplicateCount);
        assertEquals(Arrays.asList("c1*", "c2", "gone"), names(result.files));
    }

    @Test
    public void cachePathsAreTickedAndListedFirst() throws Exception {
        List<FileItem> files = Arrays.asList(file("photo.jpg", "p"), file("data/app/cache/c1", "1"),
                file("Android/data/x/files/cache2/c2", "22"), file("cache/c3", "3"));
        DuplicateFinder.DuplicateResult result = DuplicateFinder.findCacheFiles(files);
        // c1 and c2 are ticked and placed first, so count 2; photo.jpg and c3 follow in their
        // input order unticked.
        assertEquals(2, result.duplicateCount);
        assertEquals(Arrays.asList("c1*", "c2*", "photo.jpg", "c3"), names(result.files));
    }

    @Test
    public void excludedIndicesLeaveTheRestInOrder() throws Exception {
        List<FileItem> files = Arrays.asList(file("a", "a"), file("b", "b"), file("c", "c"), file("d", "d"));
        // Positions 3, 1 and the repeated 1 are dropped once each, while 9 and -1 lie outside the
        // list and are ignored, leaving a and c.
        assertEquals(Arrays.asList("a", "c"), names(DuplicateFinder.excludeIndices(files, Arrays.asList(3, 1, 1, 9, -1))));
        assertTrue(DuplicateFinder.excludeIndices(files, Arrays.asList(0, 1, 2, 3)).isEmpty());
    }
}
