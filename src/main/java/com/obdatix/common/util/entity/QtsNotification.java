/*
 * Shows one ongoing progress notification under a caller-chosen id: a begin call builds and posts
 * it, downloading reposts it with a new percentage, and end cancels it. The builder and manager
 * fields are set only inside begin, so downloading and end depend on a begin call having run
 * first. On Android O and later both begin variants register channel "1" at low importance with no
 * sound before building against it.
 */
package com.obdatix.common.util.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obdatix.common.R;

public class QtsNotification {
    private Context mContext;
    private int id; //进度条的id
    private String name;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;
    private NotificationManager notificationManager;

    public QtsNotification(Context context, int id, String name) {
        this.mContext = context;
        // Reusing this id in every notify and cancel call makes each post replace the previous
        // one.
        this.id = id;
        this.name = name;
    }



    /**
     * On O and later this creates channel "1", as begin(title, content) does, and posts to it.
     */
    public void begin() {
        // Failures are printed and swallowed, so a failed begin leaves the builder and manager
        // fields as they were.
        try {
            long when = System.currentTimeMillis();

            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel("1", "下载通知", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null,null);
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                mBuilder = new android.support.v4.app.NotificationCompat.Builder(mContext,"1");
            }else {
                mBuilder = new android.support.v4.app.NotificationCompat.Builder(mContext);
            }
            mBuilder.setSmallIcon(getNotificationSmallIcon(mContext)).setContentTitle("有新下载任务")
                    .setContentText("正在下载示例应用").setOngoing(true).setWhen(when);

            // Later posts under the same id, such as each downloading update, then do not sound or
            // vibrate again.
            mBuilder.setOnlyAlertOnce(true);

            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, mBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void begin(String title,String content) {
        try {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            long when = System.currentTimeMillis();
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel("1", "下载通知", android.app.NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null,null);
                // The channel is built at high importance but lowered before it is registered, so
                // it ends up low like the one in begin().
                channel.setImportance(NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                mBuilder = new android.support.v4.app.NotificationCompat.Builder(mContext,"1");
            }else {
                mBuilder = new android.support.v4.app.NotificationCompat.Builder(mContext);
            }
            mBuilder.setSmallIcon(getNotificationSmallIcon(mContext)).setContentTitle(title)
                    .setContentText(content).setOngoing(true).setWhen(when);


            mBuilder.setOnlyAlertOnce(true);
            notificationManager.notify(id, mBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void downloading(int progress) {
        // Progress is determinate and out of 100; for example 42 shows "42%" as content info and
        // fills 42/100 of the bar.
        mBuilder.setContentInfo(String.valueOf(progress) + "%").setProgress(100, progress, false);
        notificationManager.notify(id, mBuilder.build());

    }

     public void end() {
        notificationManager.cancel(id);
    }

    private int getNotificationSmallIcon(Context context) {
        // Lollipop and later get the dedicated white icon; earlier versions fall back to the app's
        // own launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.qts_notification_white_icon;
        }
        return context.getApplicationInfo().icon;
    }
}
