/*
 * Groups two strings and an untyped List; the protected constructor limits creation to subclasses
 * and this package.
 */
package net.alvaria.android.spanishverbs.util;

import java.util.List;

public class EncodedLines {
    protected String encodedText1;
    protected String encodedText2;
    protected List lineArray;

    /**
     * Constructor
     */
    protected EncodedLines(String encodedText1, String encodedText2, List lineArray) {
        this.encodedText1 = encodedText1;
        this.encodedText2 = encodedText2;
        this.lineArray = lineArray;
    }

}
