/*
 * Robolectric tests of the shared utilities: NssUtils file and byte-order helpers, the
 * SystemApiUtil manifest meta-data getters, CommonUtil's base path, and a DirectoryContext built
 * from an anonymous subclass. The tests share only the application Context that Robolectric
 * provides.
 */
package com.fentavo.nss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.g17.game.sdk.api.utils.SystemApiUtil;
import com.g17.game.sdk.api.utils.storage.CommonUtil;
import com.g17.game.sdk.api.utils.storage.DirType;
import com.g17.game.sdk.api.utils.storage.Directory;
import com.g17.game.sdk.api.utils.storage.DirectoryContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The Robolectric application, used wherever a Context is needed; it supplies the manifest
     * meta-data and files directory that the getters below are checked against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filesRoundTripAndABadPathGivesFalseOrEmpty() {
        String path = new File(NssUtils.getSdCardPath(), "voice.bin").getPath();
        // The write must report true, and the read must give back the same three bytes in order.
        assertTrue(NssUtils.writeByteArrayToFile(new byte[] { 1, 2, 3 }, path));
        assertArrayEquals(new byte[] { 1, 2, 3 }, NssUtils.readFile(path));
        // This path treats the voice.bin file just written as a folder, so the write cannot
        // succeed; it is expected to return false rather than throw.
        assertFalse(NssUtils.writeByteArrayToFile(new byte[] { 1 }, path + "/missing/x"));
        // A file that does not exist reads as an empty array, not null, so callers can test the
        // length without a null check.
        assertEquals(0, NssUtils.readFile(path + ".missing").length);
    }

    @Test
    public void bytesAreLittleEndian() {
        // Least significant byte first: 0x12345678 becomes 78 56 34 12.
        assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, NssUtils.intToByteArray(0x12345678));
        // Only the low 16 bits are kept: 0x10203 is cut to 0x0203 and written as 03 02.
        assertArrayEquals(new byte[] { 0x03, 0x02 }, NssUtils.shortToByteArray(0x10203));
        // Only the low byte survives: 300 is 0x12C, and 0x2C is 44.
        assertArrayEquals(new byte[] { 44 }, NssUtils.intToOneByteArray(300));
        // The second array is appended after the first.
        assertArrayEquals(new byte[] { 1, 2, 3 }, NssUtils.appendByteArray(new byte[] { 1 }, new byte[] { 2, 3 }));
    }

    @Test
    public void metaDataGetters() {
        assertEquals("c_g17", SystemApiUtil.getApplicationMetaDataString(context, "com.g17.game.sdk.CHANNELID"));
        // The two getters treat a missing key differently: the boolean one answers false, while
        // the string one throws a RuntimeException whose message names the key.
        assertFalse(SystemApiUtil.getApplicationMetaDataBoolean(context, "com.example.MISSING"));
        try {
            SystemApiUtil.getApplicationMetaDataString(context, "com.example.MISSING");
            // Reached only if no exception was thrown, which fails the test.
            throw new AssertionError("a missing key must throw");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("com.example.MISSING"));
        }
    }

    @Test
    public void basePathIsTheFilesDir() {
        // The base path is expected to be exactly the app's internal files directory, with nothing
        // appended.
        assertEquals(context.getFilesDir().getPath(), CommonUtil.getBasePath(context));
    }

    @Test
    public void directoryContextChildrenReachItsBase() {
        // initDirectories is overridden to supply the children; the base directory takes the name
        // given to the constructor and the APP_BASE type.
        DirectoryContext storage = new DirectoryContext("nss") {
            @Override
            protected List<Directory> initDirectories() {
                ArrayList<Directory> children = new ArrayList<Directory>();
                AddChild(children, DirType.CACHE, "cache");
                AddChild(children, DirType.LOG, "log");
                return children;
            }
        };
        Directory base = storage.getBaseDirectory();
        assertEquals("nss", base.getName());
        assertEquals(DirType.APP_BASE, base.getType());
        // The children keep the order in which AddChild was called, so index 1 is the log
        // directory.
        assertEquals(2, base.getChildren().size());
        assertEquals("log", base.getChildren().get(1).getName());
        assertEquals(DirType.LOG, base.getChildren().get(1).getType());
    }
}
