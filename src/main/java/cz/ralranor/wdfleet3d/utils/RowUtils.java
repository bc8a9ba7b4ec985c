/*
 * Shows or hides a detail row based on its value: a value that TextsUtils.isEmpty rejects, or one
 * of "", "0", "0.0" or "00:00:00", hides the row (GONE); any other value makes the row visible and
 * writes the value, plus any postfix, into the text view. The shorter overloads pass null for the
 * postfix and both callbacks.
 */
package cz.ralranor.wdfleet3d.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class RowUtils {

    public static void populateDetailRow(String value, ViewGroup row, TextView textView, String postfix) {
        populateDetailRow(value, row, textView, postfix, null, null);
    }

    public static void populateDetailRow(String value, ViewGroup row, TextView textView) {
        populateDetailRow(value, row, textView, null, null, null);
    }

    /**
     * For example, "12" with postfix " km" shows "12 km". "0.00" is not one of the listed zero
     * forms, so that row stays visible.
     */
    public static void populateDetailRow(String value, ViewGroup row, TextView textView, String postfix, Action emptyAction, Action notEmptyAction) {
        if (TextsUtils.isEmpty(value) || "".equals(value) || "0".equals(value) || "0.0".equals(value) || "00:00:00".equals(value)) {
            row.setVisibility(View.GONE);
            if (emptyAction != null) {
                emptyAction.make(row, textView);
            }
        } else {
            row.setVisibility(View.VISIBLE);
            if (postfix != null) {
                textView.setText(String.format("%s%s", value, postfix));
            } else {
                textView.setText(value);
            }
            if (notEmptyAction != null) {
                notEmptyAction.make(row, textView);
            }
        }
    }

    /**
     * Callback run after the row's visibility has been set, on the empty or the non-empty branch.
     */
    public interface Action {
        void make(ViewGroup row, TextView textView);
    }
}
