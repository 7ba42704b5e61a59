/*
 * Formats numbers with exactly two decimals and at least one integer digit via "#0.00": 3.14159
 * gives "3.14", 0.5 gives "0.50" and 5 gives "5.00".
 */
package app.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String result = df.format(d);
        return result;
    }

    public static String formatFloat(float f) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String result = df.format(f);
        return result;
    }


    public static String formatInt(int i) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String result = df.format(i);
        return result;
    }
}
