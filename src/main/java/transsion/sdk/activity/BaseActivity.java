/*
 * Base class for the news screens that closes any of them sitting behind another screen when a
 * "home" broadcast arrives. onCreate registers the receiver and onDestroy unregisters it, so the
 * receiver lives as long as the activity does. On each matching broadcast the activity finishes
 * unless it is the top activity of the most recent running task.
 */
package transsion.sdk.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 新闻模块父类Activity
 */
public class BaseActivity extends Activity {
    private  final String broadcastAction = "transsion.zeroscreen.broadcast.home";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(broadcastAction);
        registerReceiver(homeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeReceiver);
        homeReceiver = null;

    }

    /**
     * Compares the flattened ComponentName of the top activity in the most recent running task
     * with cmd, and returns false when the task list is null or any exception is thrown.
     */
    private boolean isTopActivity(String cmd) {
        boolean isTopActivity = false;
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            String cmpNameTemp = null;
            if (runningTaskInfo != null) {
                cmpNameTemp = runningTaskInfo.get(0).topActivity.toString();
            }
            if (cmpNameTemp == null) {
                return false;
            }
            isTopActivity = cmpNameTemp.equals(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTopActivity;
    }

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The intent filter already limits deliveries to this action, and this check also
            // rejects a null action.
            if (action != null && action.equals(broadcastAction)) {
                ComponentName cn = getComponentName();
                // An activity still on top stays open, so only screens hidden behind others are
                // finished.
                if(!isTopActivity(cn.toString())){
                    finish();
                }
            }
        }
    };
}
