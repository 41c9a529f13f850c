/*
 * Converts gold amounts given as strings or numbers into yuan text. All parsing goes through
 * parseGold, and all output goes through MoneyFormatter. Gold is divided by 10000 first, so 25000
 * gold is formatted as 2.5.
 */
package com.garrilix.walk.utils;

import unnamed.MoneyFormatter;
import unnamed.NumberUtil;

/** Gold counts and their value in yuan (10000 gold = 1 元). */
public class CoinUtils {
    /**
     * A null string gives 0 without reaching NumberUtil.
     */
    public static int parseGold(String gold) { return gold == null ? 0 : NumberUtil.parse(gold); }

    public static int parseCoin(String gold) { return parseGold(gold); }

    public static String formatGold(int gold) { return formatCoin(gold); }

    public static String formatCoin(Number gold) {
        return gold == null ? "0" : MoneyFormatter.format(gold.doubleValue() / 10000);
    }

    public static String formatCoin(String gold) { return formatCoin(parseGold(gold)); }

    /**
     * The value is taken as already in yuan, so nothing is divided. Null, blank or non-numeric
     * input gives an empty string, where formatCoin gives "0" for null.
     */
    public static String formatRmb(Object rmb) {
        if (rmb == null || rmb.toString().trim().isEmpty()) return "";
        try {
            return MoneyFormatter.format(Double.parseDouble(rmb.toString().trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
