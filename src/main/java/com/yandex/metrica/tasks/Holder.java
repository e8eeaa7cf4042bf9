/*
 * Carries one Payload-subtype value in a package-visible field, read through getValue.
 */
package com.yandex.metrica.tasks;

import com.yandex.metrica.impl.database.Payload;

public class Holder<T extends Payload> {
    T value;

    public T getValue() {
        return this.value;
    }
}
