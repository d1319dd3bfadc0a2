// Stand-in for Bukkit's StringUtil (stubs/).
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    /** Adds the originals that start with the token, in any case, to the collection and returns it. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // Unlike Bukkit, there are no null checks that throw IllegalArgumentException.
        for (String original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(original);
            }
        }
        return collection;
    }
}
