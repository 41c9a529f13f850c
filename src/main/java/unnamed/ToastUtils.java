/*
 * Shows app-wide toasts through the application context. Every text, formatted and resource
 * variant goes into showToast, which cancels the previous toast, builds a new one from a held
 * content view or from the text, applies colour and background overrides, and positions it. The
 * post variants queue the same call on the main looper so they can be called from other threads.
 * The toast field is shared state: only toasts made by showToast are tracked there and cancelled
 * by cancelToast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.garrilix.common.R;
import com.garrilix.common.app.AppConfig;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    // Marks a colour that has not been customised
    private static final int TOAST_COLOR = 0x12000000;

    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    /**
     * 64 dp converted to pixels and rounded: at density 2.75 this is 176 + 0.5, cast to 176. It is
     * computed when the class loads, so AppConfig.application must already be set.
     */
    private static int yOffset = (int) (64 * AppConfig.application.getApplicationContext().getResources().getDisplayMetrics().density + 0.5);
    /**
     * Held weakly so the view can be collected; once it is, showToast falls back to a text toast.
     */
    private static WeakReference<View> contentViewRef;
    private static Toast toast;
    private static int backgroundColor = TOAST_COLOR;
    /**
     * -1 means no background resource; when one is set it takes priority over backgroundColor.
     */
    private static int backgroundRes = -1;
    private static int textColor = TOAST_COLOR;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postShortToast(final CharSequence message) {
        if (mainHandler == null) {
            return;
        }
        // The message is captured now and shown later on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showShortToast(message);
            }
        });
    }

    public static void show(CharSequence message) {
        showShortToast(message);
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void postLongToast(final CharSequence message) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLongToast(message);
            }
        });
    }

    public static void showLongToast(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showShortFormatted(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }


    public static void postShortFormatted(final String format, final Object... args) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortFormatted(format, args);
            }
        });
    }


    public static void postLongFormatted(final String format, final Object... args) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongFormatted(format, args);
            }
        });
    }



    public static void showShortResource(@StringRes int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    private static void showResource(@StringRes int resId, int duration) {
        Context context = AppConfig.application.getApplicationContext();
        CharSequence charSequence = context.getResources().getText(resId);
        // toString drops any styling spans from the resource text.
        showToast(charSequence.toString(), duration);
    }

    public static void showLongFormatted(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_LONG, args);
    }


    private static void showFormatted(String format, int duration, Object... args) {
        // Formatting uses the default locale; a format that does not match its arguments throws
        // here, before any toast is built.
        showToast(String.format(format, args), duration);
    }



    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void showToast(CharSequence message, int duration) {
        // Cancelling first makes a new message replace the visible one instead of queueing behind
        // it.
        cancelToast();
        boolean isCustomToast = false;
        if (contentViewRef != null) {
            View contentView = contentViewRef.get();
            if (contentView != null) {
                toast = new Toast(AppConfig.application.getApplicationContext());
                toast.setView(contentView);
                toast.setDuration(duration);
                isCustomToast = true;
            }
        }
        if (!isCustomToast) {
            // Text colour is applied only to text toasts, as a span over the whole message.
            if (textColor != TOAST_COLOR) {
                SpannableString spannedMessage = new SpannableString(message);
                spannedMessage.setSpan(new ForegroundColorSpan(textColor), 0, spannedMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                toast = Toast.makeText(AppConfig.application.getApplicationContext(), spannedMessage, duration);
            } else {
                toast = Toast.makeText(AppConfig.application.getApplicationContext(), message, duration);
            }
        }
        View toastView = toast.getView();
        if (backgroundRes != -1) {
            toastView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != TOAST_COLOR) {
            toastView.setBackgroundColor(backgroundColor);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showViewToast(Activity activity, View view) {
        // Uses the activity context and is not stored in the toast field, so cancelToast cannot
        // dismiss it.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showCustomToast(Activity activity, String message) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_toast_custom, null);
        TextView messageView = view.findViewById(R.id.textView);
        messageView.setText(message);
        showViewToast(activity, view);
    }

}
