/*
 * Shows an incoming push message as a short-lived banner pinned near the top of the screen, plays
 * the notification sound, and sends a tap to a screen chosen by the message type. start packs the
 * push data into extras, readBundle copies them into fields, initView fills the texts and starts
 * the banner, and initData plays the sound. A tap routes by msgType, cancels the matching system
 * notification and finishes. The banner also closes when its layout reports the end callback or on
 * Back, and a new intent only re-reads the extras and refreshes the texts.
 */
package com.cyvivio.app.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.FutureIndexWarningActivity;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.feature.presenter.FutureIndexCache;
import com.cyvivio.app.main.service.GetuiIntentService;
import com.cyvivio.app.main.service.entity.GetuiExdata;
import com.cyvivio.app.main.service.entity.GetuiPushInfo;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.main.web.activity.PdfActivity;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.app.widget.TipsRelativeLayout;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.util.FlutterArgumentConfig;
import com.cyvivio.util.FlutterManager;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import kotlin.Pair;

public class TipsActivity extends BaseActivity implements View.OnClickListener, TipsRelativeLayout.AnimationEndCallback {

    /**
     * Picks the branch taken in onClick and decides in initData whether the sound is muted; read
     * from the "msg_type" extra, which start fills from infoBean.getInfoType().
     */
    private int msgType;
    private int notificationId;
    private String title;
    private String subtitle;
    /**
     * Payload whose expected class depends on msgType: onClick treats it as an FISignalRecord for
     * 1000/1500 and as an ArrayList for 200.
     */
    private Serializable object;
    private TextView mTipTitleView;
    private TextView mTipSubtitleView;
    private TextView mTipTimeView;
    /**
     * Full push record; onClick dereferences it without a null check for 2001–2003 and for every
     * unlisted type, so those types need the "notify.object2" extra.
     */
    private GetuiPushInfo infoBean;

    public static void start(Context context, int notificationId, GetuiPushInfo infoBean, Serializable object) {
        start(context, notificationId, infoBean, object, TipsActivity.class);
    }

    /**
     * The extra keys written here must match the ones readBundle reads; FLAG_ACTIVITY_NEW_TASK is
     * required because the caller's context need not be an Activity.
     */
    protected static void start(Context context, int notificationId, GetuiPushInfo infoBean, Serializable object, Class cls) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_type", infoBean.getInfoType());
        bundle.putInt("notify.what", notificationId);
        bundle.putSerializable("notify.object", object);
        bundle.putParcelable("notify.object2", infoBean);
        bundle.putString("notify.title", infoBean.getInfoTitle());
        bundle.putString("notify.subtitle", infoBean.getInfoContent());
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The decor view only has window layout params once attached, so the window is resized
        // here rather than in onCreate: full width, content height, placed 25dp below the top-left
        // corner.
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;//根据左上角定位
        lp.x = 0;//x的位置
        lp.y = BUtils.dp2px(25);//y的位置
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        getWindowManager().updateViewLayout(view, lp);
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            // FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows behind it, so
            // the rest of the screen stays usable while it shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        return true;
    }

    @Override
    protected int[] getStartInOutAnimation() {
      // Entering plays the dialog-in animation while the screen underneath stays put;
      // getFinishInOutAnimation uses the reverse pairing.
      return new int[]{R.anim.dialog_activity_in, R.anim.activity_keep_show};
    }

    @Override
    protected int[] getFinishInOutAnimation() {
        return new int[]{R.anim.activity_keep_show, R.anim.dialog_activity_out};
    }

    @Override
    protected void initStatusBar() {
        //这个页面没有状态栏
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // With a null bundle every field keeps its default, so notificationId stays 0 and onClick
        // would cancel notification 0, because only -1 is skipped there.
        if (bundle != null) {
            msgType = bundle.getInt("msg_type");
            notificationId = bundle.getInt("notify.what");
            title = bundle.getString("notify.title");
            subtitle = bundle.getString("notify.subtitle");
            object = bundle.getSerializable("notify.object");
            //getuiIntentService传递的对象
            infoBean = bundle.getParcelable("notify.object2");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_tips_layout;
    }

    @Override
    protected void initView() {
        TipsRelativeLayout tipsRelativeLayout = findViewById(R.id.pop_root_layout);
        mTipTitleView = findViewById(R.id.title_id);
        mTipSubtitleView = findViewById(R.id.sub_title_id);
        mTipTimeView = findViewById(R.id.tv_time_id);
        ImageView iv_head_icon = findViewById(R.id.iv_head_icon);
        iv_head_icon.setImageResource(R.mipmap.ic_launcher_round);
        setTipsContent();
        iv_head_icon.setOnClickListener(this);
        mTipTitleView.setOnClickListener(this);
        mTipSubtitleView.setOnClickListener(this);
        // Animation is turned off, show time is set to 3000 ms, and this activity is registered as
        // the end callback, so onAnimationEnd finishes the activity whenever the layout reports
        // its end.
        tipsRelativeLayout.setAnimationEnabled(false);
        tipsRelativeLayout.setOnClickListener(this);//点击可打开详情
        tipsRelativeLayout.setTitleHeight(UIUtils.dp2px(this, 25));
        tipsRelativeLayout.setAnimationEnd(this);
        tipsRelativeLayout.setShowTime(3000);
        tipsRelativeLayout.showTips();

        // Touches on the title and subtitle are handed to the layout's handleTouchEvent, whose
        // return value decides whether they are consumed, so gestures that start on the text still
        // reach the banner.
        View.OnTouchListener touchListener = (v, event) -> tipsRelativeLayout.handleTouchEvent(event);
        mTipTitleView.setOnTouchListener(touchListener);
        mTipSubtitleView.setOnTouchListener(touchListener);
    }

    @Override
    protected void initData() {
        try {
            //提示音开关关闭且msg_type为期指新信号(1000)时不播放
            boolean isSoundAllowed = FutureIndexCache.readSoundSwitch();
            // Only type 1000 can be muted: msgType 1000 with the switch off skips the sound, while
            // msgType 200 with the switch off still plays it.
            if (isSoundAllowed || msgType != 1000) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }
        } catch (Exception e) {
            LogUtils.ERROR.logi("播放系统提示音异常。", e);
        }
    }

    @Override
    public void onClick(View v) {
        // If the payload is not an FISignalRecord, no page opens, but the code below still cancels
        // the notification and closes the banner.
        if (msgType == 1000 || msgType == 1500) {
            if (object instanceof FISignalRecord) {
                FutureIndexWarningActivity.start(TipsActivity.this, 1);
            }
        } else if (msgType == 200) {//预警消息
            try {
                // Raw cast: a payload that is not an ArrayList throws ClassCastException, which
                // the catch below logs, so no detail page opens.
                ArrayList currentList = (ArrayList) object;
                StockDetailActivity.start(TipsActivity.this, new Bundle(), currentList, 0, "Notification");
            } catch (Exception e) {
                LogUtils.ERROR.i("Tips", "预警消息跳转个股详情异常。", e);
            }
        } else if (msgType == 2001) {
            // Types 2001 and 2002 differ only in the third argument passed to
            // getFamousTeacherHomePageConfig (0 versus 1); unparsable exdata or a null config
            // opens nothing.
            GetuiExdata getuiExdata = stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExdata != null) {
                int teacherId = getuiExdata.teacherId;
                String imId = getuiExdata.imId;
                int userInfoId = getuiExdata.userInfoId;
                Pair<String, Map<String, Object>> configPair = FlutterArgumentConfig.INSTANCE.getFamousTeacherHomePageConfig(this, teacherId, 0, imId, userInfoId);
                if (configPair != null) {
                    FlutterManager.INSTANCE.openFlutterPage(this, configPair.getFirst(), configPair.getSecond());
                }
            }
        }else if (msgType == 2002) {
            GetuiExdata getuiExdata = stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExdata != null) {
                int teacherId = getuiExdata.teacherId;
                String imId = getuiExdata.imId;
                int userInfoId = getuiExdata.userInfoId;
                Pair<String, Map<String, Object>> configPair = FlutterArgumentConfig.INSTANCE.getFamousTeacherHomePageConfig(this, teacherId, 1, imId, userInfoId);
                if (configPair != null) {
                    FlutterManager.INSTANCE.openFlutterPage(this, configPair.getFirst(), configPair.getSecond());
                }
            }
        }else if (msgType == 2003) {
            GetuiExdata getuiExdata = stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExdata != null) {
                int teacherId = getuiExdata.teacherId;
                int articleId = getuiExdata.articleId;
                Pair<String, Map<String, Object>> configPair = FlutterArgumentConfig.INSTANCE.getFamousTeacherArticlePageConfig(this, teacherId, articleId);
                if (configPair != null) {
                    FlutterManager.INSTANCE.openFlutterPage(this, configPair.getFirst(), configPair.getSecond());
                }
            }
        } else {
            String url;
            // URL choice, for example: a special type whose app URL is empty but whose web URL is
            // set falls back to the web URL; if both are empty, the message-center page on the H5
            // server is used.
            if (GetuiIntentService.isSpecialType2UsingAppUrl(infoBean.getInfoType())) {
                url = infoBean.getInfoURLApp();
            } else {
                url = infoBean.getInfoURL();
            }
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(infoBean.getInfoURL())) {
                    url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                } else {
                    url = infoBean.getInfoURL();
                }
            }

            // A true result means a local broadcast replaced page navigation; type 1100 only
            // records a statistic and still opens the URL.
            if (!handleAppEvent(infoBean)) {
                if(PdfActivity.Companion.isPdfUrl(url)){
                    // PDF links open in the PDF viewer, titled by the push title or a fixed
                    // fallback when it is empty; every other URL opens in the web page.
                    String title = TextUtils.isEmpty(infoBean.getInfoTitle())? "霸财早参":infoBean.getInfoTitle();
                    PdfActivity.Companion.start(this,url,title,0);
                }else {
                    WebActivity.startWebActivity(this, url, R.string.news_home_center_title);
                }
            }
        }
        // Runs after every branch, including ones that opened nothing, so a tap always clears the
        // system notification unless its id is -1.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notificationId!=-1) {
            manager.cancel(notificationId);
        }
        finish();
    }


    /**
     * Returns true only for 1400 and 1300, which are handled by local broadcasts; every other type
     * returns false so the caller opens the URL.
     */
    private boolean handleAppEvent(GetuiPushInfo info) {
        switch (info.getInfoType()) {
            case 1400: {
                AppUtil.sendLocalBroadcast(this, "action.CHECK_NOTICE");
                return true;
            }
            case 1300: {
                Bundle bundle = createNotifyBundle(info);
                Intent intent = new Intent("action.CHECK_MAIN_ACTIVITY_RUNNABLE");
                intent.putExtras(bundle);
                AppUtil.sendLocalBroadcast(this, intent);
                return true;
            }
            case 1100: {
                StatisticsPresenter.statisticsBehavior(this, TextUtils.isEmpty(info.getInfoTitle()) ? "霸财早参" : info.getInfoTitle());
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Keys differ from those start writes ("notify.id", "notify.type", "notify.url"), so the
     * broadcast receiver must read these names.
     */
    private Bundle createNotifyBundle(GetuiPushInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("notify.id", notificationId);
        bundle.putInt("notify.type", info.getInfoType());
        bundle.putString("notify.title", info.getInfoTitle());
        bundle.putString("notify.subtitle", info.getInfoContent());
        bundle.putString("notify.url", info.getInfoURL());
        return bundle;
    }

    @Override
    public void onAnimationEnd() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the banner at once and consumes the key so it reaches nothing else.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTipsContent() {
        mTipTitleView.setText(title);
        mTipSubtitleView.setText(subtitle);
        // The time shown is when the banner fills its texts, not when the push was sent.
        mTipTimeView.setText(DateTimeUtils.formatImWithoutYear.format(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields and the three texts are refreshed here; the sound and the layout's show
        // call run again only if initData or initView run again.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            readBundle(bundle);
            setTipsContent();
        }
    }

    /**
     * The parameter holds the exdata JSON text, not a push record; malformed JSON is logged and
     * gives null, while any other exception from the parse is not caught here.
     */
    private GetuiExdata stringToGetuiExData(String infoBean) {
        GetuiExdata exdata = null;
        try {
            exdata = JsonUtil.jsonToBean(infoBean, GetuiExdata.class);
        } catch (JsonSyntaxException e) {
            LogUtils.ERROR.e("GetuiExdata","解析异常。"+e.getMessage()
            );
        }

        return exdata;
    }
}
