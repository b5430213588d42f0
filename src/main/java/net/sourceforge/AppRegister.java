/*
 * Broadcast receiver that accepts every delivered intent and does nothing with it.
 */
package net.sourceforge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Android creates receivers through a public no-argument constructor.
     */
    public AppRegister() {
    }
}
