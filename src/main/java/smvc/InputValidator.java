/*
 * Checks number fields in order and stops at the first bad one by throwing NumberFormatException
 * with that field's label; it never returns false. Fields whose max length is 0 are skipped.
 */
package smvc;


public final class InputValidator {

    public static boolean validateAll(final NumberField[] fields) {
        final int len = fields.length;
        for (int i = 0; i < len; i++) {
            final int size = fields[i].size();
            final String msg = fields[i].getLabel() + " can't be blank or NaN";
            if (fields[i].getMaxLength() == 0) {
                continue;
            }
            if (size <= 0) {
                throw new NumberFormatException(msg);
            }
            try {
                Double.parseDouble(fields[i].getString());
            }
            catch (NumberFormatException e) {
                throw new NumberFormatException(msg);
            }
        }
        return true;
    }
}
