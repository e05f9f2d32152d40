/*
 * Receives Getui push callbacks and turns each transmitted JSON payload into a GetuiPushInfo.
 * Unless the account is a guest, it shows the message as a system notification plus a
 * SingleTipsActivity popup, then announces it with a local broadcast. onReceiveMessageData sets
 * the shared static NOTIFICATION_ID and hands off to handleMessage, which calls createBundle,
 * notify and sendBroadcast in that order; notify asks getIntentByType for the tap target and
 * createBuilder for a per-id channel. The type code picks the screen that opens: stock detail, the
 * futures index warning page, a Flutter page for the teacher types, or WebActivity for the rest.
 * The bundles and web intents all read NOTIFICATION_ID, so it must be set before these methods
 * run.
 */
package com.cyvivio.app.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvivio.R;
import com.cyvivio.app.base.SingleTipsActivity;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.launcher.LauncherActivity;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.FutureIndexWarningActivity;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.service.entity.GetuiExdata;
import com.cyvivio.app.main.service.entity.GetuiPushInfo;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.util.FlutterArgumentConfig;
import com.cyvivio.util.FlutterManager;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;
import com.google.gson.JsonSyntaxException;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";

    private static final int BEGIN_ID = 1200;
    /**
     * BEGIN_ID only seeds this field. The static id is shared by every instance and overwritten
     * for each transmitted message, so all helpers handling one message see the same value.
     */
    private static int NOTIFICATION_ID = BEGIN_ID;

    /**
     * Type codes compared against GetuiPushInfo.getInfoType(). They select the tap target in
     * getIntentByType, the extras built by createBundle and the channel description from
     * getMessageDescByType.
     */
    public static final int TYPE_SYSTEM                = 100;
    public static final int TYPE_WARN                  = 200;
    public static final int TYPE_OPTIONAL_INFO         = 300;
    public static final int TYPE_OPTIONAL_NOTICE       = 400;
    public static final int TYPE_OUTDATE               = 500;
    public static final int TYPE_DEAL_INFO             = 600;
    public static final int TYPE_NEWS                  = 700;
    public static final int TYPE_SUBSCRIBE             = 800;
    public static final int TYPE_READ                  = 900;
    public static final int TYPE_FIWARN                = 1000;

    // 专家消息
    public static final int TYPE_EXPERT                = 1100;
    // 课程通知
    public static final int TYPE_CLASS_NOTICE          = 1200;
    // AFSA风险提示
    public static final int TYPE_AFSA                  = 1300;
    // 系统通知
    public static final int TYPE_NOTICE                = 1400;
    // 指标消息
    public static final int TYPE_INDEX_WARN            = 1500;
    // 点评文字直播间
    public static final int TYPE_TEXT_CHAT_ROOM = 2001;
    // 点评视频直播间
    public static final int TYPE_VIDEO_LIVE = 2002;
    // 点评文章发布
    public static final int TYPE_ARTICLE_RELEASE = 2003;

    /**
     * Internal code only, not a server message type: sendBroadcast maps it to action.get_push_cid
     * instead of a new-message broadcast.
     */
    private static final int TYPE_GET_CID                = 8800;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        // The payload bytes are decoded with the platform default charset before JSON parsing.
        String msgPayloadContent = new String(message.getPayload());
        LogUtils.DEBUG.d(TAG, "onReceiveMessageData ->"
                + "message>>id=" + message.getMessageId()
                + ", taskId=" + message.getMessageId()
                + ", payloadId=" + message.getPayloadId()
                + ", clientId=" + message.getClientId()
                + ", appId=" + message.getAppid()
        );
        LogUtils.DEBUG.d(TAG, "onReceiveMessageData ->message>>"+msgPayloadContent);

        // Assigned before the guest check, so GetuiCache.increase() is called even for messages
        // that are then dropped. It must come before handleMessage, because createBundle,
        // getIntentByType and notify read the static id.
        NOTIFICATION_ID = GetuiCache.increase();

        GetuiPushInfo infoBean = JsonUtil.jsonToBean(msgPayloadContent, GetuiPushInfo.class);

        // extra is the raw exdata JSON string; createBundle and getIntentByType each parse it
        // again on their own.
        String extra = infoBean.getInfoExdata();
        LogUtils.DEBUG.d(TAG, "extra=" + extra);

        // 增加当前用户是否游客的判断
        boolean isGuest = AccountUtil.isGuest(context);
        if (isGuest) {
            // 游客状态下不弹出服务端推送消息
            return;
        }

        this.handleMessage(infoBean, extra);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.DEBUG.d(TAG, "onReceiveClientId -> clientid = " + clientid);

        // The client id itself is not put in the broadcast; receivers of action.get_push_cid get
        // only the action.
        this.sendBroadcast(TYPE_GET_CID);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.DEBUG.d(TAG, "onReceiveOnlineState -> online=" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.DEBUG.d(TAG, "onReceiveCommandResult -> cmdMessage=" + cmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.DEBUG.d(TAG, "onNotificationMessageArrived -> msg_title="
                + msg.getTitle() + ", content=" + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.DEBUG.d(TAG, "onNotificationMessageClicked -> msg_title="
                + msg.getTitle() + ", content=" + msg.getContent());
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Decides whether to show the notification and popup, and ends with a local broadcast of the
     * type in every case. createBundle returns null for types other than TYPE_WARN,
     * TYPE_INDEX_WARN, TYPE_FIWARN and TYPE_READ; then ser stays null and infoURLApp keeps its
     * parsed value.
     */
    private void handleMessage(GetuiPushInfo infoBean, String extra) {
        int type = infoBean.getInfoType();
        Bundle bundle = this.createBundle(type, extra);
        Serializable ser = null;

        if (bundle != null) {
            ser = bundle.getSerializable("notify.object");
        }

        // Only the TYPE_READ bundle holds notify.url, so for the warning types this sets
        // infoURLApp to null. For TYPE_READ it copies exdata.infoURLApp, which getIntentByType
        // then prefers over infoURL.
        if (bundle != null) {
            String url = bundle.getString("notify.url");
            infoBean.setInfoURLApp(url);
        }

        // In the foreground, a TYPE_NOTICE message gets neither notification nor popup, while
        // every other type gets both. In the background, all types get both. notify posts under
        // NOTIFICATION_ID before the popup is started with the same id.
        if (AppUtil.isAppOnForeground(this)) {
            if (TYPE_NOTICE != type) {
                this.notify(infoBean, extra);
                SingleTipsActivity.start(this, NOTIFICATION_ID, infoBean, ser);
            }
            LogUtils.DEBUG.d(TAG, "提示窗口被调起，此时APP在前台");
        } else {
            this.notify(infoBean, extra);
            SingleTipsActivity.start(this, NOTIFICATION_ID, infoBean, ser);
            LogUtils.DEBUG.d(TAG, "提示窗口被调起，此时APP在后台");
        }

        // Sent for all types, including a foreground TYPE_NOTICE that showed nothing.
        this.sendBroadcast(type);
    }

    /**
     * 调起通知
     */
    private void notify(GetuiPushInfo infoBean, String extra) {
        final String infoTitle = infoBean.getInfoTitle();
        final String textContent = infoBean.getInfoContent();
        final int type = infoBean.getInfoType();

        Intent intent = this.getIntentByType(infoBean, extra);

        // createBuilder also creates the notification channel on Android 8+, so it must run before
        // build().
        NotificationCompat.Builder builder = this.createBuilder(infoBean.getInfoType());
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(infoTitle)
                .setContentText(textContent)
                .setContentInfo(textContent)
                .setTicker(textContent)
                .setOnlyAlertOnce(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(textContent);
        bigTextStyle.setBigContentTitle(infoTitle);
        builder.setStyle(bigTextStyle);

        // setClass keeps the extras and action from getIntentByType and replaces only the
        // component. The TYPE_WARN and TYPE_FIWARN bundles therefore reach LauncherActivity
        // instead of the stock or warning screen.
        if (TYPE_NOTICE == type || TYPE_WARN == type
                || TYPE_FIWARN == type || TYPE_AFSA == type) {
            // 这些类型的通知点击后跳转到启动页
            intent.setClass(this, LauncherActivity.class);
        }

        // All notifications share request code 0. Intents that carry a millisecond timestamp as
        // their action compare unequal, so FLAG_UPDATE_CURRENT does not overwrite another
        // notification's extras. From Android 12 a mutability flag must be given, hence
        // FLAG_MUTABLE there.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);

        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set with FLAG_AUTO_CANCEL alone, so the
        // notification is removed when tapped. The priority field only matters below Android 8,
        // where there are no channels.
        notification.iconLevel = 2;
        notification.priority = Notification.PRIORITY_MAX;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
            LogUtils.DEBUG.i(TAG, "notification id=" + NOTIFICATION_ID);
        }
    }

    /**
     * The channel id is the package name plus the current NOTIFICATION_ID; id 1205, for example,
     * gives the package name followed by "1205". Each message id therefore gets its own channel,
     * described by getMessageDescByType.
     */
    private NotificationCompat.Builder createBuilder(int msgType) {
        NotificationCompat.Builder builder;
        String channelId = this.getPackageName() + NOTIFICATION_ID;
        // Below Android 8 no channel is created and vibration is set on the builder itself. If
        // that throws, the code falls through to the plain builder at the end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setVibrate(new long[]{50, 50});
                return builder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String messageDesc = getMessageDescByType(this, msgType);
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, "消息推送",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(messageDesc);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{50, 50});

            // The log text here does not match the code: this channel has vibration and lights
            // enabled.
            LogUtils.DEBUG.i(TAG, "关闭震动 & 关闭提示音");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android 10 the channel is created only when notifications are enabled for the
            // app. On Android 8 and 9 it is created whenever the manager exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(manager != null && manager.areNotificationsEnabled()) {
                    manager.createNotificationChannel(notificationChannel);
                    LogUtils.DEBUG.i(TAG, "创建一个通道>>" + channelId);
                }
            } else if(manager != null){
                manager.createNotificationChannel(notificationChannel);
                LogUtils.DEBUG.i(TAG, "创建一个通道>>" + channelId);
            }
        }

        // Reached on Android 8+ and on the pre-8 failure path. The channel id is passed even when
        // channel creation was skipped.
        return new NotificationCompat.Builder(this, channelId);
    }

    /**
     * Chooses the activity opened on tap. TYPE_WARN and the index types reuse createBundle for
     * their screens. TYPE_TEXT_CHAT_ROOM and TYPE_VIDEO_LIVE open a teacher home page through
     * FlutterBoost and differ only in the third config argument, 0 or 1. TYPE_ARTICLE_RELEASE
     * opens an article page. When exdata can't be parsed or no config is returned, these types
     * fall back to the same WebActivity intent that every other type gets.
     */
    private Intent getIntentByType(GetuiPushInfo infoBean, String extra) {
        Intent intent;
        int type = infoBean.getInfoType();

        if(type == TYPE_WARN) {

            Bundle bundle = this.createBundle(type, extra);
            intent = this.createIntent(StockDetailActivity.class, bundle);

        }else if(type == TYPE_INDEX_WARN
          || type == TYPE_FIWARN) {

            Bundle bundle = this.createBundle(type, extra);
            intent = this.createIntent(FutureIndexWarningActivity.class, bundle);

        }else if (type == TYPE_TEXT_CHAT_ROOM) {
            // A null result, such as after a JSON syntax error, selects the WebActivity branch
            // below.
            GetuiExdata getuiExData = this.stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExData != null) {
                int creatorId = getuiExData.teacherId;
                String imId = getuiExData.imId;
                int userInfoId = getuiExData.userInfoId;
                Pair<String, Map<String, Object>> config = FlutterArgumentConfig.INSTANCE.getFamousTeacherHomePageConfig(this, creatorId, 0, imId, userInfoId);
                if (config != null) {
                    Map<String, Object> arguments = FlutterArgumentConfig.INSTANCE.createDefaultConfig(this);
                    // The config arguments are added after the defaults, so they override any
                    // default key of the same name.
                    arguments.putAll(config.getSecond());
                    FlutterBoostRouteOptions options = FlutterManager.INSTANCE.createFlutterBoostRouteOptions(config.getFirst(), arguments, null);
                    intent = FlutterManager.INSTANCE.createFlutterIntent(options);
                } else {
                    // 打开H5
                    intent = new Intent(this, WebActivity.class);
                    // isSpecialType2UsingAppUrl is false for this type, so the URL is infoURL. If
                    // that is empty, the H5 server's message-center page is used.
                    String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = infoBean.getInfoURL();
                        if (TextUtils.isEmpty(url)) {
                            url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                        }
                    }
                    final String title = UIUtils.getString(this, R.string.news_home_center_title);
                    Bundle bundle = new Bundle();
                    bundle.putInt("notify.type", type);
                    bundle.putString("notify.url", url);
                    // The news center string is the title only when the push has no title of its
                    // own.
                    bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                    bundle.putString("notify.subtitle", infoBean.getInfoContent());
                    bundle.putInt("notify.id", NOTIFICATION_ID);

                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The millisecond action keeps each intent distinct for PendingIntent
                    // matching, so successive notifications keep their own extras.
                    intent.setAction(String.valueOf(System.currentTimeMillis()));
                }
            } else {
                intent = new Intent(this, WebActivity.class);
                String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                if (TextUtils.isEmpty(url)) {
                    url = infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                    }
                }
                final String title = UIUtils.getString(this, R.string.news_home_center_title);
                Bundle bundle = new Bundle();
                bundle.putInt("notify.type", type);
                bundle.putString("notify.url", url);
                bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                bundle.putString("notify.subtitle", infoBean.getInfoContent());
                bundle.putInt("notify.id", NOTIFICATION_ID);

                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(String.valueOf(System.currentTimeMillis()));
            }
        } else if (type == TYPE_ARTICLE_RELEASE) {
            GetuiExdata getuiExData = this.stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExData != null) {
                int creatorId = getuiExData.teacherId;
                int articleId = getuiExData.articleId;
                // The article page config is keyed by the teacher id and article id taken from
                // exdata.
                Pair<String, Map<String, Object>> config = FlutterArgumentConfig.INSTANCE.getFamousTeacherArticlePageConfig(this, creatorId, articleId);
                if (config != null) {
                    Map<String, Object> arguments = FlutterArgumentConfig.INSTANCE.createDefaultConfig(this);
                    arguments.putAll(config.getSecond());
                    FlutterBoostRouteOptions options = FlutterManager.INSTANCE.createFlutterBoostRouteOptions(config.getFirst(), arguments, null);
                    intent = FlutterManager.INSTANCE.createFlutterIntent(options);
                } else {
                    // 打开H5
                    intent = new Intent(this, WebActivity.class);
                    String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = infoBean.getInfoURL();
                        if (TextUtils.isEmpty(url)) {
                            url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                        }
                    }
                    final String title = UIUtils.getString(this, R.string.news_home_center_title);
                    Bundle bundle = new Bundle();
                    bundle.putInt("notify.type", type);
                    bundle.putString("notify.url", url);
                    bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                    bundle.putString("notify.subtitle", infoBean.getInfoContent());
                    bundle.putInt("notify.id", NOTIFICATION_ID);

                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(String.valueOf(System.currentTimeMillis()));
                }
            } else {
                intent = new Intent(this, WebActivity.class);
                String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                if (TextUtils.isEmpty(url)) {
                    url = infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                    }
                }
                final String title = UIUtils.getString(this, R.string.news_home_center_title);
                Bundle bundle = new Bundle();
                bundle.putInt("notify.type", type);
                bundle.putString("notify.url", url);
                bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                bundle.putString("notify.subtitle", infoBean.getInfoContent());
                bundle.putInt("notify.id", NOTIFICATION_ID);

                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(String.valueOf(System.currentTimeMillis()));
            }
        } else if (type == TYPE_VIDEO_LIVE) {
            GetuiExdata getuiExData = this.stringToGetuiExData(infoBean.getInfoExdata());
            if (getuiExData != null) {
                int creatorId = getuiExData.teacherId;
                String imId = getuiExData.imId;
                int userInfoId = getuiExData.userInfoId;
                // Same route as the text chat room except that the third argument is 1.
                Pair<String, Map<String, Object>> config = FlutterArgumentConfig.INSTANCE.getFamousTeacherHomePageConfig(this, creatorId, 1, imId, userInfoId);
                if (config != null) {
                    Map<String, Object> arguments = FlutterArgumentConfig.INSTANCE.createDefaultConfig(this);
                    arguments.putAll(config.getSecond());
                    FlutterBoostRouteOptions options = FlutterManager.INSTANCE.createFlutterBoostRouteOptions(config.getFirst(), arguments, null);
                    intent = FlutterManager.INSTANCE.createFlutterIntent(options);
                } else {
                    // 打开H5
                    intent = new Intent(this, WebActivity.class);
                    String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = infoBean.getInfoURL();
                        if (TextUtils.isEmpty(url)) {
                            url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                        }
                    }
                    final String title = UIUtils.getString(this, R.string.news_home_center_title);
                    Bundle bundle = new Bundle();
                    bundle.putInt("notify.type", type);
                    bundle.putString("notify.url", url);
                    bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                    bundle.putString("notify.subtitle", infoBean.getInfoContent());
                    bundle.putInt("notify.id", NOTIFICATION_ID);

                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(String.valueOf(System.currentTimeMillis()));
                }
            } else {
                intent = new Intent(this, WebActivity.class);
                String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
                if (TextUtils.isEmpty(url)) {
                    url = infoBean.getInfoURL();
                    if (TextUtils.isEmpty(url)) {
                        url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                    }
                }
                final String title = UIUtils.getString(this, R.string.news_home_center_title);
                Bundle bundle = new Bundle();
                bundle.putInt("notify.type", type);
                bundle.putString("notify.url", url);
                bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
                bundle.putString("notify.subtitle", infoBean.getInfoContent());
                bundle.putInt("notify.id", NOTIFICATION_ID);

                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(String.valueOf(System.currentTimeMillis()));
            }
        } else {

            // Default target for all remaining types, including TYPE_READ. Example: TYPE_READ with
            // an empty infoURLApp uses infoURL, and if that is also empty the URL becomes
            // AccountUtil.getH5ServerUrl(this) + "/message-center.html". A type such as TYPE_NEWS
            // tries infoURL first, then the same page.
            intent = new Intent(this, WebActivity.class);

            String url = this.isSpecialType2UsingAppUrl(type) ? infoBean.getInfoURLApp() : infoBean.getInfoURL();
            if (TextUtils.isEmpty(url)) {
                url = infoBean.getInfoURL();
                if (TextUtils.isEmpty(url)) {
                    url = AccountUtil.getH5ServerUrl(this) + "/message-center.html";
                }
            }

            final String title = UIUtils.getString(this, R.string.news_home_center_title);

            Bundle bundle = new Bundle();
            bundle.putInt("notify.type", type);
            bundle.putString("notify.url", url);
            bundle.putString("notify.title", !TextUtils.isEmpty(infoBean.getInfoTitle()) ? infoBean.getInfoTitle() : title);
            bundle.putString("notify.subtitle", infoBean.getInfoContent());
            bundle.putInt("notify.id", NOTIFICATION_ID);

            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed because the activity is started from a service context. The
            // timestamp action keeps this intent distinct from earlier ones.
            intent.setAction(String.valueOf(System.currentTimeMillis()));
        }

        return intent;

    }

    /**
     * Builds the extras for the screens that need structured data and returns null for any other
     * type. exdata is never null here, because createExtraObject substitutes a default object.
     */
    private Bundle createBundle(int type, String extra) {

        GetuiExdata exdata = this.createExtraObject(extra);

        // One BaseStock is wrapped in a list. With extra missing or unparsable, it is built from
        // market -1 and code "".
        if (type == TYPE_WARN) {
            BaseStock stock = new BaseStock(exdata.market, exdata.code);
            ArrayList<BaseStock> list = new ArrayList<>(1);
            list.add(stock);

            Bundle bundle = new Bundle();
            bundle.putSerializable("notify.object", list);
            bundle.putInt("notify.what", 0);
            bundle.putInt("notify.id", NOTIFICATION_ID);
            bundle.putInt("notify.type", type);
            return bundle;
        } else if (type == TYPE_INDEX_WARN
                || type == TYPE_FIWARN) {
            FISignalRecord signal = new FISignalRecord();
            signal.copy(exdata);

            Bundle bundle = new Bundle();
            bundle.putSerializable("notify.object", signal);
            bundle.putParcelable("notify.object", signal);
            // notify.what carries the type here, whereas the TYPE_WARN bundle puts 0.
            bundle.putInt("notify.what", type);
            bundle.putInt("notify.type", type);
            bundle.putInt("notify.id", NOTIFICATION_ID);
            bundle.putInt("type", 1);
            bundle.putInt("arg", 0);
            final String title = UIUtils.getString(this, R.string.future_index_warning2);
            bundle.putString("title", title);

            return bundle;
        } else if (isSpecialType2UsingAppUrl(type)) {
            Bundle bundle = new Bundle();
            final String url = exdata.infoURLApp;
            bundle.putString("notify.url", url);
            bundle.putInt("notify.id", NOTIFICATION_ID);
            bundle.putInt("notify.type", type);

            return bundle;
        }
        return null;
    }


    /**
     * Empty input and any exception during parsing lead to the same result: a default GetuiExdata
     * with market -1 and code "". Callers can therefore read its fields without a null check.
     */
    private GetuiExdata createExtraObject(String extra) {
        GetuiExdata exdata = null;
        if(!TextUtils.isEmpty(extra)) {
            try {
                exdata = JsonUtil.jsonToBean(extra, GetuiExdata.class);
            } catch (Exception e) {
                LogUtils.ERROR.e(TAG, "解析extra数据异常。", e);
            }
        }

        if(exdata == null) {
            exdata = new GetuiExdata();
            exdata.market = -1;
            exdata.code = "";
        }

        return exdata;
    }


    /**
     * Used for the stock detail and index warning screens. The bundle from createBundle is
     * attached as extras, and a timestamp action makes each intent unique.
     */
    private Intent createIntent(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app process. Every code
     * except TYPE_GET_CID is sent as action.new_push_msg with the code under msg_type.
     */
    private void sendBroadcast(int type) {
        Intent intent = new Intent();
        if (type == TYPE_GET_CID) {
            intent.setAction("action.get_push_cid");
        } else {
            intent.setAction("action.new_push_msg");
            intent.putExtra("msg_type", type);
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns the type's label in square brackets, which createBuilder uses as the channel
     * description. Types with no case, such as TYPE_INDEX_WARN or TYPE_GET_CID, give an empty
     * string.
     */
    public static String getMessageDescByType(Context context, int type) {
        String typeDesc = "";
        switch (type) {
            case TYPE_SYSTEM:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_100) + "]";
                break;
            case TYPE_WARN:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_200) + "]";
                break;
            case TYPE_OPTIONAL_INFO:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_300) + "]";
                break;
            case TYPE_OPTIONAL_NOTICE:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_400) + "]";
                break;
            case TYPE_OUTDATE:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_500) + "]";
                break;
            case TYPE_DEAL_INFO:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_600) + "]";
                break;
            case TYPE_NEWS:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_700) + "]";
                break;
            case TYPE_SUBSCRIBE:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_800) + "]";
                break;
            case TYPE_READ:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_900) + "]";
                break;
            case TYPE_FIWARN:
                typeDesc =  "[" + context.getResources().getString(R.string.getui_type_1000) + "]";
                break;
            case TYPE_EXPERT:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_1100) + "]";
                break;
            case TYPE_CLASS_NOTICE:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_1200) + "]";
                break;
            case TYPE_AFSA:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_1300) + "]";
                break;
            case TYPE_NOTICE:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_1400) + "]";
                break;
            case TYPE_TEXT_CHAT_ROOM:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_2001) + "]";
                break;
            case TYPE_VIDEO_LIVE:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_2002) + "]";
                break;
            case TYPE_ARTICLE_RELEASE:
                typeDesc = "[" + context.getResources().getString(R.string.getui_type_2003) + "]";
                break;
            default:
                break;
        }
        return typeDesc;
    }

    /**
     * Unlike createExtraObject, this catches only JsonSyntaxException and may return null. The
     * teacher paths in getIntentByType treat null as the cue to open WebActivity.
     */
    private GetuiExdata stringToGetuiExData(String extraData) {
        GetuiExdata getuiExData = null;
        try {
            getuiExData = JsonUtil.jsonToBean(extraData, GetuiExdata.class);
        } catch (JsonSyntaxException e) {
            LogUtils.ERROR.e("GetuiExdata", "解析异常。" + e.getMessage());
        }

        return getuiExData;
    }

    /**
     * Only TYPE_READ counts. It takes its URL from infoURLApp in getIntentByType and gets a
     * url-only bundle in createBundle.
     */
    public static boolean isSpecialType2UsingAppUrl(int type) {
        return type == TYPE_READ;
    }
}
