// Stand-in for TUIKit's toast helper (TUIKit, com.tencent.qcloud.tim.uikit, is not served):
// shows the message as a long toast of the running application.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastLongMessage(String message) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, message, Toast.LENGTH_LONG).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
