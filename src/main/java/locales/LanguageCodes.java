/*
 * Holds a fixed, ordered set of language codes. It cannot be instantiated and cannot be changed at
 * run time.
 */
package locales;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Language codes the language screen may list, as Locale.getLanguage reports them: the system's
 * language goes first in the list when it is one of these. A code without a translation of its
 * own shows the English texts.
 */
public final class LanguageCodes {
    /**
     * The list is unmodifiable, so a caller's add or remove throws instead of changing the set for
     * everyone.
     */
    private static final Collection<String> SUPPORTED = Collections.unmodifiableList(Arrays.asList(
            "en", "hi", "es", "hr", "cs", "nl", "fil", "fr", "de", "in", "it", "ja", "ko", "ms",
            "pl", "pt", "ru", "sr", "sv", "tr", "vi"));

    private LanguageCodes() {
    }

    public static Collection<String> supported() {
        // Every call returns the same unmodifiable instance.
        return SUPPORTED;
    }
}
