/*
 * Mutable model of one language row.
 */
package models;

import java.util.Objects;

/**
 * A language of the language list: its name, code, flag drawable and whether it is the selected
 * row. Two items are equal when all four match.
 */
public class LanguageItem {
    public String name;
    public String code;
    public boolean selected;
    public int icon;

    public LanguageItem(String name, String code, boolean selected, int icon) {
        this.name = name;
        this.code = code;
        this.selected = selected;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguageItem)) {
            return false;
        }
        LanguageItem item = (LanguageItem) other;
        // Selection counts as well, so the same language selected and unselected gives two unequal
        // items. Lookups with contains or indexOf must match the current selected state.
        return selected == item.selected && icon == item.icon && Objects.equals(name, item.name) && Objects.equals(code, item.code);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals, so equal items hash alike.
        return Objects.hash(name, code, selected, icon);
    }

    @Override
    public String toString() {
        return "LanguageItem(name=" + name + ", code=" + code + ", selected=" + selected + ", icon=" + icon + ")";
    }
}
