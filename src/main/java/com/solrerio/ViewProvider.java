package com.solrerio;

/**
 * Supplies the second LoginModule value; the log-in screen needs none.
 */
public class ViewProvider {
    public static Object getView() {
        return null;
    }
}
