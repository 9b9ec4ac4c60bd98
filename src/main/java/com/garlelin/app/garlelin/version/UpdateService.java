/*
 * Service whose only task is to run UpdateManager's update check each time it is started. It
 * allows no binding.
 */
package com.garlelin.app.garlelin.version;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载新版本的服务
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateManager.getInstance(this).isUpdate();
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
