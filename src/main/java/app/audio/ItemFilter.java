/*
 * Predicate over list items whose rule is chosen by the kind given at construction. Kinds 0, 5, 7
 * and 8 keep BaseTasks of type QUEUE_APP_CODE and kind 6 keeps FCM_CONNECTION_CHECK_ITEM tasks; 1,
 * 2 and 4 keep inactive Customers, 20 active ones, and 9 and 10 non-anonymous ones; 11 to 19 keep
 * Appointments that are not hidden; 3 keeps any non-null value; every other kind keeps
 * FlaggedItems whose enabled flag is set.
 */
package app.audio;

import app.ads.Appointment;
import app.ads.BaseTask;
import app.ads.Customer;
import app.ads.FlaggedItem;
import app.ads.Keyed;
import app.ads.TaskType;

import app.callbacks.SecondaryPresentation;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Raw Predicate, so the element type is not checked at compile time: each kind casts its argument,
 * and a wrong type throws ClassCastException.
 */
public final class ItemFilter implements Predicate {
    private final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object callback) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                BaseTask task = (BaseTask) callback;
                int requestCode = BelvodorOS.defaultRequestCode;

                return task.type == TaskType.QUEUE_APP_CODE;
            }
            case 1: {
                Customer customer = (Customer) callback;
                int defaultValue = AppointmentDetailsActivity.defaultValue;
                return !customer.active;
            }
            case 2: {
                Customer customer = (Customer) callback;
                int defaultValue = AppointmentDetailsActivity.defaultValue;
                return !customer.active;
            }
            case 3:
                return Objects.nonNull(callback);
            case 4:
                return !((Customer) callback).active;
            case 5: {
                BaseTask task = (BaseTask) callback;
                int requestCode = ArActivity.DEFAULT_FLAG;

                return task.type == TaskType.QUEUE_APP_CODE;
            }
            case 6: {
                BaseTask task = (BaseTask) callback;
                int requestCode = MainActivity.DEFAULT_REQUEST_CODE;

                return task.type == TaskType.FCM_CONNECTION_CHECK_ITEM;
            }
            case 7: {
                BaseTask task = (BaseTask) callback;
                int noValue = PresentationActivity.NO_VALUE;

                return task.type == TaskType.QUEUE_APP_CODE;
            }
            case 8: {
                BaseTask task = (BaseTask) callback;
                int initialState = SecondaryPresentation.INITIAL_STATE;

                return task.type == TaskType.QUEUE_APP_CODE;
            }
            case 9:
                return !((Customer) callback).isAnonymous();
            case 10:
                return !((Customer) callback).isAnonymous();
            case 11:
                return !((Appointment) callback).hidden;
            case 12:
                return !((Appointment) callback).hidden;
            case 13:
                return !((Appointment) callback).hidden;
            case 14:
                return !((Appointment) callback).hidden;
            case 15:
                return !((Appointment) callback).hidden;
            case 16:
                return !((Appointment) callback).hidden;
            case 17:
                return !((Appointment) callback).hidden;
            case 18:
                return !((Appointment) callback).hidden;
            case 19:
                return !((Appointment) callback).hidden;
            case 20:
                return ((Customer) callback).active;
            default:
                // The argument must be both Keyed and FlaggedItem; a Keyed that is not a
                // FlaggedItem throws ClassCastException.
                return ((FlaggedItem) (Keyed) callback).enabled;
        }
    }
}
