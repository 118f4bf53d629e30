/*
 * Keeps the app's Openfire chat session running and holds shared helpers for the UI. loginOpenfire
 * runs on a background thread: it logs in, pulls offline messages and saves them to the greenDAO
 * tables, announces presence, then listens for live messages that it saves, broadcasts, vibrates
 * for and shows as notifications. addConnectListener feeds connection state back into
 * AccountService and, after a reconnect, repeats the whole login. Voice messages are fetched into
 * the sound directory and may be played. The rest are stand-alone helpers for dialogs, images,
 * distance, number formatting, push registration, unread checks and foreground detection.
 */
package com.solrivex.sport;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.squareup.picasso.Picasso;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.TimeRender;
import com.solrivex.sport.common.view.NotificationNormal;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RecentlyChat;
import com.solrivex.sport.model.dao.SportMessage;
import com.solrivex.sport.model.dao.SystemMessage;
import com.solrivex.sport.model.dao.SystemMessageDao;
import com.solrivex.sport.model.dao.UserConfig;
import com.solrivex.sport.model.data.UploadDeviceInfoRequest;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.xmppmanager.XmppConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.OfflineMessageManager;

import roboguice.RoboGuice;
import roboguice.util.Ln;
import roboguice.util.Strings;

public class SportUtils {

    /**
     * Shared pattern that keeps at most one decimal place and drops a trailing zero, so 3.14
     * becomes "3.1" and 5.0 becomes "5".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");

    /**
     * Action string for every broadcast from sendBroadcast; receivers must register for exactly
     * this action to hear about new messages.
     */
    public static String message_filter = "com.solrivex.sport.message";

    /**
     * Time in milliseconds of the last vibration, used to allow at most one vibration per minute;
     * starting at 0 lets the first message vibrate.
     */
    public static long preVibratorTime = 0;

    /**
     * Returns at once; all network and database work runs on a new thread, and nothing happens
     * unless the account is logged in.
     */
    public static void loginOpenfire(final Context context, final AccountService accountService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accountService.isLogin()) {
                    try {
                        // The numeric user id, as a string, is the XMPP user name; any exception
                        // from here down to the listener setup is caught at the end and marks the
                        // Openfire state as failed.
                        XmppConnection.getOfflineConnection().login(String.valueOf(accountService.getUserId()), accountService.getPassWord());
                        // Offline-message handling has its own try, so a failure here is only
                        // printed and login still goes on to presence and listeners.
                        try {
                            OfflineMessageManager offlineMessageManager = new OfflineMessageManager(XmppConnection.getConnection());
                            Iterator<org.jivesoftware.smack.packet.Message> iterator = offlineMessageManager.getMessages();
                            final List<SportMessage> offlineMessages = new ArrayList<>();
                            List<RecentlyChat> recentlyChatList = new ArrayList<>();
                            List<SystemMessage> systemMessages = new ArrayList<>();
                            try {
                                // Messages are sorted into system messages and chat messages; each
                                // chat message also yields a RecentlyChat row built from its group
                                // and text, marked unread.
                                while (iterator.hasNext()) {
                                    {
                                        Message message = iterator.next();
                                        if (isSystemMessage(message)) {
                                            systemMessages.add(convertSystemMessage(message));
                                        } else {
                                            SportMessage sportMessage = convertMessage(message);
                                            offlineMessages.add(sportMessage);
                                            RecentlyChat recentlyChat = new RecentlyChat(sportMessage.getGroupId(),
                                                    sportMessage.getGroupAvatar(),
                                                    sportMessage.getGroupName(),
                                                    sportMessage.getDate(),
                                                    sportMessage.getMsg(),
                                                    false);
                                            recentlyChatList.add(recentlyChat);
                                            // Voice files download on their own thread, so the
                                            // loop does not wait for them.
                                            if (TextUtils.equals(sportMessage.getMessageType(), Consts.VOICE))
                                                downloadVoice(context, sportMessage);
                                        }
                                    }
                                }
                                // Messages are deleted on the server after the loop ends normally
                                // and also when it throws, so they are not delivered again; any
                                // converted before the failure are still saved below because the
                                // lists keep them.
                                offlineMessageManager.deleteMessages();
                            } catch (Exception e) {
                                offlineMessageManager.deleteMessages();
                            }

                            if (!CollectionUtils.isEmpty(offlineMessages) || !CollectionUtils.isEmpty(systemMessages)) {
                                if (!CollectionUtils.isEmpty(offlineMessages)) {
                                    // Batch writes run each list in one transaction; RecentlyChat
                                    // uses insertOrReplace so a row with an existing key is
                                    // overwritten rather than duplicated.
                                    RoboGuice.getInjector(context).getInstance(DaoSession.class).getSportMessageDao().insertInTx(offlineMessages);
                                    RoboGuice.getInjector(context).getInstance(DaoSession.class).getRecentlyChatDao().insertOrReplaceInTx(recentlyChatList);
                                }
                                if (!CollectionUtils.isEmpty(systemMessages))
                                    RoboGuice.getInjector(context).getInstance(DaoSession.class).getSystemMessageDao().insertOrReplaceInTx(systemMessages);
                            }
                            // An empty SportMessage is sent, so receivers get the action without
                            // the fields of any one message.
                            sendBroadcast(context, new SportMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Presence goes out only after offline messages are pulled, then state
                        // becomes success and a second broadcast follows.
                        final Presence presence = new Presence(Presence.Type.available);
                        XmppConnection.getConnection().sendPacket(presence);
                        addConnectListener(context, accountService);
                        accountService.setOpenfireState(AccountService.OPENFIRE_LOGINSUCCESS);
                        sendBroadcast(context, new SportMessage());
                        // Each chat the manager creates, whether opened locally or by a remote
                        // sender, gets a listener that handles every incoming message below.
                        XmppConnection.getConnection().getChatManager().addChatListener(new ChatManagerListener() {
                            @Override
                            public void chatCreated(Chat chat, boolean b) {
                                chat.addMessageListener(new MessageListener() {
                                    @Override
                                    public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                                        try {
                                            // System messages are saved and always broadcast; chat
                                            // messages are saved with their RecentlyChat row, but
                                            // only messages from other users download voice and
                                            // are broadcast, so the user's own echoed messages
                                            // cause no alert.
                                            if (isSystemMessage(message)) {
                                                RoboGuice.getInjector(context).getInstance(DaoSession.class).getSystemMessageDao().insert(convertSystemMessage(message));
                                                sendBroadcast(context, new SportMessage());
                                            } else {
                                                SportMessage sportMessage = convertMessage(message);
                                                RoboGuice.getInjector(context).getInstance(DaoSession.class).getSportMessageDao().insert(sportMessage);
                                                RecentlyChat recentlyChat = new RecentlyChat(sportMessage.getGroupId(),
                                                        sportMessage.getGroupAvatar(),
                                                        sportMessage.getGroupName(),
                                                        sportMessage.getDate(),
                                                        sportMessage.getMsg(),
                                                        false);
                                                RoboGuice.getInjector(context).getInstance(DaoSession.class).getRecentlyChatDao().insertOrReplace(recentlyChat);
                                                if ((sportMessage.getUserId() != accountService.getUserId())) {
                                                    if (TextUtils.equals(sportMessage.getMessageType(), Consts.VOICE))
                                                        downloadVoice(context, sportMessage);
                                                    sendBroadcast(context, sportMessage);
                                                }
                                            }

                                            //判断 震动
                                            List<UserConfig> userConfigList = RoboGuice.getInjector(context).getInstance(DaoSession.class).getUserConfigDao().loadAll();
                                            // Only the first UserConfig row is read; with no rows
                                            // there is no vibration and no notification.
                                            if (!CollectionUtils.isEmpty(userConfigList)) {
                                                UserConfig userConfig = userConfigList.get(0);
                                                if (userConfig.getGlobal_vibrator_available() == 1) {
                                                    // Math.abs lets a clock set backwards by more than a
                                                    // minute also allow a vibration; a message 30
                                                    // seconds after the last vibration gets none.
                                                    if (Math.abs(System.currentTimeMillis() - preVibratorTime) > 60000) {
                                                        // System messages always qualify; chat messages
                                                        // qualify only when their userId differs from the
                                                        // logged-in user.
                                                        if (isSystemMessage(message) || (!isSystemMessage(message) && (convertMessage(message).getUserId() != accountService.getUserId()))) {
                                                            preVibratorTime = System.currentTimeMillis();
                                                            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                                            myVibrator.vibrate(500);

                                                            //后台运行 显示通知栏
                                                            if (!isApplicationShowing(context) && SingleManager.isBackRemind) {
                                                                // A notification appears only when the app is not
                                                                // visible and SingleManager.isBackRemind is true,
                                                                // and only inside the vibration branch, so it shares
                                                                // the one-minute limit.
                                                                NotificationNormal notificationNormal = new NotificationNormal(context);
                                                                if (isSystemMessage(message))
                                                                    notificationNormal.showNotification(context.getString(R.string.system_msg), message.getBody());
                                                                else
                                                                    notificationNormal.showNotification(convertMessage(message).getGroupName(), message.getBody());
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                    } catch (Exception e) {
                        // Covers failures of login, presence, listener setup or the offline
                        // connection itself.
                        accountService.setOpenfireState(AccountService.OPENFIRE_LOGINFail);
                    }
                }
            }
        }).start();
    }

    /**
     * Registers on whatever connection XmppConnection.getConnection returns at call time;
     * loginOpenfire calls this once per successful login.
     */
    public static void addConnectListener(final Context context, final AccountService accountService) {
        XmppConnection.getConnection().addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                accountService.setOpenfireState(AccountService.OPENFIRE_LOGINFail);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // Listener callbacks may run off the main thread, so the toast is posted to the
                // main looper.
                accountService.setOpenfireState(AccountService.OPENFIRE_LOGINFail);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.connect_close_check), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void reconnectingIn(int i) {
                Ln.e("sport，正在重连");
            }

            // Rather than keep the reconnected session, it sends unavailable presence, closes the
            // connection and runs loginOpenfire again, so offline messages are fetched and
            // listeners set up anew; if logged out it does nothing more.
            @Override
            public void reconnectionSuccessful() {
                Ln.e("sport，连接成功");
                if (accountService.isLogin()) {
                    final Presence presence = new Presence(Presence.Type.unavailable);
                    XmppConnection.getConnection().sendPacket(presence);
                    XmppConnection.closeConnection();
                    loginOpenfire(context, accountService);
                }

            }

            @Override
            public void reconnectionFailed(Exception e) {
                Ln.e("sport，重连失败");
            }
        });
    }

    /**
     * The message travels as JSON in the "message" extra, written with the app's shared Gson, so
     * receivers must parse it with a matching setup.
     */
    public static void sendBroadcast(Context context, SportMessage message) {
        Intent intent = new Intent();
        intent.setAction(message_filter);
        intent.putExtra("message", SportGsonProvider.getGson().toJson(message));
        context.sendBroadcast(intent);
    }

    /**
     * Each property is copied only when present, so missing ones keep the SportMessage defaults;
     * date, groupId and userId arrive as strings and are parsed as longs, and a non-numeric value
     * throws NumberFormatException.
     */
    public static SportMessage convertMessage(Message message) {
        SportMessage sportMessage = new SportMessage();
        if (message.getProperty("messageType") != null)
            sportMessage.setMessageType((String) message.getProperty("messageType"));
        if (message.getProperty("messageId") != null)
            sportMessage.setMessageId((String) message.getProperty("messageId"));
        if (message.getProperty("messageRange") != null)
            sportMessage.setMessageRange((String) message.getProperty("messageRange"));
        if (message.getProperty("date") != null)
            sportMessage.setDate(TimeRender.getDate(Long.valueOf((String) message.getProperty("date"))));
        if (message.getProperty("groupId") != null)
            sportMessage.setGroupId(Long.valueOf((String) message.getProperty("groupId")));
        if (message.getProperty("groupName") != null)
            sportMessage.setGroupName((String) message.getProperty("groupName"));
        if (message.getProperty("groupAvatar") != null)
            sportMessage.setGroupAvatar((String) message.getProperty("groupAvatar"));
        if (message.getProperty("userId") != null)
            sportMessage.setUserId(Long.valueOf((String) message.getProperty("userId")));
        if (message.getProperty("userName") != null)
            sportMessage.setUserName((String) message.getProperty("userName"));
        if (message.getProperty("userAvatar") != null)
            sportMessage.setUserAvatar((String) message.getProperty("userAvatar"));
        if (message.getProperty("level") != null)
            sportMessage.setLevel((String) message.getProperty("level"));
        if (message.getProperty("voiceLength") != null)
            sportMessage.setVoiceLength((String) message.getProperty("voiceLength"));
        if (message.getProperty("voiceName") != null)
            sportMessage.setVoiceName((String) message.getProperty("voiceName"));
        if (message.getProperty("voiceUrl") != null)
            sportMessage.setVoiceUrl((String) message.getProperty("voiceUrl"));
        // With a voiceUrl but no voiceName, the name becomes the MD5 of the URL plus ".amr", so
        // the same URL always maps to the same local file.
        if (message.getProperty("voiceUrl") != null && message.getProperty("voiceName") == null)
            sportMessage.setVoiceName(Strings.md5((String) message.getProperty("voiceUrl")) + ".amr");
        if (message.getBody() != null)
            sportMessage.setMsg(message.getBody());
        return sportMessage;
    }

    /**
     * Unlike convertMessage, messageType and body are set even when null; the other fields are
     * copied only when present.
     */
    public static SystemMessage convertSystemMessage(Message message) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageType((String) message.getProperty("messageType"));
        systemMessage.setBody(message.getBody());
        if (message.getProperty("inquiryMsgId") != null)
            systemMessage.setInquiryMsgId((String) message.getProperty("inquiryMsgId"));
        if (message.getProperty("button") != null)
            systemMessage.setButton((String) message.getProperty("button"));
        if (message.getProperty("name") != null)
            systemMessage.setName((String) message.getProperty("name"));
        if (message.getProperty("avatar") != null)
            systemMessage.setAvatar((String) message.getProperty("avatar"));
        if (message.getProperty("date") != null)
            systemMessage.setDate(TimeRender.getDate(Long.valueOf((String) message.getProperty("date"))));
        return systemMessage;
    }

    /**
     * 判断消息是否是系统消息
     */
    public static boolean isSystemMessage(Message message) {
        // The sender's local part is parsed as a number: from "123@host/res" the part "123" is
        // below 10000, so the result is true, while "20001@host" gives false. A null message or
        // empty sender gives false; a non-numeric local part throws.
        boolean flag = false;
        if (message != null && !TextUtils.isEmpty(message.getFrom())) {
            if (Long.valueOf(message.getFrom().trim().split("@")[0]) < 10000)
                flag = true;
        }
        return flag;
    }

    /**
     * 默认图片
     */
    public static void setImage(Picasso picasso, String url, ImageView imageView) {
        // An empty or null URL loads the default avatar straight away; otherwise it is the
        // placeholder while the URL loads.
        if (TextUtils.isEmpty(url))
            picasso.load(R.drawable.default_avatar).into(imageView);
        else
            picasso.load(url).placeholder(R.drawable.default_avatar).into(imageView);
    }

    /**
     * Returns at once; with an empty voice URL nothing is started, otherwise the file is fetched
     * on a new thread and any error is only printed.
     */
    public static void downloadVoice(final Context context, final SportMessage sportMessage) {
        if (!TextUtils.isEmpty(sportMessage.getVoiceUrl())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String soundDirectory = BaseConfig.getSoundDirectory(context);
                        // The path is built by plain string concatenation of the directory and the
                        // voice name.
                        File soundFile = new File(soundDirectory + sportMessage.getVoiceName());
                        // Names that resolve outside the sound directory, such as ones starting
                        // with "..", stop the download before any request is made.
                        if (!isInsideDirectory(new File(soundDirectory), soundFile)) {
                            return;
                        }
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet(sportMessage.getVoiceUrl());
                        HttpResponse httpResponse = httpClient.execute(httpGet);
                        StatusLine statusLine = httpResponse.getStatusLine();
                        // Only an HTTP 200 response is written to disk; other codes leave any
                        // existing file alone.
                        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                            OutputStream outputStream = null;
                            InputStream inputStream = null;
                            outputStream = new FileOutputStream(soundFile);
                            inputStream = httpResponse.getEntity().getContent();
                            // Copies in 4 KB chunks until read returns -1 at end of stream.
                            byte buff[] = new byte[1024 * 4];
                            while (true) {
                                int counts = inputStream.read(buff);
                                if (counts == -1) {
                                    break;
                                }
                                outputStream.write(buff, 0, counts);
                            }

                            outputStream.flush();
                            outputStream.close();
                        }
                        httpClient.getConnectionManager().shutdown();
                        // Messages whose level equals Consts.LEVEL_IMPORTANT play their file as
                        // soon as the download step ends.
                        if (sportMessage.getLevel().equals(Consts.LEVEL_IMPORTANT)) {
                            playMusic(BaseConfig.getSoundDirectory(context) + sportMessage.getVoiceName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before comparing, and may throw
     * IOException. A separator is added to the base so that "/data/sound" does not accept
     * "/data/soundx/a.amr": the required prefix is "/data/sound/". The directory itself does not
     * count as inside.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Each call makes its own player, so several sounds can overlap; prepare blocks until the file
     * is ready, and the player is released either on completion or when any step throws.
     */
    public static void playMusic(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();  //进行缓冲
            mediaPlayer.start();    //开始播放
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Resolves the four resource ids to strings, each of which must exist, and passes them to the
     * String overload.
     */
    public static AlertDialog showAlertDialog(Activity activity, int title, int msg, int icon, int ok,
                                              int cancel, DialogInterface.OnClickListener btnListener, DialogInterface.OnClickListener
                                                      cancelBtnListener) {
        String titleStr = activity.getString(title);
        String msgStr = activity.getString(msg);
        String okStr = activity.getString(ok);
        String cancelStr = activity.getString(cancel);

        return showAlertDialog(activity, titleStr, msgStr, icon, okStr, cancelStr, btnListener, cancelBtnListener);
    }

    /**
     * The dialog is built but not shown; callers must call show(). The icon is set only for a
     * positive id, and a button is added only when its text is non-empty, so empty text gives a
     * dialog without that button.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String msg, int icon, String positiveBtnText,
                                              String cancelBtnText, DialogInterface.OnClickListener btnListener, DialogInterface.OnClickListener
                                                      cancelBtnListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (icon > 0) {
            builder.setIcon(icon);
        }
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (!TextUtils.isEmpty(positiveBtnText)) {
            builder.setPositiveButton(positiveBtnText, btnListener);
        }
        if (!TextUtils.isEmpty(cancelBtnText)) {
            builder.setNegativeButton(cancelBtnText, cancelBtnListener);
        }

        return builder.create();
    }

    /**
     * Haversine great-circle distance with R in meters, rounded to four decimals. For (0,0) to
     * (0,1): lngdiff is about 0.0174533 rad, sLng about 0.0087265, the root term about 0.0087265,
     * and 2·asin of it times R gives about 111319.49 m.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6378137; //地球半径
        double radLat1 = (Math.PI * lat1 / 180);
        double radLat2 = (Math.PI * lat2 / 180);
        double latdiff = radLat1 - radLat2;
        double lngdiff = (Math.PI * (lon1 - lon2) / 180);
        double sLat = Math.sin(latdiff / 2);
        double sLng = Math.sin(lngdiff / 2);
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(sLat, 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(sLng, 2))) * R;
        distance = Math.round(distance * 10000) / 10000.0;
        return distance;
    }

    public static String getFormattedDoubleValue(double d) {
        return DECIMAL_FORMAT.format(d);
    }

    /**
     * Does nothing when logged out; otherwise the upload request goes to the network inside the
     * task started by exe(), carrying Consts.PLATFORM with the given channel and user ids.
     */
    public static void uploadPushInfo(Context context, final String channelId, final String userId) {
        AccountService accountService = RoboGuice.getInjector(context).getInstance(AccountService.class);
        if (accountService.isLogin()) {
            new AbstractModelAsyncTask<Object>() {

                @Override
                protected Object doLoadData() throws Exception {
                    UploadDeviceInfoRequest request = new UploadDeviceInfoRequest(channelId, userId, Consts.PLATFORM);
                    return request.execute(Request.Origin.NET);
                }
            }.exe();
        }
    }

    /**
     * 是否有未读消息
     */
    public static boolean haveUnreadMessage(Context context) {
        // Any unread system message returns true before recent chats are read; with both tables
        // empty or all read the result is false.
        List<SystemMessage> systemMessageList = RoboGuice.getInjector(context).getInstance(DaoSession.class).getSystemMessageDao().queryBuilder().orderDesc(SystemMessageDao.Properties.Id).list();
        if (!CollectionUtils.isEmpty(systemMessageList)) {
            for (SystemMessage systemMessage : systemMessageList)
                if (!systemMessage.getAlreadyRead()) {
                    return true;
                }
        }
        List<RecentlyChat> groupChatList = RoboGuice.getInjector(context).getInstance(DaoSession.class).getRecentlyChatDao().loadAll();
        if (!CollectionUtils.isEmpty(groupChatList)) {
            for (RecentlyChat recentlyChat : groupChatList) {
                if (!recentlyChat.getAlreadyRead())
                    return true;
            }
        }
        return false;
    }

    /***
     * 判断后台运行
     */
    public static boolean isApplicationShowing(Context context) {
        // Only the entry whose process name matches the package name is checked; visible or
        // foreground importance counts as showing, and a null process list gives false.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                    int status = runningAppProcessInfo.importance;
                    if (status == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ||
                            status == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isAppRunning = true;
                    }

                }
            }
        }

        return isAppRunning;
    }
}
