package net.raldenix.compatibility.util;

public final class Roman {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private Roman() {
    }

    /**
     * @param number The number to convert, e.g. an enchantment level
     * @return The Roman numeral of the number, e.g. 4 gives "IV"
     */
    public static String numeralOf(int number) {
        StringBuilder numeral = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            for (; number >= VALUES[i]; number -= VALUES[i]) {
                numeral.append(NUMERALS[i]);
            }
        }
        return numeral.toString();
    }
}
