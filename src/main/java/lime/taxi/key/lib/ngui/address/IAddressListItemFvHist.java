package lime.taxi.key.lib.ngui.address;

/**
 * Интерфейс адреса для элемента списка Избранное/История
 */
public interface IAddressListItemFvHist extends IAddressListItem {
    /**
     * Flags used to draw items in the Favorites and History lists.
     */
    boolean isFavorite();
    boolean isSelected();
}
