package com.solrerio;

/**
 * The host of the policy pages: acceptance, and the page's actions (0 sign out, 1 terms of use,
 * 2 privacy policy).
 */
public interface PolicyActionListener {
    void onPolicyAccepted();

    void onPolicyAction(int action);
}
