package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.builder.AddressBuilder;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

/**
 * Holds the address being built for one trip point, along with its builder, comment and selection
 * state. Subclasses choose which fragment comes next for each address base.
 */
public abstract class AddressProvider {

    protected Address address;
    protected AddressBuilder builder;
    protected boolean selected;

    private String comment;

    public String getComment(){
        return comment;
    }
    public void setComment(String comment){
        this.comment = comment;
    }

    public Address getAddress(){
        return address;
    }

    public void setAddress(Address address){
        this.address = address;
    }

    public boolean isSelected(){
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public AddressBuilder getBuilder(){
        return builder;
    }

    /**
     * Сброс данных об адресе
     */
    public void reset(){
        address = null;
        if(builder != null){
            setComment(null);
        }
        setSelected(false);
    }

    /**
     * Lime addresses are not handled here. They, like any unknown type, throw
     * IllegalStateException.
     */
    public Address createAddress(SerializedAddress addr){
        if(addr instanceof SerializedYandexAddress){
            return new YandexAddress((SerializedYandexAddress) addr);
        } else if(addr instanceof SerializedGoogleAddress){
            return new GoogleAddress((SerializedGoogleAddress) addr);
        } else if(addr instanceof SerializedCustomAddress){
            return new CustomAddress((SerializedCustomAddress) addr);
        } else if(addr instanceof SerializedMapAddress){
            return new MapAddress((SerializedMapAddress) addr);
        }
        throw new IllegalStateException("unknown type address");
    }

    /**
     * Addresses are replaced rather than modified. A new object is built from the old fields with
     * the new comment.
     */
    public void updateComment(String comment) {
        if (address instanceof LimeAddress) {
            LimeAddress limeAddress = (LimeAddress) address;
            // A Lime address is rebuilt from its address info with the new comment.
            setAddress(LimeAddress.Companion.create(limeAddress.getAddressInfo(), comment));
        } else if (address instanceof YandexAddress) {
            YandexAddress yandexAddress = (YandexAddress)address;
            setAddress(new YandexAddress(yandexAddress.getLatitude(), yandexAddress.getLongitude(),yandexAddress.getKind(), yandexAddress.getCountry(),
                                         yandexAddress.getRegion(), yandexAddress.getCity(), yandexAddress.getStreet(), yandexAddress.getBuilding(),
                                         yandexAddress.getPlace(), comment));
        } else if (address instanceof GoogleAddress) {
            GoogleAddress googleAddress = (GoogleAddress)address;
            setAddress(new GoogleAddress(googleAddress.getLatitude(), googleAddress.getLongitude(), googleAddress.getKind(), googleAddress.getCountry(),
                    googleAddress.getRegion(), googleAddress.getCity(), googleAddress.getStreet(), googleAddress.getBuilding(),
                    googleAddress.getPlace(), comment));
        } else if (address instanceof MapAddress) {
            MapAddress mapAddress = (MapAddress)address;
            setAddress(new MapAddress(mapAddress.getLatitude(), mapAddress.getLongitude(), comment,
                                      mapAddress.getAccuracy(), mapAddress.getSkipComment()));
        } else {
            // CustomAddress is not handled here and also throws.
            throw new IllegalStateException("unknown type address");
        }
    }

    /**
     * Следующий фрагмент на основе текущего адреса
     *
     * @return следующий фрагмент
     */
    public abstract Fragment nextFragment();

    /**
     * Поиск адресов рядом с точкой на карте
     *
     * @param latitude широта
     * @param longitude долгота
     * @param radius радиус поиска
     * @param limit максимальное число адресов
     * @return найденные адреса
     */
    public abstract List<Address> searchNearby(double latitude, double longitude, double radius, int limit);

    /**
     * Переход на фрагмент поиска адреса по тексту
     *
     * @param baseType тип базы адресов
     * @param text введенный текст
     * @param departure признак для построителя адреса
     * @return фрагмент поиска
     */
    public abstract Fragment createSuggestFragment(String baseType, String text, boolean departure);

    /**
     * создание фрагмента ввода своей точки на карте
     *
     * @param baseType тип базы адресов
     * @param text введенный поисковый текст
     * @return фрагмент переадресации
     */
    public abstract Fragment createCustomFragment(String baseType, String text);

    /**
     * пересоздает построитель адреса и возвращает следующий фрагмент для текущего адреса.
     *
     * @param baseType - тип базы адресов
     * @param text - введенный поисковый текст
     * @param departure - признак для построителя адреса
     * @return - фрагмент переадресации
     */
    public abstract Fragment createSearchFragment(String baseType, String text, boolean departure);
}
