/*
 * Builds non-cancelable AlertDialogs of several kinds and sends every one through showOrQueue. The
 * kinds are plain or two-button messages, a message with tappable web links, an agreement summary,
 * a code notice and a viewport calibration step. showOrQueue puts a new dialog in pendingDialogs
 * while another is on screen or already waiting. currentDialog and pendingDialogs are static state
 * shared with QueuedDialogDismissListener, which each dialog gets as its dismiss listener and
 * which shows the next waiting dialog. The builders do their view work on the main thread; from
 * any other thread they post a runnable with their arguments to the main looper instead.
 */
package app.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvodor.android.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AppCodeTask;
import app.ads.Agreement;
import app.callbacks.DispatchRunnable;
import app.callbacks.UiActionRunnable;
import app.viewport.CalibrationListener;
import app.views.CalibrationViews;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import androidx.viewbinding.ViewBindings;

/**
 * Dialog manager that shows one dialog at a time and queues the rest.
 */
public abstract class OverlayDialogs {

    /**
     * The dialog on screen now, or null when none is. showOrQueue sets it, and dismissForActivity
     * and QueuedDialogDismissListener clear it. Being static, this single slot is shared by every
     * activity that uses these methods.
     */
    public static AlertDialog currentDialog;
    /**
     * Dialogs waiting their turn, taken from the head with poll() by showOrQueue and by the
     * dismiss listener. Here it is used only through add, poll and isEmpty, none of which wait.
     */
    public static final LinkedBlockingQueue<AlertDialog> pendingDialogs = new LinkedBlockingQueue<>();

    /**
     * Closes the current dialog only if the given activity owns it; dialogs of that activity still
     * waiting in pendingDialogs stay queued and are skipped later once their owner is finishing.
     * dismiss() also runs the QueuedDialogDismissListener attached in showOrQueue.
     */
    public static void dismissForActivity(Activity activity) {
        if (currentDialog != null && currentDialog.getOwnerActivity() == activity) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Resolves the three string resources through the activity and delegates to showDialog. A null
     * listener is allowed: the button then only closes the dialog.
     */
    public static void showTwoButtonDialogById(int contentId, int positiveId, DialogInterface.OnClickListener positiveListener, int negativeId, DialogInterface.OnClickListener negativeListener, Activity activity) {
        showDialog(activity.getString(contentId), activity.getString(positiveId), positiveListener, activity.getString(negativeId), negativeListener, activity);
    }

    /**
     * Single-button variant. The negative text is null, so AlertDialog shows no negative button,
     * and the positive one is labelled with the system OK string.
     */
    public static void showOkDialogById(int contentId, DialogInterface.OnClickListener positiveListener, Activity activity) {
        showDialog(activity.getString(contentId), activity.getString(android.R.string.ok), positiveListener, null, null, activity);
    }

    /**
     * 显示一条消息
     * @param text 消息内容
     */
    public static void showMessage(CharSequence text, String positiveButtonText, DialogInterface.OnClickListener
            positiveListener, Activity activity) {
        // Same single-button path as showOkDialogById, but with caller-supplied text and button
        // label.
        showDialog(text, positiveButtonText, positiveListener, null, null, activity);
    }

    /**
     * 两按键的对话框。
     * @param text 对话框的内容。
     * @param positiveButtonText 确认按钮的标题
     * @param positiveListener 点击确认按钮后执行的事件。
     * @param negativeButtonText 否定按钮的标题
     * @param negativeListener 点击否定按钮后执行的事件
     */
    public static void showDialog(CharSequence text, String positiveButtonText,
                                  DialogInterface.OnClickListener positiveListener,
                                  String negativeButtonText, DialogInterface
                                          .OnClickListener negativeListener, Activity activity) {
        // Dialog views must be created on the main thread. From any other thread the same
        // arguments go to the main looper in a MessageDialogTask, and nothing is built here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper())
                    .post(new MessageDialogTask(text, positiveButtonText, positiveListener,
                            negativeButtonText, negativeListener, activity));
        } else {
            // Not cancelable: back presses and outside taps leave it open, so only a button click
            // or dismissForActivity closes it and lets the queue move on.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage(text)
                    .setPositiveButton(positiveButtonText, positiveListener)
                    .setNegativeButton(negativeButtonText, negativeListener)
                    .setCancelable(false)
                    .create();
            // showOrQueue and QueuedDialogDismissListener check the owner before showing, so a
            // dialog without one is never shown.
            alertDialog.setOwnerActivity(activity);
            showOrQueue(alertDialog);
        }
    }

    /**
     * Entry point for every dialog built here. The dismiss listener is attached first, so whenever
     * this dialog closes the next one is polled from pendingDialogs. For example, with A on
     * screen, B and then C passed in are both added to pendingDialogs; closing A makes the
     * listener poll B and pass it back here.
     */
    public static void showOrQueue(AlertDialog dialog) {
        dialog.setOnDismissListener(new QueuedDialogDismissListener());
        // A dialog waits whenever one is showing or any is already queued, so a new dialog is not
        // shown ahead of one that is already waiting.
        if (!pendingDialogs.isEmpty() || currentDialog != null) {
            pendingDialogs.add(dialog);
        } else {
            currentDialog = dialog;
            // The owner was set by the builder before this call; a null or finishing owner cannot
            // host a window, so the dialog is dropped instead of shown.
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                currentDialog.show();
                // Sizes the dialog window to wrap its content in both directions.
                currentDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // The slot is cleared before polling so that the recursive call can take the slot
                // for the next dialog instead of queuing it again; with an empty queue nothing
                // becomes current.
                currentDialog = null;
                AlertDialog alertDialog = pendingDialogs.poll();
                if (alertDialog != null) showOrQueue(alertDialog);
            }
        }
    }

    /**
     * Builds the exception thrown when an inflated layout lacks a required child. The message
     * carries the id's resource name in the package:type/entry form returned by getResourceName.
     */
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Shows a summary of an Agreement, including its drawn signature, through the same queue, with
     * only an OK button. Optional rows are hidden with GONE when their value is null, empty or not
     * positive, so they take no space in the layout: product name, key, price, company and VAT,
     * and the second and third address lines.
     */
    public static void showAgreementReview(Agreement agreement, Activity activity
    ) {
        // Off the main thread, the agreement and activity are handed to the main looper in a
        // UiActionRunnable, and the layout is not touched here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new UiActionRunnable(23, agreement, activity));
        } else {
            // Inflated with a null parent and attachToRoot false; the dialog becomes its parent
            // later through setView.
            View dialogLayout = activity.getLayoutInflater().inflate(R.layout
                .dialog_agreement_review, null, false);

            // Every child below is looked up by id and checked as generated view binding does. A
            // layout lacking any of these ids therefore fails here, with a NullPointerException
            // naming the id, before anything is shown.
            TextView agreementIsCommercialTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.agreementIsCommercialTextView);
            if (agreementIsCommercialTextView == null) {
                throw missingView(dialogLayout, R.id.agreementIsCommercialTextView);
            }
            TextView agreementTitleTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.agreementTitleTextView);
            if (agreementTitleTextView == null) {
                throw missingView(dialogLayout, R.id.agreementTitleTextView);
            }
            TextView companyNameColon = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.companyNameColon);
            if (companyNameColon == null) {
                throw missingView(dialogLayout, R.id.companyNameColon);
            }
            TextView companyNameTitle = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.companyNameTitle);
            if (companyNameTitle == null) {
                throw missingView(dialogLayout, R.id.companyNameTitle);
            }
            TextView customerAddressCityTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerAddressCityTextView);
            if (customerAddressCityTextView == null) {
                throw missingView(dialogLayout, R.id.customerAddressCityTextView);
            }
            TextView customerAddressLine1TextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerAddressLine1TextView);
            if (customerAddressLine1TextView == null) {
                throw missingView(dialogLayout, R.id.customerAddressLine1TextView);
            }
            TextView customerAddressLine2TextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerAddressLine2TextView);
            if (customerAddressLine2TextView == null) {
                throw missingView(dialogLayout, R.id.customerAddressLine2TextView);
            }
            TextView customerAddressLine3TextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerAddressLine3TextView);
            if (customerAddressLine3TextView == null) {
                throw missingView(dialogLayout, R.id.customerAddressLine3TextView);
            }
            TextView customerAddressPostalCodeTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerAddressPostalCodeTextView);
            if (customerAddressPostalCodeTextView == null) {
                throw missingView(dialogLayout, R.id.customerAddressPostalCodeTextView);
            }
            TextView customerCompanyTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerCompanyTextView);
            if (customerCompanyTextView == null) {
                throw missingView(dialogLayout, R.id.customerCompanyTextView);
            }
            TextView customerMailTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerMailTextView);
            if (customerMailTextView == null) {
                throw missingView(dialogLayout, R.id.customerMailTextView);
            }
            TextView customerNameTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.customerNameTextView);
            if (customerNameTextView == null) {
                throw missingView(dialogLayout, R.id.customerNameTextView);
            }
            // The barrier is only checked for presence; no reference to it is kept.
            if ((Barrier) ViewBindings.findChildViewById(dialogLayout, R.id.guideline3) == null) {
                throw missingView(dialogLayout, R.id.guideline3);
            }
            TextView productKeyTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.productKeyTextView);
            if (productKeyTextView == null) {
                throw missingView(dialogLayout, R.id.productKeyTextView);
            }
            TextView productNameTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.productNameTextView);
            if (productNameTextView == null) {
                throw missingView(dialogLayout, R.id.productNameTextView);
            }
            TextView productPriceTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.productPriceTextView);
            if (productPriceTextView == null) {
                throw missingView(dialogLayout, R.id.productPriceTextView);
            }
            FrameLayout signatureLayout = (FrameLayout) ViewBindings.findChildViewById(dialogLayout, R.id.signatureLayout);
            if (signatureLayout == null) {
                throw missingView(dialogLayout, R.id.signatureLayout);
            }
            TextView textView52 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView52);
            if (textView52 == null) {
                throw missingView(dialogLayout, R.id.textView52);
            }
            TextView textView53 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView53);
            if (textView53 == null) {
                throw missingView(dialogLayout, R.id.textView53);
            }
            TextView textView60 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView60);
            if (textView60 == null) {
                throw missingView(dialogLayout, R.id.textView60);
            }
            TextView textView61 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView61);
            if (textView61 == null) {
                throw missingView(dialogLayout, R.id.textView61);
            }
            TextView textView62 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView62);
            if (textView62 == null) {
                throw missingView(dialogLayout, R.id.textView62);
            }
            TextView textView63 = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView63);
            if (textView63 == null) {
                throw missingView(dialogLayout, R.id.textView63);
            }
            // Remaining labels are only required to exist.
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView64) == null) {
                throw missingView(dialogLayout, R.id.textView64);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView65) == null) {
                throw missingView(dialogLayout, R.id.textView65);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView72) == null) {
                throw missingView(dialogLayout, R.id.textView72);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView73) == null) {
                throw missingView(dialogLayout, R.id.textView73);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView76) == null) {
                throw missingView(dialogLayout, R.id.textView76);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView77) == null) {
                throw missingView(dialogLayout, R.id.textView77);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView78) == null) {
                throw missingView(dialogLayout, R.id.textView78);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView79) == null) {
                throw missingView(dialogLayout, R.id.textView79);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView84) == null) {
                throw missingView(dialogLayout, R.id.textView84);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView85) == null) {
                throw missingView(dialogLayout, R.id.textView85);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView86) == null) {
                throw missingView(dialogLayout, R.id.textView86);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView87) == null) {
                throw missingView(dialogLayout, R.id.textView87);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView88) == null) {
                throw missingView(dialogLayout, R.id.textView88);
            }
            if ((TextView) ViewBindings.findChildViewById(dialogLayout, R.id.textView89) == null) {
                throw missingView(dialogLayout, R.id.textView89);
            }
            TextView vatNumberColon = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.vatNumberColon);
            if (vatNumberColon == null) {
                throw missingView(dialogLayout, R.id.vatNumberColon);
            }
            TextView vatNumberTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.vatNumberTextView);
            if (vatNumberTextView == null) {
                throw missingView(dialogLayout, R.id.vatNumberTextView);
            }
            TextView vatNumberTitle = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.vatNumberTitle);
            if (vatNumberTitle == null) {
                throw missingView(dialogLayout, R.id.vatNumberTitle);
            }
            // The inflated root itself is cast, so the layout's root element has to be a
            // ConstraintLayout or a ClassCastException is thrown.
            ConstraintLayout rootLayout = (ConstraintLayout) dialogLayout;

            agreementTitleTextView.setText(agreement.title);

            // A null or empty product name hides the value together with textView60 and
            // textView61. The product key and price below follow the same pattern with their own
            // pair of labels.
            if (agreement.productName != null && agreement.productName.length() > 0) {
                productNameTextView.setText(agreement.productName);
                // setSelected(true) is what starts the scrolling of a TextView set to ellipsize
                // marquee; the same call follows every filled field below.
                productNameTextView.setSelected(true);
            } else {
                textView60.setVisibility(View.GONE);
                textView61.setVisibility(View.GONE);
                productNameTextView.setVisibility(View.GONE);
            }

            if (agreement.productKey != null && agreement.productKey.length() > 0) {
                productKeyTextView.setText(agreement.productKey);
                productKeyTextView.setSelected(true);
            } else {
                textView62.setVisibility(View.GONE);
                textView63.setVisibility(View.GONE);
                productKeyTextView.setVisibility(View.GONE);
            }

            // A null, zero or negative price hides the price row. Otherwise the price is formatted
            // with two decimals in the default locale and a trailing euro sign: 12.5 becomes
            // "12.50 €", or "12,50 €" where the decimal separator is a comma.
            if (agreement.price != null && agreement.price > 0) {
                productPriceTextView.setText(String.format("%.2f €", agreement.price));
                productPriceTextView.setSelected(true);
            } else {
                textView52.setVisibility(View.GONE);
                textView53.setVisibility(View.GONE);
                productPriceTextView.setVisibility(View.GONE);
            }

            // The commercial flag picks the yes or no string resource and also decides whether the
            // company and VAT rows stay visible.
            agreementIsCommercialTextView.setText(agreement.commercial ? R.string.yes : R.string
                .no);
            if (agreement.commercial) {
                customerCompanyTextView.setText(agreement.companyName);
                customerCompanyTextView.setSelected(true);
                vatNumberTextView.setText(agreement.vatNumber);
                vatNumberTextView.setSelected(true);
            } else {
                // Non-commercial agreements hide all six company and VAT views: both titles, both
                // colons and both values.
                companyNameTitle.setVisibility(View.GONE);
                companyNameColon.setVisibility(View.GONE);
                customerCompanyTextView.setVisibility(View.GONE);
                vatNumberTitle.setVisibility(View.GONE);
                vatNumberColon.setVisibility(View.GONE);
                vatNumberTextView.setVisibility(View.GONE);
            }

            // First and last name are joined with one space; String.format prints a null part as
            // "null".
            customerNameTextView.setText(String.format("%s %s", agreement.firstName, agreement
                .lastName));
            customerNameTextView.setSelected(true);

            customerMailTextView.setText(agreement.mail);
            customerMailTextView.setSelected(true);

            // The first address line, postal code and city are always filled; only the second and
            // third address lines are hidden when null or empty.
            customerAddressLine1TextView.setText(agreement.addressLine1);
            customerAddressLine1TextView.setSelected(true);
            if (agreement.addressLine2 != null && agreement.addressLine2.length() > 0) {
                customerAddressLine2TextView.setText(agreement.addressLine2);
                customerAddressLine2TextView.setSelected(true);
            } else {
                customerAddressLine2TextView.setVisibility(View.GONE);
            }
            if (agreement.addressLine3 != null && agreement.addressLine3.length() > 0) {
                customerAddressLine3TextView.setText(agreement.addressLine3);
                customerAddressLine3TextView.setSelected(true);
            } else {
                customerAddressLine3TextView.setVisibility(View.GONE);
            }
            customerAddressPostalCodeTextView.setText(agreement.postalCode);
            customerAddressPostalCodeTextView.setSelected(true);
            customerAddressCityTextView.setText(agreement.city);
            customerAddressCityTextView.setSelected(true);

            String signatureSvg = agreement.signatureSvg;
            // An empty signature string skips the SVG view, leaving signatureLayout empty.
            if (signatureSvg.length() > 0)
            {
                SVGImageView svgView = new SVGImageView(activity);
                // Draw the signature in white instead of black
                String temp = signatureSvg.replace("stroke=\"black\"", "stroke=\"white" +
                                "\"");
                // The recoloured SVG text is encoded with the platform default charset and parsed
                // from that in-memory stream.
                InputStream inputStream = new ByteArrayInputStream(temp.getBytes());
                try {
                    // The view is added only after a successful parse. On SVGParseException the
                    // failure is logged, the signature area stays empty and the dialog is still
                    // shown.
                    svgView.setSVG(SVG.getFromInputStream(inputStream));
                    // The FrameLayout parent converts these LinearLayout params into its own kind,
                    // keeping the MATCH_PARENT size in both directions.
                    signatureLayout.addView(svgView,
                                                    new LinearLayout.LayoutParams(ViewGroup
.LayoutParams.MATCH_PARENT,
                                                                                  ViewGroup
.LayoutParams.MATCH_PARENT));
                } catch (SVGParseException e) {
                    Log.e("OverlayDialog", "Parsing SVG signature failed");
                    e.printStackTrace();
                }
            }

            // The OK button has no listener; AlertDialog still dismisses on the click, and that
            // fires the queue's dismiss listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setView(rootLayout)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.setOwnerActivity(activity);
            showOrQueue(alertDialog);
        }
    }

    /**
     * Shows a code, a web page and the time until which the code is valid, formatted by
     * AppCodeTask.formatTime from the task's deadline. Unlike the agreement and calibration
     * dialogs, it looks children up with findViewById without checks, so a missing id ends in a
     * NullPointerException at setText.
     */
    public static void showCodeDialog(AppCodeTask taskCode, String webPage, Activity activity) {


        // Off the main thread, the arguments go to the main looper in a DispatchRunnable, and the
        // method returns before any view work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(taskCode, webPage,
                activity, 6));
            return;
        }

        // Inflated without a parent. The code is turned into text by string concatenation, so it
        // appears in its String.valueOf form.
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout
            .dialog_overlay_code, null);

        ((TextView) dialogLayout.findViewById(R.id.codeTextView)).setText("" + taskCode.appCode);
        ((TextView) dialogLayout.findViewById(R.id.webPageTextView)).setText(webPage);
        ((TextView) dialogLayout.findViewById(R.id.codeValidTextView)).setText(activity.getString(R.string
            .msg_quick_appointment_code_valid, AppCodeTask.formatTime(taskCode
            .deadline)));
        // A positive OK button without a listener; its click closes the dialog and the queue moves
        // on.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(dialogLayout)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOwnerActivity(activity);
        showOrQueue(alertDialog);
        // The tag is set only when getButton returns a button at this point, which it does not
        // while the dialog waits in pendingDialogs.
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setTag("codeDialog");
        }
    }

    /**
     * Builds a calibration dialog with four arrow buttons and a Continue button, all reporting to
     * the given CalibrationListener. One AtomicInteger counter is shared by the four directional
     * listeners and the Continue step listener, so all of them read and change the same value.
     * Continue gets its own click handler once the dialog is shown, and the step listener is given
     * the dialog itself.
     */
    public static void showViewportCalibration(CalibrationListener listener, Activity activity
    ) {
    // Off the main thread, the listener and activity go to the main looper in a UiActionRunnable;
    // nothing else happens here.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        new Handler(Looper.getMainLooper()).post(new UiActionRunnable(22, listener, activity));
    } else {
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout
            .dialog_viewport_calibration, null, false);
        // The arrow grid, each arrow, both text views and the container are all required; a
        // missing one throws before any listener is attached.
        GridLayout arrowControl = (GridLayout) ViewBindings.findChildViewById(dialogLayout, R.id.arrowControl);
        if (arrowControl == null) {
            throw missingView(dialogLayout, R.id.arrowControl);
        }
        FrameLayout arrowDown = (FrameLayout) ViewBindings.findChildViewById(dialogLayout, R.id.arrowDown);
        if (arrowDown == null) {
            throw missingView(dialogLayout, R.id.arrowDown);
        }
        FrameLayout arrowLeft = (FrameLayout) ViewBindings.findChildViewById(dialogLayout, R.id.arrowLeft);
        if (arrowLeft == null) {
            throw missingView(dialogLayout, R.id.arrowLeft);
        }
        FrameLayout arrowRight = (FrameLayout) ViewBindings.findChildViewById(dialogLayout, R.id.arrowRight);
        if (arrowRight == null) {
            throw missingView(dialogLayout, R.id.arrowRight);
        }
        FrameLayout arrowUp = (FrameLayout) ViewBindings.findChildViewById(dialogLayout, R.id.arrowUp);
        if (arrowUp == null) {
            throw missingView(dialogLayout, R.id.arrowUp);
        }
        TextView assistantTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.assistantTextView);
        if (assistantTextView == null) {
            throw missingView(dialogLayout, R.id.assistantTextView);
        }
        ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(dialogLayout, R.id.containerLayout);
        if (containerLayout == null) {
            throw missingView(dialogLayout, R.id.containerLayout);
        }
        TextView titleTextView = (TextView) ViewBindings.findChildViewById(dialogLayout, R.id.titleTextView);
        if (titleTextView == null) {
            throw missingView(dialogLayout, R.id.titleTextView);
        }
        // The root must be a ConstraintLayout. CalibrationViews gathers it with every child looked
        // up above, so they reach the step listener as one object.
        ConstraintLayout rootLayout = (ConstraintLayout) dialogLayout;
        CalibrationViews views = new CalibrationViews(rootLayout, arrowControl, arrowDown, arrowLeft,
            arrowRight, arrowUp, assistantTextView, containerLayout, titleTextView);
        // Starts at 0 and is handed to every directional listener and to the Continue listener
        // created in onShow.
        AtomicInteger counter = new AtomicInteger(0);
        // left button
        AtomicBoolean leftRepeat = new AtomicBoolean(false);
        // Each arrow passes its own code to its click, long-click and touch listeners: left 1, up
        // 2, right 3, down 0. The long-click handler also gets that arrow's click listener, and
        // the arrow's AtomicBoolean is shared only between its long-click and touch listeners.
        DirectionalClickListener leftListener = new DirectionalClickListener(counter, listener, 1);
        arrowLeft.setOnClickListener(leftListener);
        arrowLeft.setOnLongClickListener(new LongClickHandler(leftListener, leftRepeat, 1));
        arrowLeft.setOnTouchListener(new TouchDismissListener(leftRepeat, 1));
        // up button
        AtomicBoolean upRepeat = new AtomicBoolean(false);
        DirectionalClickListener upListener = new DirectionalClickListener(counter, listener, 2);
        arrowUp.setOnClickListener(upListener);
        arrowUp.setOnLongClickListener(new LongClickHandler(upListener, upRepeat, 2));
        arrowUp.setOnTouchListener(new TouchDismissListener(upRepeat, 2));
        // right button
        AtomicBoolean rightRepeat = new AtomicBoolean(false);
        DirectionalClickListener rightListener = new DirectionalClickListener(counter, listener, 3);
        arrowRight.setOnClickListener(rightListener);
        arrowRight.setOnLongClickListener(new LongClickHandler(rightListener, rightRepeat, 3));
        arrowRight.setOnTouchListener(new TouchDismissListener(rightRepeat, 3));
        // down button
        AtomicBoolean downRepeat = new AtomicBoolean(false);
        DirectionalClickListener downListener = new DirectionalClickListener(counter, listener, 0);
        arrowDown.setOnClickListener(downListener);
        arrowDown.setOnLongClickListener(new LongClickHandler(downListener, downRepeat, 0));
        arrowDown.setOnTouchListener(new TouchDismissListener(downRepeat, 0));


        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(rootLayout)
                .setPositiveButton(R.string.continuee, null)
                .setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOwnerActivity(activity);
        // Setting a View click listener on the button replaces AlertDialog's default handling, so
        // Continue does not dismiss the dialog by itself. getButton is null while the dialog waits
        // in the queue, so this is set once the dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Looked up from the captured dialog, which is the same object as dialogInterface.
                Button continueButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (continueButton != null) {
                    continueButton.setTag("viewportCalibration");
                    // Receives the shared counter, the assistant text view, the gathered views,
                    // the calibration listener, the button and the dialog.
                    View.OnClickListener continueListener = new CalibrationStepListener(counter,
                        assistantTextView, views, listener, continueButton, alertDialog);
                    continueButton.setOnClickListener(continueListener);
                }
            }
        });
        // Queued like any other dialog. The onShow setup runs whenever the dialog is actually
        // shown, either now or after the earlier dialogs close.
        showOrQueue(alertDialog);
    }

    }

    /**
     * Works like showDialog, except that web addresses in the text become tappable links. From a
     * background thread it posts a MessageDialogTask with the same arguments and builds nothing
     * here.
     */
    public static void showLinkDialog(
            String text,
            String positiveButtonText,
            DialogInterface.OnClickListener positiveListener,
            String negativeButtonText,
            DialogInterface.OnClickListener negativeListener, Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new MessageDialogTask(text, positiveButtonText, positiveListener, negativeButtonText, negativeListener, activity));
        } else {
            // Linkify.WEB_URLS wraps each web address found in the text in a URLSpan; text without
            // any address gets no spans and shows as plain text.
            SpannableString spannableText = new SpannableString(text);
            Linkify.addLinks(spannableText, Linkify.WEB_URLS);

            // The SpannableString, not the original String, is set as the message so that the link
            // spans reach the TextView.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage(spannableText)
                    .setPositiveButton(positiveButtonText, positiveListener)
                    .setNegativeButton(negativeButtonText, negativeListener)
                    .setCancelable(false)
                    .create();
            alertDialog.setOwnerActivity(activity);
            // The message view exists only after show() and is null while the dialog is queued,
            // so it is looked up once the dialog is shown.
            // Without LinkMovementMethod the link spans are drawn but do not react to taps.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            });
            showOrQueue(alertDialog);
        }
    }
}
