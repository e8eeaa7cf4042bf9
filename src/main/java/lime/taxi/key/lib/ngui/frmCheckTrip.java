/*
 * Lets the user rate the driver after a trip and pick feedback topics, and shows the
 * invite-friends bonus when the config offers one. Moving the rating bar rebuilds the chip group
 * from the RateLevel for that star count, and checked chips collect topic codes in selectedTopics.
 * submitRating sends the whole-star rating with those codes and then disables the application
 * manager, even when no rating was given.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.chip.ChipGroup;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.widgets.ChipWidget;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.RateConfig;
import lime.taxi.taxiclient.webAPIv2.RateLevel;
import lime.taxi.taxiclient.webAPIv2.RateTopic;

/**
 * Форма для чек-листа и оценки качества работы водителя.
 */
public class frmCheckTrip extends frmCheckTripBase {

    @BindView(R.id.rbVoditel)
    RatingBar rbVoditel;

    @BindView(R.id.tvRateCaption)
    TextView tvRateCaption;

    @BindView(R.id.btnOK)
    Button btnOK;
    @BindView(R.id.tvChipHint)
    TextView tvChipHint;
    @BindView(R.id.chipGroup)
    ChipGroup chipGroup;
    @BindView(R.id.tvBlackListWarn)
    View tvBlackListWarn;
    @BindView(R.id.llRating)
    LinearLayout llRating;
    @BindView(R.id.llRatingAndDone)
    LinearLayout llRatingAndDone;
    @BindView(R.id.tvInfoInvite)
    TextView tvInfoInvite;
    @BindView(R.id.ivGift)
    ImageView ivGift;

    /**
     * Topic codes from checked chips; cleared whenever the chips are rebuilt, so only choices made
     * at the current rating are sent.
     */
    private List<Integer> selectedTopics = new ArrayList<>();

    private final RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            // The float bounds accept ratings of 1 and 2 while allowing for float error; 0 and 3
            // or more hide the warning.
            if (rating > 0.99 && rating < 2.01) {
                tvBlackListWarn.setVisibility(View.VISIBLE);
            } else {
                tvBlackListWarn.setVisibility(View.GONE);
            }

            // The cast truncates, so a half star such as 2.5 picks the level for 2.
            progressTag((int)rating);
        }
    };

    public frmCheckTrip() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateTripView(inflater, container);
        ButterKnife.bind(this, view);

        btnOK.setOnClickListener(v -> submitRating());
        rbVoditel.setOnRatingBarChangeListener(ratingListener);
        llRatingAndDone.setVisibility(View.VISIBLE);

        // && binds tighter than ||, so the invite block is hidden when bonus and coupon are both
        // off, or when the bonus info or its short text is missing.
        if (!getService().getSettings().getCurrentConfig().isBonusEnabled() && !getService().getSettings().getCurrentConfig().isCouponEnabled() ||
                getService().getSettings().getCurrentConfig().getBonusInfoRef() == null ||
                getService().getSettings().getCurrentConfig().getBonusInfoRef().getRefBonusInviterInfoShort() == null) {

            tvInfoInvite.setVisibility(View.GONE);
            ivGift.setVisibility(View.GONE);
        } else {
            // The detail link text is appended as an anchor with an empty href.
            Spanned infoText = Html.fromHtml(getService().getSettings().getCurrentConfig().getBonusInfoRef().getRefBonusInviterInfoShort() +
                    " <a href=\"\">" + getString(R.string.frmchecktrip_detail_link) + "</a>");
            tvInfoInvite.setText(infoText);

            TypedArray ta = getContext().obtainStyledAttributes(null, new int[] {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground }, 0, 0);
            // Index 1 is textColorSecondary in the array above, and Black is used when the theme
            // does not define it.
            int colorInt = ta.getColor(1, getResources().getColor(R.color.Black));
            ivGift.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.ringing);
            ivGift.startAnimation(shake);
        }

        return view;
    }

    @Override
    public String getAppName() {
        return getString(R.string.frmchecktrip_title);
    }

    private void progressTag(int rating) {
        ParamRespConfig paramResp = getService().getSettings().getCurrentConfig();

        // Old chips and their selections are dropped on every rating change, before any early
        // return, so a missing config or level leaves the section hidden and empty.
        chipGroup.removeAllViews();
        selectedTopics.clear();

        tvChipHint.setVisibility(View.GONE);
        chipGroup.setVisibility(View.GONE);

        RateConfig rateConfig = paramResp.getRateConfig();
        if (rateConfig == null) return;
        RateLevel rateLevel = rateConfig.getRateLevel(rating);
        if (rateLevel == null) return;
        // Levels that do not allow feedback keep the chip group hidden and leave the caption
        // unchanged.
        if (rateLevel.isFeedbackAllowed()) {
            chipGroup.setVisibility(View.VISIBLE);
            tvRateCaption.setText(rateLevel.getCaption());

            if (!TextUtils.isEmpty(rateLevel.getHint())) {
                tvChipHint.setVisibility(View.VISIBLE);
                tvChipHint.setText(rateLevel.getHint());
            }

            for (RateTopic topic: rateLevel.getTopics()) {
                ChipWidget chip = new ChipWidget(getContext());
                chip.setCheckedChangeListener(chipCheckedListener);
                chip.setRateTopic(topic);
                chipGroup.addView(chip);
            }
            // The action chip always comes after the topic chips.
            addActionChip();
        }
    }

    private void addActionChip() {
        ChipWidget chip = new ChipWidget(getContext());
        chip.setStyle(R.style.ChipAction);
        chip.setOnChipClickListener(v -> openFeedback());
        chipGroup.addView(chip);
    }

    private void openFeedback() {
        ParamRespOrderInfo order = getService().getApplicationManager().getOrderInfo();
        frmFeedback feedback = frmFeedback.Companion.newInstance(order);
        addFragment(feedback);
    }

    private CompoundButton.OnCheckedChangeListener chipCheckedListener = (buttonView, isChecked) -> {
        // Expects the chip's tag to hold the topic's Integer code. Because topicCode is an
        // Integer, remove below calls List.remove(Object) and drops that code, not the item at
        // that index.
        Integer topicCode = (Integer)buttonView.getTag();

        if (isChecked) {
            selectedTopics.add(topicCode);
        } else {
            selectedTopics.remove(topicCode);
        }
    };

    @Override
    protected void onOrderChanged() {
    }

    private void submitRating() {
        // Fractional ratings are truncated, and 0 means no star was picked, so nothing is sent.
        int rating = (int)rbVoditel.getRating();
        String orderId = getService().getApplicationManager()
                .getOrderInfo().getRefId();

        if (rating > 0) {
            getService().rateOrder(rating, orderId, selectedTopics);
            SnackbarUtils.showSnackbarRes(getView(), R.string.rate_success);
            llRating.setVisibility(View.GONE);
        }

        // Runs whether or not a rating was sent, so OK also leaves the screen without rating.
        getService().getApplicationManager().setEnabled(false);
    }

    @OnClick(R.id.llInviteFriends)
    public void onClickInviteFriends() {
        startActivity(new Intent(getActivity(), frmInviteFriends.class));
    }
}
