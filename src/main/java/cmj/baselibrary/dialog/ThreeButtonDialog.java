/*
 * Builds a full-width dialog with up to three buttons and an optional message. ThreeButtonBuilder
 * collects labels and listeners through chained setters, and create() builds the dialog from them.
 * Each button with a label is shown and either calls its listener or dismisses the dialog; a
 * button with a null label is hidden. A tap on the background layout also dismisses the dialog.
 */
package cmj.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmj.baselibrary.R;

/**
 *  三按钮弹窗
 */

public class ThreeButtonDialog extends Dialog {
    public ThreeButtonDialog(Context context) {
        super(context);
    }

    public ThreeButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The public fields are only read in create(), so every setter has to run before it; later
     * changes do not affect a dialog that was already created.
     */
    public static class ThreeButtonBuilder {
        public Context context;
        public String negativeText;
        public String positiveText;
        public String neutralText;
        public String message;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public View view;


        public ThreeButtonBuilder(Context context) {
            this.context = context;
        }

        public ThreeButtonBuilder setView(View v) {
            this.view = v;
            return this;
        }

        /**
         * The cast to String only works for plain-text resources; a styled resource returns a
         * Spanned, and the cast throws ClassCastException.
         */
        public ThreeButtonBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public ThreeButtonBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Setting a label with a null listener still shows the button; a click on it then only
         * dismisses the dialog.
         */
        public ThreeButtonBuilder setNegativeButton(int negativeButtonId,
                                               DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonId);
            this.negativeListener = listener;
            return this;
        }

        public ThreeButtonBuilder setNegativeButton(String negativeButtonText,
                                               DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The neutral label and listener are placed on btn_neutral, and clicks on it report
         * BUTTON_NEUTRAL.
         */
        public ThreeButtonBuilder setNeutralButton(int neutralButtonId,
                                                        DialogInterface.OnClickListener listener) {
            this.neutralText = (String) context.getText(neutralButtonId);
            this.neutralListener = listener;
            return this;
        }

        public ThreeButtonBuilder setNeutralButton(String neutralButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.neutralText = neutralButtonText;
            this.neutralListener = listener;
            return this;
        }

        /**
         * Calling a button setter again replaces both the label and the listener set before.
         */
        public ThreeButtonBuilder setPositiveButton(int positiveButtonId,
                                               DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonId);
            this.positiveListener = listener;
            return this;
        }

        public ThreeButtonBuilder setPositiveButton(String positiveButtonText,
                                               DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * Inflates the three-button layout and makes it the dialog content before the buttons are
         * configured. The window is stretched to full width. The background gets a dismiss
         * handler, and then each button gets its label and click action or is hidden.
         */
        public ThreeButtonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The no-background theme, together with the full-width window, lets the layout's own
            // background cover the screen width.
            final ThreeButtonDialog dialog = new ThreeButtonDialog(context, R.style.base_common_dialog_no_bg);
            View view = inflater.inflate(R.layout.base_common_three_btn_dialog, null);
            dialog.setContentView(view);
            // The size is set on the window after setContentView: full width, with the height
            // following the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            ((RelativeLayout) view.findViewById(R.id.rv_background))
                    .setOnClickListener(v -> dismissDialog(dialog,v));

            // set the positive button
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.btn_confirm))
                        .setText(positiveText);
                // With a listener, the click only calls it with BUTTON_POSITIVE; the dialog stays
                // open unless the listener dismisses it.
                if (positiveListener != null) {
                    ((Button) view.findViewById(R.id.btn_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                // A null positive label removes the confirm button from the layout with GONE.
                view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            }

            // set the negative button
            if (negativeText != null) {
                // negativeText is set on btn_cancel, like the other buttons. It also decides
                // visibility, and the label shown comes from it.
                ((Button) view.findViewById(R.id.btn_cancel))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) view.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    negativeListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The default action for the cancel button when no listener
                                    // was given is to dismiss the dialog.
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }

            // set the neutral button
            if (neutralText != null) {
                ((Button) view.findViewById(R.id.btn_neutral))
                        .setText(neutralText);
                if (neutralListener != null) {
                    ((Button) view.findViewById(R.id.btn_neutral))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Unlike the extra buttons in the four-button dialog, this
                                    // button reports its own code, BUTTON_NEUTRAL.
                                    neutralListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_neutral))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // A null neutral label hides btn_neutral, so the dialog can act as a two-button
                // dialog.
                view.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            }
            // Sets the same inflated view again; the handlers configured above are on this view,
            // and the window size set earlier is a window setting.
            dialog.setContentView(view);
            return dialog;
        }


        /**
         * Static so the background handler in create() can close the given dialog; it only calls
         * dismiss.
         */
        public static void dismissDialog(ThreeButtonDialog dialog,View view) {
            dialog.dismiss();
        }
    }


}
