package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;

/**
 * One link of the chain that turns push data into an activity: the first handler whose
 * requirement the request meets creates the item; null when none does.
 */
public abstract class Handler {

    private Handler successor;

    /**
     * Replaces any earlier successor; passing null makes this handler the end of the chain.
     */
    public void setSuccessor(Handler successor) {
        this.successor = successor;
    }

    public Activity processRequest(Request request) {
        if (hasSatisfiedRequirement(request)) {
            return createItem(request);
        }
        // The last handler has no successor, so an unmatched request ends as null; a cycle of
        // successors would recurse without end.
        return successor != null ? successor.processRequest(request) : null;
    }

    protected abstract boolean hasSatisfiedRequirement(Request request);

    protected abstract Activity createItem(Request request);
}
