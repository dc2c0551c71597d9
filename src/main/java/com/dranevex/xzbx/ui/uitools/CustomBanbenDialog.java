/*
 * Builds a themed message dialog from a fixed layout, with an optional icon, a title, an
 * HTML-formatted scrollable message and up to two buttons. The Builder collects labels, listeners
 * and flags. create() inflates the layout and hides every icon or button that was not configured.
 * It wires each button to its listener, passing the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * and returns the dialog without showing it. Button taps do not dismiss the dialog, so closing it
 * is left to the listeners.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class CustomBanbenDialog extends Dialog {

    public CustomBanbenDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor with the banben_dialog theme.
     */
    public CustomBanbenDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private String title;
        private String message;
        private String positiveLabel;
        private String negativeLabel;
        /**
         * 0 means no icon, and create() hides the icon view in that case.
         */
        private int iconRes;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private Context context;
        /**
         * Defaults to true, so back closes the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable=true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource must be plain text, because getText returns a CharSequence and it is
            // cast to String here.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * These two setters return void, unlike the others, so they cannot be chained.
         */
        public void setIconResource(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonLabel, OnClickListener listener) {
            this.positiveLabel = (String) context.getText(positiveButtonLabel);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonLabel, OnClickListener listener) {
            this.positiveLabel = positiveButtonLabel;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeLabel = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeLabel = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }



        /**
         * Create the custom dialog
         */
        public CustomBanbenDialog create() {
            // Each call builds a new dialog and overwrites the builder's view fields, so those
            // fields always refer to the most recently created dialog.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomBanbenDialog dialog = new CustomBanbenDialog(context,R.style.banben_dialog);
            View layout = inflater.inflate(R.layout.dialog_banben, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the positive button
            // text
            positiveButton = (TextView) layout
                    .findViewById(R.id.positiveButton);
            // set the negative button
            // text
            negativeButton = (TextView) layout
                    .findViewById(R.id.negativeButton);

            iconView = (ImageView)layout.findViewById(R.id.banben_titleIv);
            titleView = (TextView)layout.findViewById(R.id.banben_titleTv);
            messageView = (TextView)layout.findViewById(R.id.banben_tishi);

            // iconRes 0 hides the icon, and any other value is used as an image resource.
            if (iconRes == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconRes);
            }

            // set the confirm button
            if (positiveLabel != null) {
                positiveButton.setText(positiveLabel);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE, in the
                            // DialogInterface.OnClickListener form, and must dismiss the dialog
                            // itself if it should close.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility
                // to GONE
                positiveButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeLabel != null) {
                negativeButton.setText(negativeLabel);
                if (negativeListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility
                // to GONE
                negativeButton.setVisibility(View.GONE);
            }
            // set the title and the content message
            titleView.setText(title);
            // The message is parsed as HTML, so markup tags render as styling. Scrolling movement
            // lets long text scroll inside the message view.
            messageView.setText(Html.fromHtml(message));
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // With false, neither the back key nor an outside touch closes the dialog.
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Set by create() from the most recently inflated layout.
         */
        private ImageView iconView;
        private TextView titleView;
        private TextView messageView;
        private TextView positiveButton;
        private TextView negativeButton;
    }

}
