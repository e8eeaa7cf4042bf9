/*
 * Wraps a list of Holder objects carrying Payload subtypes, returned by getItems without copying.
 */
package com.yandex.metrica.tasks;

import com.yandex.metrica.impl.database.Payload;

import java.util.List;

public class BatchHolder {
    private List<Holder<? extends Payload>> items;

    public List<Holder<? extends Payload>> getItems() {
        return this.items;
    }
}
