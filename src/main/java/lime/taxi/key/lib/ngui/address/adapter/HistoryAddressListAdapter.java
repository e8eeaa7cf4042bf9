package lime.taxi.key.lib.ngui.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.NullAddress;

/**
 * Адаптер для отображения последних адресов
 */
public class HistoryAddressListAdapter extends BaseAdapter {

    private Context context;
    // Список записей
    private List<HistoryAddressRec> records = new ArrayList<>();
    // Конструктор адаптера
    public HistoryAddressListAdapter(Context context) {
        super();
        this.context = context;
    }

    // Количество записей в списке (сколько показывать)
    public int getCount() {
        return records.size();
    }

    // Получить запись адреса
    public HistoryAddressRec getRecord(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0..getCount()-1.
        return (HistoryAddressRec) records.get(position);
    }

    // Получить запись с определенной позиции
    public Object getItem(int position) {
        return getRecord(position);
    }

    // Получаем ID записи (соответствие к позиции списка)
    public long getItemId(int position) {
        // The id is just the position, so ids change when records are reordered or removed.
        return position;
    }

    // Построение виджета для строки адреса
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryAddressRec item = getRecord(position);
        // Пустой адрес может переиспользовать готовый виджет
        if (!(item.getAddress() instanceof NullAddress)) {
            return ListItemWidget.create(context, item.toDisplayAddress());
        } else {
            return ListItemWidget.obtain(context, item.toDisplayAddress(), convertView);
        }
    }

    // Получить все записи
    public List<HistoryAddressRec> getRecords() {
        // Returns the live list, so a change made through it shows after notifyDataSetChanged.
        return records;
    }
}
