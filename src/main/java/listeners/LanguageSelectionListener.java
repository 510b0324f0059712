/*
 * Interface for code that reacts to a tapped language row.
 */
package listeners;

import models.LanguageItem;

public interface LanguageSelectionListener {
    void onLanguageSelected(LanguageItem item);
}
