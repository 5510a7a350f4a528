// Stand-in for the JPush SDK: the service the real SDK runs its connection in. Nothing connects
// here, so it only exists for the app's subclass and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
