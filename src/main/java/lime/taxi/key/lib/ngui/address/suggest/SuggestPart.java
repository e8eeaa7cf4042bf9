package lime.taxi.key.lib.ngui.address.suggest;

import lime.taxi.key.lib.ngui.address.IAddressListItem;

/**
 * One row of a suggestion list. Java parts give their lines (first line, second line, extra text,
 * icon); the list item methods show them. Kotlin parts override the list item methods directly.
 */
public abstract class SuggestPart implements IAddressListItem {

    public SuggestPart() {
    }

    public String getFirstLine() {
        return null;
    }

    public String getSecondLine() {
        return null;
    }

    public String getExtraText() {
        // Java parts have no title by default. With an empty title, ListItemWidget.bind shows the
        // first line over the second line.
        return "";
    }

    public Integer getIconResId() {
        return null;
    }

    @Override
    public String title() {
        // The extra text takes the title slot, so a part that returns a non-empty extra text shows
        // it on top, with its first line under it.
        return getExtraText();
    }

    @Override
    public String subtitle() {
        return getFirstLine();
    }

    @Override
    public String description() {
        return getSecondLine();
    }

    @Override
    public Integer icon() {
        return getIconResId();
    }
}
