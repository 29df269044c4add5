/*
 * Shows a custom toast centred on screen with a message. Before showing it, any toasts it showed
 * earlier are cancelled. A static list of weak references is shared between showText, which adds
 * to it, and cancelAll, which cancels and empties it. showForDuration uses one Timer to show the
 * toast at once and cancel it 2500 ms later.
 */
package app.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fynor.m.fynor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ToastHelper {
    /**
     * Weak references let toasts that have been garbage-collected vanish from the list; entries
     * are removed only by cancelAll.
     */
    private static List<WeakReference<Toast>> activeToasts = new ArrayList<>();

    public static void cancelAll() {
        if (!activeToasts.isEmpty()) {
            for (WeakReference<Toast> toastRef : activeToasts) {
                Toast toast = toastRef.get();
                if (toast != null) {
                    toast.cancel();
                }
            }
            // Clearing after the loop drops every entry, including references whose toasts were
            // already collected.
            activeToasts.clear();
        }
    }

    // Shows the toast right away and cancels it and its timer after the given delay in milliseconds.
    public static void showForDuration(Toast toast, int duration) {
        final Timer toastCountDown = new Timer();
        toastCountDown.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0L);

        toastCountDown.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                // Cancelling the timer after its last task lets its background thread end.
                toastCountDown.cancel();
            }
        }, duration);
    }

    public static void showText(Context context, String message) {
        // Earlier toasts are cancelled first, so only the new one stays on screen and in the list.
        cancelAll();

        View layout = LayoutInflater.from(context).inflate(R.layout.toast_text_layout, null);

        TextView tv_message = layout.findViewById(R.id.tv_message);
        tv_message.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The timer in showForDuration cancels the toast after 2500 ms, whatever this duration
        // allows.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        activeToasts.add(new WeakReference<>(toast));
        showForDuration(toast, 2500);
    }
}
