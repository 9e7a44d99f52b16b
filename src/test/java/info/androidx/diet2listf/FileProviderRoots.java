/*
 * Empties FileProvider's private static authority-to-roots cache by reflection, so each test
 * resolves its data folder afresh.
 */
package info.androidx.diet2listf;

import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

/** FileProvider keeps each authority's roots in a static map: the data folder of an earlier test in this JVM. */
final class FileProviderRoots {
    static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
