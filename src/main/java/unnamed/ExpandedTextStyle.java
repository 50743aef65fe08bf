/*
 * The big-text style: the expanded notification shows bigText in full.
 */
package unnamed;

public final class ExpandedTextStyle {
    public final int kind;
    public final boolean summaryTextSet;
    public CharSequence bigText;

    public ExpandedTextStyle(int kind, boolean summaryTextSet) {
        this.kind = kind;
        this.summaryTextSet = summaryTextSet;
    }
}
