/*
 * Cancel handler for the remittance result dialog; it keeps the task that built the dialog, and
 * the dialog closes itself on click.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.DialogInterface;

import com.evnetra.htjy.android.activity.trade.htny.BankOperateTransfer.RemittanceTask;

class RemittanceResultCancelListener implements DialogInterface.OnClickListener
{
    final RemittanceTask task;

    RemittanceResultCancelListener(RemittanceTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
