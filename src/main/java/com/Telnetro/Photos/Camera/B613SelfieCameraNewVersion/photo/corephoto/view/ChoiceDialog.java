/*
 * A two-button alert dialog that reports the user's choice through a Message supplied by the
 * caller: either button puts its id in arg1, sends the Message to its target Handler and closes
 * the dialog.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

public class ChoiceDialog extends AlertDialog implements DialogInterface.OnClickListener{

	private Message message;
	
	public ChoiceDialog(Context context, int titleId, int messageId, int negativeId, int positiveId, Message message) {
		super(context);
		
		this.setTitle(titleId);
		this.setMessage(context.getString(messageId));
		this.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(negativeId), this);
		this.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(positiveId), this);
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is AlertDialog.BUTTON_NEGATIVE or BUTTON_POSITIVE, so the receiving Handler tells
		// the buttons apart by arg1.
		message.arg1 = which;
		// The Message must have a target Handler set by the caller, or sendToTarget has nowhere to
		// deliver it.
		message.sendToTarget();
		dismiss();
	}
	
}
