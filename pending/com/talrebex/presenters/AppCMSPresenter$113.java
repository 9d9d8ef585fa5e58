/*
 * Styles a dialog once it is shown and checks the email typed into it. On show, the buttons and
 * title get the brand CTA color, and the message gets the app text color and the regular font, as
 * does the title. The positive button's click handling is then replaced. A non-empty, valid email
 * closes the keyboard, is stored in app preferences, is passed to updateUserEmail, dismisses the
 * dialog and runs the optional follow-up action; any other input shows a toast and leaves the
 * dialog open.
 */
package com.talrebex.presenters;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.DialogTitle;
import androidx.core.content.res.ResourcesCompat;

import com.talrebex.R;

import rx.functions.Action0;

class AppCMSPresenter$113 implements DialogInterface.OnShowListener {

    public final AppCMSPresenter presenter;
    public final AlertDialog dialog;
    public final EditText editText;
    public final Action0 action;

    public AppCMSPresenter$113(AppCMSPresenter presenter, AlertDialog dialog, EditText editText, Action0 action) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.editText = editText;
        this.action = action;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(presenter.getBrandPrimaryCtaColor());
        // Positive and neutral buttons are null-checked because getButton returns null for a
        // button the dialog was built without.
        if(dialog.getButton(AlertDialog.BUTTON_POSITIVE)!=null)
        {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(presenter.getBrandPrimaryCtaColor());
        }
        if(dialog.getButton(AlertDialog.BUTTON_NEUTRAL)!=null)
        {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(presenter.getBrandPrimaryCtaColor());
        }
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(Color.parseColor(presenter.getAppTextColor()));

        ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(ResourcesCompat.getFont(AppCMSPresenter.accessCurrentActivity(presenter), R.font.font_regular));
        ((DialogTitle) dialog.findViewById(R.id.alertTitle)).setTypeface(ResourcesCompat.getFont(AppCMSPresenter.accessCurrentActivity(presenter), R.font.font_regular));
        ((DialogTitle) dialog.findViewById(R.id.alertTitle)).setTextColor(presenter.getBrandPrimaryCtaColor());
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting the listener directly on the button, instead of through the builder, stops the
        // dialog from dismissing itself on click, so an invalid entry can be corrected in place.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(editText.getText().toString()) && presenter.isValidEmail(editText.getText().toString()))  {
                    presenter.closeSoftKeyboard();
                    // The email goes into preferences before updateUserEmail is called, so the
                    // stored value is set first.
                    AppCMSPresenter.accessAppPreference(presenter).setLoggedInUserEmail(editText.getText().toString());
                    presenter.updateUserEmail(editText.getText().toString());
                    dialog.dismiss();
                    // The action is optional; with null the flow simply ends after dismissal.
                    if (action != null) {
                        action.call();
                    }
                } else {
                    presenter.showToast("Enter correct email", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
