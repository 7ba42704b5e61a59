/*
 * Builds a dialog with up to four buttons and an optional message. FourButtonBuilder collects
 * labels and DialogInterface listeners through chained setters, and create() turns them into a
 * dialog. In create(), each button whose label was set is shown. A button with a listener calls
 * it; a button without one just dismisses the dialog. A button whose label is null is hidden. The
 * builder's values are only read inside create(), so all setters must be called before it.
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

/**
 *  四按钮弹窗
 */

public class FourButtonDialog extends Dialog {
    public FourButtonDialog(Context context) {
        super(context);
    }

    public FourButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fields are public and are only read by create(); each call to create() builds a new dialog
     * from whatever values are set at that moment.
     */
    public static class FourButtonBuilder {
        public Context context;
        public String positiveText, negativeText, thirdText, fourthText;
        public String message;
        public DialogInterface.OnClickListener positiveListener, negativeListener, thirdListener, fourthListener;
        public View view;

        public FourButtonBuilder(Context context) {
            this.context = context;
        }

        public FourButtonBuilder setView(View v) {
            this.view = v;
            return this;
        }

        public FourButtonBuilder setMessage(int message) {
            // context.getText returns a CharSequence, and the cast only succeeds for plain-text
            // resources; a resource with styling comes back as a Spanned and the cast throws
            // ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        public FourButtonBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each button setter stores a label and a listener as a pair; passing a null listener
         * still shows the button, which then simply dismisses the dialog.
         */
        public FourButtonBuilder setNegativeButton(int negativeButtonId,
                                               DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonId);
            this.negativeListener = listener;
            return this;
        }

        public FourButtonBuilder setNegativeButton(String negativeButtonText,
                                               DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }


        public FourButtonBuilder setThirdButton(int thirdButtonId,
                                                        DialogInterface.OnClickListener listener) {
            this.thirdText = (String) context.getText(thirdButtonId);
            this.thirdListener = listener;
            return this;
        }

        /**
         * Fills btn_3 in create(); calling this or any setter a second time overwrites the earlier
         * label and listener.
         */
        public FourButtonBuilder setThirdButton(String ThirdButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.thirdText = ThirdButtonText;
            this.thirdListener = listener;
            return this;
        }

        public FourButtonBuilder setFourthButton(int fourthButtonId,
                                                        DialogInterface.OnClickListener listener) {
            this.fourthText = (String) context.getText(fourthButtonId);
            this.fourthListener = listener;
            return this;
        }

        public FourButtonBuilder setFourthButton(String fourthButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.fourthText = fourthButtonText;
            this.fourthListener = listener;
            return this;
        }

        /**
         * The unqualified OnClickListener resolves to DialogInterface.OnClickListener, inherited
         * through Dialog, so it is the same type the other setters take.
         */
        public FourButtonBuilder setPositiveButton(int positiveButtonId,
                                               OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonId);
            this.positiveListener = listener;
            return this;
        }

        public FourButtonBuilder setPositiveButton(String positiveButtonText,
                                               OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * Inflates the four-button layout, then configures each button in the same way. A non-null
         * label is shown, even an empty one. A listener receives the dialog and a which code. If
         * the label is null, the button is set to GONE so it takes no space.
         */
        public FourButtonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The theme comes from base_common_dialog; the content is added with WRAP_CONTENT for
            // both sizes.
            final FourButtonDialog dialog = new FourButtonDialog(context, R.style.base_common_dialog);
            View view = inflater.inflate(R.layout.base_common_four_btn_dialog, null);
            // Buttons are then looked up on the inflated view itself rather than through the
            // dialog, so this lookup does not depend on when the view becomes the content.
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.btn_confirm))
                        .setText(positiveText);
                if (positiveListener != null) {
                    ((Button) view.findViewById(R.id.btn_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog is not dismissed after the listener runs; the
                                    // listener must call dismiss on the passed dialog if it should
                                    // close.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The default action when no listener was given: the click
                                    // only dismisses the dialog.
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // With no confirm label, the confirm button is removed from the layout.
                view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((Button) view.findViewById(R.id.btn_cancel))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) view.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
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
                view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }

            if (thirdText != null) {
                ((Button) view.findViewById(R.id.btn_3))
                        .setText(thirdText);
                if (thirdListener != null) {
                    ((Button) view.findViewById(R.id.btn_3))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The third button reports BUTTON_NEGATIVE, the same code as
                                    // the cancel button, so a shared listener cannot tell them
                                    // apart by the which argument.
                                    thirdListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_3))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                view.findViewById(R.id.btn_3).setVisibility(View.GONE);
            }

            if (fourthText != null) {
                ((Button) view.findViewById(R.id.btn_4))
                        .setText(fourthText);
                if (fourthListener != null) {
                    ((Button) view.findViewById(R.id.btn_4))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The fourth button also reports BUTTON_NEGATIVE; separate
                                    // listeners are needed to tell the cancel, third and fourth
                                    // buttons apart.
                                    fourthListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((Button) view.findViewById(R.id.btn_4))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                view.findViewById(R.id.btn_4).setVisibility(View.GONE);
            }

            // A null message leaves whatever text the layout defines in R.id.message.
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            }
            // Sets the already-attached inflated view as the content again; the labels and click
            // handlers configured above are on this same view, so they carry over.
            dialog.setContentView(view);
            return dialog;
        }
    }


}
