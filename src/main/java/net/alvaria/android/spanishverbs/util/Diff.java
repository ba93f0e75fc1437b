package net.alvaria.android.spanishverbs.util;

/**
 * Value object pairing an Operation with its text. Two diffs are equal when they have the same
 * class, the same operation, and texts that are both null or equal.
 */
public class Diff {

    /**
     * One of: INSERT, DELETE or EQUAL.
     */
    public Operation operation;
    /**
     * The text associated with this diff operation.
     */
    public String text;

    /**
     * Constructor.  Initializes the diff with the provided values.
     * @param operation One of INSERT, DELETE or EQUAL.
     * @param text The text being applied.
     */
    public Diff(Operation operation, String text) {
        // Construct a diff with the specified operation and text.
        this.operation = operation;
        this.text = text;
    }

    /**
     * Display a human-readable version of this Diff.
     * @return text version.
     */
    public String toString() {
        // Newlines are shown as a pilcrow so that a multi-line diff still prints on one line.
        String prettyText = this.text.replace('\n', '\u00b6');
        return "Diff(" + this.operation + ",\"" + prettyText + "\")";
    }

    /**
     * Is this Diff equivalent to another Diff?
     * @param o Another Diff to compare against.
     * @return true or false.
     */
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o )
            result = true;
        else if (o == null)
            result = false;
        else if(getClass() != o.getClass())
            result = false;
        else {
            Diff d = (Diff) o;
            if(this.operation != d.operation)
                result = false;
            else if (this.text == null) {
                if(d.text != null)
                    result = false;
            } else if (!this.text.equals(d.text))
                result = false;
        }

        // Starts out true, so only the branches above can turn it false.
        return result; // Unequal if null
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // A null field counts as 0. Equal diffs always give equal hashes, which keeps this
        // consistent with equals.
        int result = (operation == null) ? 0 : operation.hashCode();
        result += prime * ((text == null) ? 0 : text.hashCode());
        return result;
    }
}
