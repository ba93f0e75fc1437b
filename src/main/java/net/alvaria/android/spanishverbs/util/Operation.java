package net.alvaria.android.spanishverbs.util;

/**
     * Possible diff operations.
     */
    public enum Operation {DELETE, INSERT, EQUAL}
