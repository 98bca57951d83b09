// Stand-in for the Meizu push channel of Umeng push (not served): no Meizu push service is reached, so a
// broadcast is received and ignored.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
