/*
 * A text field that remembers the constraints it was built with so they can be restored, and
 * carries a separate maxLength that InputValidator reads, where 0 leaves the field out of its
 * checks.
 */
package smvc;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class NumberField extends TextField {

    private int validConstraints;
    private int maxLength;

    public NumberField(final String label, final String text, final int maxSize, final int fixedCon, final int maxLength) {
        super(label, text, maxSize, fixedCon);
        this.validConstraints = fixedCon;
        this.maxLength = maxLength;
        this.setLayout(Item.LAYOUT_EXPAND);
    }

    public final void setMaxLength(final int max) {
        this.maxLength = max;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    /**
     * Switches to TextField.ANY when s has no uppercase E, and back to the construction
     * constraints when it has one or is null. The check is case sensitive, so a lowercase e counts
     * as no E.
     */
    public final void updateConstraints(final String s) {
        if (s != null) {
            s.toUpperCase();
            if (s.indexOf("E") == -1) {
                this.setConstraints(TextField.ANY);
            } else {
                this.setConstraints(this.validConstraints);
            }
        } else {
            this.setConstraints(this.validConstraints);
        }
    }
}
