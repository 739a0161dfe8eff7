// Stand-in for what the device does in android.content.res.AssetManager.list: a Robolectric shadow
// (test class path only), not the real implementation. Robolectric lists every file below the
// folder with its sub-path ("temp_1/temp_1.png"); the device lists the folder's own entries
// ("temp_1"). This shadow keeps Robolectric's asset manager and trims its listing to that.
package stubs.robolectric;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/** list(path) gives each file and folder directly inside path once, in Robolectric's order. */
@Implements(AssetManager.class)
public class ShadowAssetManagerList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}
