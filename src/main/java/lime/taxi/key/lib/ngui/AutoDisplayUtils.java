/*
 * Static helpers that turn an AutoInfo into display text and bind it to an order card's views.
 * They cover short and full vehicle strings, a year-formatted line, and driver, plate and company
 * rows hidden when empty. They also set up the rating bar, waiting text and car image. Strings and
 * resources come from the ClientApplication instance, so callers need no Context.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.ImageUtils;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

public class AutoDisplayUtils {

    /**
     * The color is added in parentheses only when non-empty: model "Sedan" with color "white"
     * gives "Sedan (white)", and with no color just "Sedan".
     */
    public static String formatAutoShort(AutoInfo au) {
        StringBuffer result = new StringBuffer();
        result.append(au.getAuto_model());

        if (!TextUtils.isEmpty(au.getAuto_color())) {
            result.append(" (");
            result.append(au.getAuto_color());
            result.append(")");
        }
        return result.toString();
    }

    /**
     * The fields are joined by ", ", skipping an empty color, plate or driver name and a year of
     * 0; the year uses the autoinfo_year format.
     */
    public static String formatAutoFull(AutoInfo au) {
        StringBuffer autoInfo = new StringBuffer();
        autoInfo.append(au.getAuto_model());

        if (!TextUtils.isEmpty(au.getAuto_color())) {
            autoInfo.append(", ");
            autoInfo.append(au.getAuto_color());
        }

        int year = au.getYear();
        if (year != 0) {
            autoInfo.append(", ");
            appendYear(autoInfo, year);
        }

        if (!TextUtils.isEmpty(au.getAuto_number())) {
            autoInfo.append(", ");
            autoInfo.append(au.getAuto_number());
        }

        if (!TextUtils.isEmpty(au.getVoditelname())) {
            autoInfo.append(", ");
            autoInfo.append(au.getVoditelname());
        }
        return autoInfo.toString();
    }

    private static void appendYear(StringBuffer stringBuffer, int year) {
        Context ctx = ClientApplication.getInstance();
        if (year != 0) {
            stringBuffer.append(String.format(ctx.getString(R.string.autoinfo_year), String.valueOf(year)));
        }
    }

    /**
     * Only the year is optional here; the model and color are always written with a comma between
     * them.
     */
    public static String formatAutoWithYear(AutoInfo au) {
        StringBuffer autoInfo = new StringBuffer();
        autoInfo.append(au.getAuto_model());
        autoInfo.append(", ");
        autoInfo.append(au.getAuto_color());
        if (au.getYear() != 0) {
            autoInfo.append(", ");
            appendYear(autoInfo, au.getYear());
        }
        return autoInfo.toString();
    }

    public static void bindAutoInfo(AutoInfo au, View root) {

        // root must contain all of these ids, since each view is used without a null check.
        TextView tvAutoInfo = (TextView) root.findViewById(R.id.tvAutoInfo);
        TextView tvDriverName = (TextView) root.findViewById(R.id.tvDriverName);
        TextView tvAutoNumber = (TextView) root.findViewById(R.id.tvAutoNumber);

        LinearLayout llCompanyDescr = (LinearLayout) root.findViewById(R.id.llTransferCompany);
        TextView tvCompanyDescr = (TextView) root.findViewById(R.id.tvTransferCompanyDescrUser);

        tvAutoInfo.setText(AutoDisplayUtils.formatAutoShort(au));
        if (!TextUtils.isEmpty(au.getAuto_number())) {
            tvAutoNumber.setText(au.getAuto_number());
            tvAutoNumber.setVisibility(View.VISIBLE);
        } else {
            tvAutoNumber.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(au.getVoditelname())) {
            tvDriverName.setVisibility(View.VISIBLE);
            tvDriverName.setText(au.getVoditelname());
        } else {
            tvDriverName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(au.getTransferCompanyDescrUser())) {
            llCompanyDescr.setVisibility(View.VISIBLE);
            tvCompanyDescr.setText(au.getTransferCompanyDescrUser());
        } else {
            llCompanyDescr.setVisibility(View.GONE);
        }

        bindRating(root, au);
    }

    public static void bindRating(View root, AutoInfo au) {
        ClientApplication app = ClientApplication.getInstance();
        Resources res = app.getResources();

        RatingBar ratingBar = (RatingBar) root.findViewById(R.id.ratingBar);
        TextView tvRatingCnt = (TextView) root.findViewById(R.id.tvRatingCnt);

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layer 2 of a RatingBar's layer drawable is the filled-star progress layer, and it is
        // tinted with the theme accent.
        stars.getDrawable(2).setColorFilter(res.getColor(R.color.theme_accent), PorterDuff.Mode.SRC_ATOP);

        // A rating of 0 or less is shown as a full five stars.
        if (au.getRating() > 0) {
            ratingBar.setRating((float) au.getRating());
        } else {
            ratingBar.setRating(5.0f);
        }

        // The count selects the plural form and is also the formatted number.
        tvRatingCnt.setText(res.getQuantityString(R.plurals.autoinfo_rating_cnt, au.getRatingcnt(), au.getRatingcnt()));
    }

    public static void setWaitingText(String text, View root) {
        TextView tv = (TextView) root.findViewById(R.id.tvWaiting);
        tv.setText(text);
    }

    public static void loadCarImage(ImageView target, String refId) {
        // The order's image URL, with carstub shown meanwhile.
        String url = SessionController.getInstance().getOrderImageUrl(refId);
        ImageUtils.getPicasso().load(url).placeholder(R.drawable.carstub).into(target);
    }

}
