/*
 * Button that wraps every click listener set on it in a kind-0 ClickDispatcher, whether the
 * listener is set from code or from layout wiring.
 */
package com.ibeacon.simulator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import unnamed.ClickDispatcher;

/**
 * A command button: every click vibrates first, then runs its listener.
 */
public class CmdButton extends Button {
    public CmdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(new ClickDispatcher(this, listener, 0));
    }
}
