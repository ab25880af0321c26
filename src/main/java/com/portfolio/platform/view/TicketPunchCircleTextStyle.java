package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One unit "ticket" of a pair; the selected ticket shows as the selected state of its background
 * and text colours.
 */
public class TicketPunchCircleTextStyle extends TextView {

    public enum TicketState {
        SELECT, DESELECT
    }

    private TicketState ticketState = TicketState.DESELECT;

    public TicketPunchCircleTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketState getTicketState() {
        return ticketState;
    }

    public void setTicketState(TicketState ticketState) {
        this.ticketState = ticketState;
        setSelected(ticketState == TicketState.SELECT);
    }
}
