/*
 * Declares three fixed constants, AR, ER and IR, with no fields or behavior.
 */
package net.alvaria.android.spanishverbs.data;

public enum VerbType {
    AR,
    ER,
    IR
}
