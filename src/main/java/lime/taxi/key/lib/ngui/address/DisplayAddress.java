/*
 * Immutable view model for one address row in a list: an icon resource, three text lines, a raw
 * value, and favorite and selected flags. The first constructor leaves both flags false. The
 * second copies another instance but replaces the title and sets the flags, so a list can mark an
 * entry without changing the instance it came from.
 */
package lime.taxi.key.lib.ngui.address;

import android.text.TextUtils;

public class DisplayAddress implements IAddressListItemFvHist {

    private final int iconResource;
    private final String titleText;
    private final String subtitleText;
    private final String descriptionText;
    private final String rawValue;
    private final boolean favorite;
    private final boolean selected;

    /**
     * The Integer icon is unboxed into an int field, so passing null throws NullPointerException.
     */
    public DisplayAddress(Integer iconResource, String titleText, String subtitleText, String descriptionText, String rawValue) {
        this.iconResource = iconResource;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.favorite = false;
        this.selected = false;
        this.rawValue = rawValue;
    }

    /**
     * The title comes from fastRec, not from src, while rawValue is read straight from src's
     * field.
     */
    public DisplayAddress(DisplayAddress src, boolean favorite, boolean selected, String fastRec) {
        this.iconResource = src.icon();
        this.titleText = fastRec;
        this.subtitleText = src.subtitle();
        this.descriptionText = src.description();
        this.favorite = favorite;
        this.selected = selected;
        this.rawValue = src.rawValue;
    }

    public Integer icon() {
        return iconResource;
    }

    public String title() {
        return titleText;
    }

    public String subtitle() {
        return subtitleText;
    }

    public String description() {
        return descriptionText;
    }

    // Полный текст примечания (описание + подзаголовок)
    public String fullText() {
        // With description "Center" and subtitle "Lenina 5" this gives "Center, Lenina 5"; with a
        // null or empty description only the subtitle is returned.
        return (!TextUtils.isEmpty(description()) ? description() + ", " : "") + subtitle();
    }

    public String rawText() {
        return rawValue;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSelected() {
        return selected;
    }
}
