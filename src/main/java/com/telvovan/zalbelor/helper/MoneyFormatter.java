/*
 * Turns amounts into display text: the double and String overloads hand off to
 * MoneyFormat.formatAmount, and the decimals overload builds its own US-locale grouped pattern.
 */
package com.telvovan.zalbelor.helper;

/**
 * Amount text; the same helpers as MoneyFormat.
 */
public class MoneyFormatter {

    public static CharSequence format(double amount) {
        return MoneyFormat.formatAmount(amount);
    }

    /** The amount in the text, formatted; text that is not a number is shown as it is. */
    public static CharSequence format(String amount) {
        try {
            // Parsing goes through Double.parseDouble, so a null amount is caught and handed back
            // as null, and text with surrounding spaces such as " 12.5 " still parses because it
            // is trimmed first.
            return format(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    /** Grouped, with the given number of decimals: (1234.5, 1) gives "1,234.5". */
    public static String format(double amount, int decimals) {
        return String.format(java.util.Locale.US, "%,." + decimals + "f", amount);
    }

    public static String formatAmount(double amount) {
        return MoneyFormat.formatAmount(amount).toString();
    }
}
