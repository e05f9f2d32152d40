package com.cyvivio.app.main.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.userset.activity.ProtocolActivity;
import com.cyvivio.app.main.userset.activity.StateWithoutResActivity;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.common.BUtils;
import com.cyvivio.util.AppManager;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppBaseActivity {

    /**
     * Assigned in initContentView; initContentData checks it for null before filling it.
     */
    private TextView tvFilingAddress;

    /**
     * Launches with a bare intent; the screen needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void initContentView(View contentView) {

        // line1 and line3 lead to the same privacy page; only line2 differs.
        contentView.findViewById(R.id.line1).setOnClickListener(v -> privacy());
        contentView.findViewById(R.id.line2).setOnClickListener(v -> serviceTerms());
        contentView.findViewById(R.id.line3).setOnClickListener(v -> privacy());
        TextView tvCopyright = contentView.findViewById(R.id.copyright_id);
        tvFilingAddress = contentView.findViewById(R.id.tv_filing_address);
        // Only the rows and dividers are hidden; line1 stays visible and clickable.
        if (AppManager.INSTANCE.isDisclaimersOnlyInAbout()) {
            contentView.findViewById(R.id.line2).setVisibility(View.GONE);
            contentView.findViewById(R.id.line3).setVisibility(View.GONE);
            contentView.findViewById(R.id.divide_id).setVisibility(View.GONE);
            contentView.findViewById(R.id.divide2_id).setVisibility(View.GONE);
        }
        //默认不展示版权信息
        tvCopyright.setVisibility(View.GONE);
    }

    private void disclaimer() {
        StateWithoutResActivity.start(this);
    }

    private void serviceTerms() {
        // Passes the same flag and number as the service-agreement link in CodeLoginActivity, with
        // the title taken from resources.
        ProtocolActivity.start(this, getString(R.string.about_us_service), true, 3);
    }

    private void privacy() {
        // The URL comes from AppManager, so the privacy page can vary by configuration.
        WebActivity.startWebActivity(this, AppManager.INSTANCE.getPrivacyPolicyPath(), R.string.about_us_privacy);
    }

    @Override
    protected void initContentData() {
        setTitle(R.string.about_us);
        if (tvFilingAddress != null) {
            setFilingAddressText(tvFilingAddress);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        View rootView = getChildContentView().findViewById(R.id.root_about_us_layout_id);
        // The first matching direction wins. Top and bottom use the theme's start or end colour as
        // a solid fill, while left and right use drawables. If none match, the layout's own
        // background stays.
        if (APIConfig.isGradientAngleFromTop()) {
            rootView.setBackgroundColor(BUtils.getColorByAttr(this, R.attr.app_bg_start));
        } else if (APIConfig.isGradientAngleFromBottom()) {
            rootView.setBackgroundColor(BUtils.getColorByAttr(this, R.attr.app_bg_end));
        } else if (APIConfig.isGradientAngleFromLeft()) {
            rootView.setBackgroundResource(R.drawable.bg_user_from_left);
        } else if (APIConfig.isGradientAngleFromRight()) {
            rootView.setBackgroundResource(R.drawable.bg_user_from_right);
        }
    }

    private void setFilingAddressText(TextView tv) {
        // A full-width colon is appended. For a four-character title, the coloured span starts at
        // index 5 and runs to the end, so only the address turns blue.
        String text = getString(R.string.filing_address_title) + "：";
        String address = getString(R.string.filing_address);

        SpannableString span = new SpannableString(text + address);
        span.setSpan(new ForegroundColorSpan(getColor(R.color.btn_blue)), text.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
        // The address text itself is opened as the web page, titled with the filing-address
        // string.
        tv.setOnClickListener(v -> {
            WebActivity.startWebActivity(this, address, R.string.filing_address_title);
        });
    }

    @Override
    protected int getContentLayoutResource() {
        // The layout must contain root_about_us_layout_id, which initStatusBar looks up.
        return R.layout.activity_about_us;
    }
}
