/*
 * Checks NativeCopyFile's asset-copy and build-info helpers under Robolectric, against the assets
 * bundled for tests. It covers a full copy of bundles, a single file, a folder tree, and the
 * flavor, version code and update flag. Copies are written under the app's files dir and compared
 * as UTF-8 text.
 */
package com.dravorio.miniworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeCopyFileTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    @Test
    public void copyAllFileCopiesEveryInternalBundleWithoutPrefix() throws Exception {
        // The activity is only built, not created, so no lifecycle callback runs before the copy.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File to = new File(dir, "bundles");
        // Passes a null prefix and a target ending in a separator; the expected result keeps the
        // a/ subfolder and the top-level file.
        NativeCopyFile.CopyAllFile(activity, null, to.getPath() + File.separator);

        String[] copied = to.list();
        // Sorted because File.list gives no fixed order.
        Arrays.sort(copied);
        assertArrayEquals(new String[]{"a", "top.bin"}, copied);
        assertEquals("b", read(new File(to, "a/b.bin")));
        assertEquals("top", read(new File(to, "top.bin")));
    }

    @Test
    public void copyCopiesOneAssetIntoNewFolders() throws Exception {
        File to = new File(dir, "x/y/c.txt");
        NativeCopyFile.copy(context, "other/c.txt", to.getPath());
        assertEquals("c", read(to));

        // An empty asset name copies nothing and does not even create the parent folder, while a
        // missing asset throws.
        File none = new File(dir, "none/c.txt");
        NativeCopyFile.copy(context, "", none.getPath());
        assertFalse(none.getParentFile().exists());
        assertThrows(Exception.class, () -> NativeCopyFile.copy(context, "other/missing.txt", none.getPath()));
    }

    @Test
    public void copyAssetsCopiesAFolderRecursively() throws Exception {
        File to = new File(dir, "tree");
        NativeCopyFile.copyAssets(context, "other", to.getPath());
        assertEquals("c", read(new File(to, "c.txt")));
        assertEquals("e", read(new File(to, "d/e.txt")));
    }

    @Test
    public void buildInfoForTheEngine() {
        assertEquals("yyb", NativeCopyFile.ChannelToolsGetFlavor());
        assertEquals(40010820, NativeCopyFile.GetVersionCode());
        assertFalse(NativeCopyFile.isCheckUpdate());
    }

    private static String read(File file) throws Exception {
        // Decodes as UTF-8 and compares the whole text, so each file must hold exactly its short
        // string.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
