package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.saturn.R;

/**
 * Строка списка: иконка, первая строка (с добавкой), вторая строка и шеврон справа.
 * Texts and icons come from the layout attributes or from an address list item.
 */
public class ListItemWidget extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvFirstLine;
    private final TextView tvFirstLineAdd;
    private final TextView tvSecondLine;
    private final ImageView ivChevron;

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with this as the attached root, so the layout's children become this row's
        // children and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.listitem2line, this);

        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvFirstLine = (TextView) findViewById(R.id.tvFirstLine);
        tvFirstLineAdd = (TextView) findViewById(R.id.tvFirstLineAdd);
        tvSecondLine = (TextView) findViewById(R.id.tvSecondLine);
        ivChevron = (ImageView) findViewById(R.id.ivChevron);

        // attrs is null when the row is built in code (create). The lookups then give null, so
        // every optional part starts hidden and the first line starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListItemWidget, 0, 0);
        try {
            setFirstLine(a.getString(R.styleable.ListItemWidget_firstLine));
            setFirstLineAdd(a.getString(R.styleable.ListItemWidget_firstLineAdd));
            setSecondLine(a.getString(R.styleable.ListItemWidget_secondLine));
            setIcon(a.getDrawable(R.styleable.ListItemWidget_itemIcon));
            setChevronIcon(a.getDrawable(R.styleable.ListItemWidget_chevronIcon));
            // A filter is applied only when the attribute is set; otherwise the chevron keeps its
            // drawable's colors, and the default 0 is never used.
            if (a.hasValue(R.styleable.ListItemWidget_chevronColor)) {
                setIvChevronColorFilter(a.getColor(R.styleable.ListItemWidget_chevronColor, 0));
            }
        } finally {
            // Recycled in finally, since the TypedArray must be returned even when a setter
            // throws.
            a.recycle();
        }
    }

    /**
     * Новая строка для элемента списка адресов
     */
    public static ListItemWidget create(Context context, IAddressListItem item) {
        ListItemWidget widget = new ListItemWidget(context, null);
        widget.bind(item);
        return widget;
    }

    /**
     * Reuses convertView when it is a ListItemWidget, otherwise makes a new row.
     */
    public static ListItemWidget obtain(Context context, IAddressListItem item, View convertView) {
        // A null convertView, or one of another type, gets a fresh row.
        if (convertView instanceof ListItemWidget) {
            ListItemWidget widget = (ListItemWidget) convertView;
            widget.bind(item);
            return widget;
        }
        return create(context, item);
    }

    /**
     * A title, when given, is the first line with the subtitle under it; otherwise the subtitle is
     * the first line and the description the second.
     */
    private void bind(IAddressListItem item) {
        if (!TextUtils.isEmpty(item.title())) {
            setFirstLine(item.title());
            setSecondLine(item.subtitle());
        } else {
            setFirstLine(item.subtitle());
            setSecondLine(item.description());
        }
        // Cleared on every bind so that a reused row drops the extra text of its previous item.
        setFirstLineAdd(null);
        Integer icon = item.icon();
        // icon() is a drawable resource id; null hides the icon.
        setIcon(icon != null ? ContextCompat.getDrawable(getContext(), icon) : null);
        // The suggest screens read the row's item back from its tag when it is clicked.
        setTag(item);
    }

    public void setFirstLine(String text) {
        tvFirstLine.setText(text);
    }

    public void setFirstLineAdd(String text) {
        tvFirstLineAdd.setText(text);
        // Hidden when empty, so it takes no space beside the first line.
        tvFirstLineAdd.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    // Пустая вторая строка скрывается
    public void setSecondLine(String text) {
        tvSecondLine.setText(text);
        tvSecondLine.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * The first line and its extra text always share one color.
     */
    public void setFirstLineTextColor(int color) {
        tvFirstLine.setTextColor(color);
        tvFirstLineAdd.setTextColor(color);
    }

    public void setSecondLineTextColor(int color) {
        tvSecondLine.setTextColor(color);
    }

    // null скрывает иконку
    public void setIcon(Drawable icon) {
        ivIcon.setImageDrawable(icon);
        ivIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    // null скрывает шеврон
    public void setChevronIcon(Drawable icon) {
        ivChevron.setImageDrawable(icon);
        ivChevron.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setIvChevronColorFilter(int color) {
        // SRC_IN keeps the chevron's shape and paints all of it in the given color.
        ivChevron.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
