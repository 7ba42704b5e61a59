/*
 * Builds a dialog with a confirm button, a cancel button and an optional message. TwoButtonBuilder
 * collects labels and listeners through chained setters, and create() inflates the two-button
 * layout. Each button with a label is shown and either calls its listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, or just dismisses the dialog. A button with a null label is hidden.
 */
package cmj.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cmj.baselibrary.R;

public class TwoButtonDialog extends Dialog {
    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Values are only read when create() runs, and every create() call returns a new dialog built
     * from the current fields.
     */
    public static class TwoButtonBuilder {
        public Context context;
        public String negativeText;
        public String positiveText;
        public String message;
        /**
         * Inside a Dialog subclass the unqualified OnClickListener resolves to
         * DialogInterface.OnClickListener, so the listeners receive the dialog and a which code.
         */
        public OnClickListener negativeListener;
        public OnClickListener positiveListener;
        public OnClickListener neutralListener;
        public View view;


        public TwoButtonBuilder(Context context) {
            this.context = context;
        }

        public TwoButtonBuilder setView(View v) {
            this.view = v;
            return this;
        }

        /**
         * context.getText returns a CharSequence, so the cast only succeeds for plain-text
         * resources; a styled resource makes it throw ClassCastException.
         */
        public TwoButtonBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public TwoButtonBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The negative label and listener are placed on btn_cancel; a null listener leaves a
         * button that only dismisses the dialog.
         */
        public TwoButtonBuilder setNegativeButton(int negativeButtonId,
                                                  OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonId);
            this.negativeListener = listener;
            return this;
        }

        public TwoButtonBuilder setNegativeButton(String negativeButtonText,
                                                  OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The positive label and listener are placed on btn_confirm; setting them again replaces
         * the earlier pair.
         */
        public TwoButtonBuilder setPositiveButton(int positiveButtonId,
                                                  OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonId);
            this.positiveListener = listener;
            return this;
        }

        public TwoButtonBuilder setPositiveButton(String positiveButtonText,
                                                  OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * Inflates the layout with the common theme and WRAP_CONTENT sizing, then configures the
         * confirm and cancel buttons in turn before setting the message.
         */
        public TwoButtonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TwoButtonDialog dialog = new TwoButtonDialog(context, R.style.base_common_dialog);
            View view = inflater.inflate(R.layout.base_common_two_btn_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.btn_confirm))
                        .setText(positiveText);
                // Any non-null label, even an empty one, keeps the button visible; only a null
                // label hides it.
                if (positiveListener != null) {
                    ((Button) view.findViewById(R.id.btn_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the dialog and BUTTON_POSITIVE, but the
                                    // dialog is not dismissed afterwards unless the listener calls
                                    // dismiss.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // With no confirm label, the button is removed from the layout, leaving the cancel
                // button alone.
                view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) view.findViewById(R.id.btn_cancel))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) view.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The cancel listener receives BUTTON_NEGATIVE, so one
                                    // listener can serve both buttons by checking which.
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // A null cancel label hides btn_cancel the same way.
                view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            }
            // Sets the already-attached inflated view as the content again; the labels, handlers
            // and message set above are on this same view.
            dialog.setContentView(view);
            return dialog;
        }
    }

}
