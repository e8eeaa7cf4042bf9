/*
 * Shows one order feature as a list row with a name, an optional comment, an optional cost and an
 * on/off switch. setFeatureInfo fills the texts and wires the switch, so each toggle writes its
 * value into the composing order's saved feature list and then starts an async check of the order
 * parameters. The constructor inflates the layout, reads text and theme colours from styled
 * attributes and stores the default colours. Every text setter then recomputes the container's
 * minimum height.
 */
package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

/**
 * Компонент для двухстрочных элементов ListView, реализованный в виде разметки.
 * 
 */
public class ListItemFeatureWidget extends LinearLayout {
	private FeatureInfo featureInfo;
	private TextView firstLineView;
	private TextView firstLineAddView;
	private TextView secondLineView;
	private TextView headerLineView;
	private LinearLayout container;
    private SwitchCompat valueSwitch;
	private int firstLineTextColor;
	private int secondLineTextColor;

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo) {
        this.featureInfo = featureInfo;
        this.setFirstLine(featureInfo.getName());
        this.setSecondLine(featureInfo.getComment());
        // The cost is shown only when it is set and non-zero. compareTo ignores scale, so 0.00
        // also counts as zero.
        if (featureInfo.getCost() != null && featureInfo.getCost().compareTo(BigDecimal.ZERO) != 0) {
            FormatterSet formatters = SessionController.getInstance().getSettings().getFormatters();
            this.setFirstLineAdd(getResources().getString(
                    R.string.cost_exact,
                    formatters.currencyFormats.format(featureInfo.getCost())
            ));
        } else {
            // Clears any cost text left over from a previously bound feature.
            this.setFirstLineAdd(null);
        }

        valueSwitch.setVisibility(VISIBLE);
        // The switch starts on only when the feature's value is true.
        valueSwitch.setChecked(featureInfo.getValue() == Boolean.TRUE);

        // Each call replaces the listener, so toggling always edits the feature most recently
        // bound to this widget.
        valueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isFound = false;
                ComposingOrderData oi = SessionController.getInstance().getApplicationManager().mapState.getComposingOrder();
                // Every saved entry with a matching idx is updated, not just the first one.
                for(FeatureInfo uif : oi.getFeatureSavedValues()) {
                    if(uif.getIdx() == ListItemFeatureWidget.this.getFeatureInfo().getIdx()) {
                        uif.setValue(isChecked);
                        isFound = true;
                    }
                }
                // With no saved entry, the widget's own FeatureInfo object goes into the list, so
                // that object is shared with the order from then on.
                if(!isFound) {
                    ListItemFeatureWidget.this.getFeatureInfo().setValue(isChecked);
                    oi.getFeatureSavedValues().add(ListItemFeatureWidget.this.getFeatureInfo());
                }
                SessionController.getInstance().getApplicationManager().mapState.getComposingOrder().checkOrderParamsAsync();
            }
        });

        // The tag lets list code recover the bound feature from the row view.
        this.setTag(featureInfo);
    }

    public ListItemFeatureWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		/*
		 * Попытаемся заинфлейтить разметку
		 */
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.listitem2linefeature, this);

		firstLineView 	 = (TextView) this.findViewById(R.id.tvFirstLine);
		firstLineAddView = (TextView) this.findViewById(R.id.tvFirstLineAdd);
		secondLineView   = (TextView) this.findViewById(R.id.tvSecondLine);
		headerLineView   = (TextView) this.findViewById(R.id.tvHeaderLine);
		container        = (LinearLayout) this.findViewById(R.id.llContainer);
        valueSwitch      = (SwitchCompat) this.findViewById(R.id.swValue);

		// Values are read by position in the ListItemWidget styleable, so changing the order of
		// its attributes changes which text lands in which view.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemWidget, 0, 0);

		try {
			this.setFirstLine        (typedArray.getString(2));
			this.setFirstLineAdd     (typedArray.getString(3));

			this.setSecondLine(typedArray.getString(6));
			this.setHeaderLine(typedArray.getString(4));
		} finally {
			// Recycled in finally so the TypedArray is released even if a setter throws.
			typedArray.recycle();
		}

		// Indices 0, 1 and 2 below follow the order of this attribute array.
		typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground} , 0, 0);

		try {
			// Black is the fallback when the theme gives no colour. It is kept so
			// setFirstLineTextColor(null) can restore it.
			firstLineTextColor   = typedArray.getColor(0, getResources().getColor(R.color.Black));
			this.setFirstLineTextColor(null);
            firstLineAddView.setTextColor(firstLineTextColor);
			secondLineTextColor = typedArray.getColor(1, getResources().getColor(R.color.Black));
			secondLineView	.setTextColor(secondLineTextColor);
			headerLineView	.setTextColor(secondLineTextColor);

			// A missing background attribute yields resource id 0, which clears the background.
			this.setBackgroundResource(typedArray.getResourceId(2, 0));
		} finally {
			typedArray.recycle();
		}



		/*
		 * Устанавливаем размер
		 */
		this.updateLayoutHeight();
	}

	public void setFirstLine(String text) {
		firstLineView.setText(text);
		this.updateLayoutHeight();
	}

	public void setFirstLineAdd(String text) {
		firstLineAddView.setText(text);
		this.updateLayoutHeight();
	}

	public void setSecondLine(String text) {
        if (text != null && !"".equals(text)) {
        	secondLineView.setVisibility(VISIBLE);
        	secondLineView.setText(text);
        } else {
        	secondLineView.setVisibility(GONE);
        	secondLineView.setText(null);
        }
        this.updateLayoutHeight();
    }

	public void setHeaderLine(String text) {
        if (text != null && !"".equals(text)) {
        	headerLineView.setVisibility(VISIBLE);
        	headerLineView.setText(text);
        } else {
        	headerLineView.setVisibility(GONE);
        	headerLineView.setText(null);
        }
        this.updateLayoutHeight();
    }
	

	private void updateLayoutHeight() {
        // The row is 72 dp when either the second line or the header is visible, otherwise 48 dp.
        // Example: a header only gives 72, so the minimum height is 52 dp plus a 20 dp top margin.
        int height = (secondLineView.getVisibility() == VISIBLE || headerLineView.getVisibility() == VISIBLE? 72 : 48);

		SessionController instance = SessionController.getInstance();
		container.setMinimumHeight(instance.dpToPx(height - 20));
		// The cast requires the container to sit directly inside a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = instance.dpToPx(20);
        container.setLayoutParams(layoutParams);
	}

    /**
     * Passing null restores the theme colour captured in the constructor.
     */
    public void setFirstLineTextColor(Integer textColor) {
        if(textColor == null)
            textColor = firstLineTextColor;

        firstLineView.setTextColor(textColor);
    }

    /**
     * Passing null restores the theme colour captured in the constructor.
     */
    public void setSecondLineTextColor(Integer textColor) {
        if(textColor == null)
            textColor = secondLineTextColor;


        secondLineView.setTextColor(textColor);
    }
}
