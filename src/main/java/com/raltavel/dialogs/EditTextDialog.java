/*
 * A small input dialog that shows a title, an optional message and an editable value with two
 * labelled buttons, and reports which button was tapped together with the edited text. The
 * constructors only store the strings and the responder. onCreate inflates the layout and copies
 * those strings into the views. onClick then hands the result to the responder and closes the
 * dialog.
 */
package com.raltavel.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltavel.around.R;

public class EditTextDialog extends Dialog implements View.OnClickListener {

    /**
     * Called once per button tap, before the dialog dismisses itself. newValue is the EditText
     * content at that moment, which may differ from the value passed to the constructor.
     */
    public static interface EditTextDialogResponder {
        public void didClickBtn(EditTextDialog dialog, View btn, boolean isPosBtn, String newValue);
    }

    private EditTextDialogResponder responder;

    private Button negativeBtn, positiveBtn;
    private TextView titleTextView, msgTextView;
    private EditText editText;

    private String title, message, value, negativeLabel, positiveLabel;

    /**
     * Variant without a message: message stays null, so onCreate hides the message view.
     */
    public EditTextDialog(Context context, String tl, String val, String nLabel, String pLabel, EditTextDialogResponder res) {
        super(context);
        responder = res;
        title = tl;
        message = null;
        value = val;
        negativeLabel = nLabel;
        positiveLabel = pLabel;
    }

    public EditTextDialog(Context context, String tl, String msg, String val, String nLabel, String pLabel, EditTextDialogResponder res) {
        super(context);
        responder = res;
        title = tl;
        message = msg;
        value = val;
        negativeLabel = nLabel;
        positiveLabel = pLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_text);

        negativeBtn = (Button) findViewById(R.id.dialog_edit_negativeBtn);
        positiveBtn = (Button) findViewById(R.id.dialog_edit_positiveBtn);
        titleTextView = (TextView) findViewById(R.id.dialog_edit_titleTextView);
        msgTextView = (TextView) findViewById(R.id.dialog_edit_msgTextView);
        editText = (EditText) findViewById(R.id.dialog_edit_editText);

        negativeBtn.setText(negativeLabel);
        positiveBtn.setText(positiveLabel);
        titleTextView.setText(title);
        editText.setText(value);

        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);

        // GONE rather than INVISIBLE, so a missing message takes no space in the layout.
        if(message == null) {
            msgTextView.setVisibility(View.GONE);
        }
        else {
            msgTextView.setVisibility(View.VISIBLE);
            msgTextView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts as false, so a click from any view other than the positive button is reported as
        // negative.
        boolean posBtn = false;
        switch (v.getId()) {
            case R.id.dialog_edit_negativeBtn:
                posBtn = false;
                break;
            case R.id.dialog_edit_positiveBtn:
                posBtn = true;
                break;
        }

        if(responder != null) {
            responder.didClickBtn(this, v, posBtn, editText.getText().toString());
        }

        // Runs for both buttons even when no responder is set, so one tap always closes the
        // dialog.
        dismiss();
    }
}
