package com.evnetra.htjy.android.activity.trade.htny;

import android.content.DialogInterface;

import com.evnetra.htjy.android.activity.trade.htny.BankOperateTransfer.BankOperateTransfer$5;

class BankOperateTransfer$5$2 implements DialogInterface.OnClickListener
{
    /**
     * Kept only for reference; onClick does not use it.
     */
    final BankOperateTransfer$5 task;

    BankOperateTransfer$5$2(BankOperateTransfer$5 task)
    {
        this.task = task;
    }

    /**
     * Empty: the press only closes the dialog, as dialog buttons do.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
