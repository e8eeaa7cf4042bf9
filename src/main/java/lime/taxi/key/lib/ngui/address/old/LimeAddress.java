package lime.taxi.key.lib.ngui.address.old;

import android.text.TextUtils;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * Базовый класс для адресов, указывающих объекты из БД
 */

public abstract class LimeAddress extends Address {

    // Текст примечания
    protected String extraText;

    // Пустой конструктор
    protected LimeAddress() {}

    // Проверка на то, указан ли вообще адрес
    // Если null или пустой - значит, не указан
    @Override
    public boolean isSpecified() {
        // The address counts as given only when it has non-empty extra text, whatever object it
        // points to.
        return (!TextUtils.isEmpty(extraText));
    }
}
