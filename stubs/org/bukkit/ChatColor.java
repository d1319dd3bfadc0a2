// Stand-in for Bukkit's ChatColor (stubs/): only the translation of alternate colour codes.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

public final class ChatColor {
    /** The alternate character before a colour or format code, or x, becomes '§' with the code in lower case. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate).replaceAll(code -> "\u00a7" + code.group(1).toLowerCase(Locale.ROOT));
    }
}
