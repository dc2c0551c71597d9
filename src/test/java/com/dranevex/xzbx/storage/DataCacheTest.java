/*
 * Checks DataCache persistence and the cache size and clear flow. The first test writes with one
 * instance and reads with a second instance opened under CacheConfig.CACHE_NAME, and expects it to
 * see what was written under AppConfig.CacheKeys. The second test fills the cache, shows its size
 * through CacheCalculator in a TextView, clears it with CacheClearTask, and shows the size again.
 */
package com.dranevex.xzbx.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.cache.CacheCalculator;
import com.dranevex.xzbx.cache.CacheClearTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Test
    public void keepsValuesAcrossInstancesUntilReplacedOrRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The key holds slashes, a colon and a query string, so keys that are not plain words are
        // covered.
        String key = "http://127.0.0.1/a/b.csv?x=1";
        new DataCache(app, AppConfig.CacheKeys).put(key, new ArrayList<>(Arrays.asList("a", "b")));

        DataCache cache = new DataCache(app, CacheConfig.CACHE_NAME);
        assertEquals(Arrays.asList("a", "b"), cache.getAsObject(key));
        // putObject replaces the stored list under the same key, and readObject returns the new
        // value.
        cache.putObject(key, "c");
        assertEquals("c", cache.readObject(key));
        cache.removeCache(key);
        assertNull(cache.get(key));
        // A key that was never written reads as null, the same as a removed one.
        assertNull(cache.getValue("never put"));
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheSizeIsShownAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataCache cache = new DataCache(app, AppConfig.CacheKeys);
        cache.put("homelist", new ArrayList<>(Arrays.asList("x")));
        TextView size = new TextView(app);
        CacheCalculator.getInstance().calculate(app, size);
        // Either a whole nonzero byte count such as 37B or kilobytes with two decimals such as
        // 1.25K is accepted.
        assertTrue(size.getText().toString().matches("[1-9]\\d*B|\\d+\\.\\d\\dK"));

        final boolean[] done = {false};
        new CacheClearTask(new CacheClearTask.CacheClearCallback() {
            @Override
            public void onCacheCleared() {
                done[0] = true;
            }
        }, app).execute().get();
        // execute().get() only waits for the background work. The callback is checked after the
        // main looper is idled, since it may run there after get() returns.
        ShadowLooper.idleMainLooper();
        assertTrue(done[0]);
        assertNull(cache.get("homelist"));

        // The view is hidden first to show that calculate also makes it visible again, here
        // showing 0B for the cleared cache.
        size.setVisibility(View.GONE);
        CacheCalculator.getInstance().calculate(app, size);
        assertEquals("0B", size.getText().toString());
        assertEquals(View.VISIBLE, size.getVisibility());
    }
}
