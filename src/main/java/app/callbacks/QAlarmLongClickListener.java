/*
 * Answers a long press on the alarm screen by stopping the ringtone, cancelling the notification
 * posted under the app's default request code, opening the pending appointment and moving on to
 * the login screen. When a KeyguardManager is available, the login intent is given to a
 * KeyguardDismissHandler while dismissal of the keyguard is requested; otherwise the intent is
 * started directly.
 */
package app.callbacks;

import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;

import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.QAlarmActivity;

public final class QAlarmLongClickListener implements View.OnLongClickListener {
    public final QAlarmActivity activity;

    public QAlarmLongClickListener(QAlarmActivity qAlarmActivity) {
        this.activity = qAlarmActivity;
    }

    public boolean onLongClick(View paramView) {
        QAlarmActivity qAlarmActivity = this.activity;
        qAlarmActivity.app.setRingtonePlaying(false);
        qAlarmActivity.app.notificationManager.cancel(BelvodorOS.defaultRequestCode);
        qAlarmActivity.openPendingAppointment();
        Intent intent = new Intent(qAlarmActivity, LoginActivity.class);
        KeyguardManager keyguardManager = (KeyguardManager) qAlarmActivity.getSystemService("keyguard");
        if (keyguardManager != null) {
            keyguardManager.requestDismissKeyguard(qAlarmActivity, new KeyguardDismissHandler(qAlarmActivity, intent, 0));
        } else {
            qAlarmActivity.startActivity(intent);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
