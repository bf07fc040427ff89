/*
 * Builds strings two ways: at class load, each of the nineteen static fields is produced by
 * passing a literal through decodeString, which XORs every character with a five-entry key cycle.
 * buildString then fills a ten-character result. For each i from 0 to 4 it reads two 4-bit fields
 * from integers[i] for each output character, with bit offsets taken from successive keyChars
 * entries. ApplicationContext.flowFlag, read once into flag, decides which branches run, and any
 * exception in the loop returns part2.
 */
package app.strings;

class EncodedStringsOne {
    /**
     * Static initializers run in textual order when the class loads, so each part is decoded once
     * and shared by all instances; buildString reads part1 to part4.
     */
    static String part1 = decodeString("");
    static String part2 = decodeString("");
    static String part3 = decodeString("");
    static String part4 = decodeString("");
    static String part5 = decodeString("");
    static String part6 = decodeString("");
    static String part7 = decodeString("");
    static String part8 = decodeString("");
    static String part9 = decodeString("");
    static String part10 = decodeString("");
    static String part11 = decodeString("");
    static String part12 = decodeString("");
    static String part13 = decodeString("");
    static String part14 = decodeString("");
    static String part15 = decodeString("");
    static String part16 = decodeString("");
    static String part17 = decodeString("");
    static String part18 = decodeString("");
    static String part19 = decodeString("");

    // Assembles a string from nibbles of the integer table selected by the key characters;
    // falls back to part1 or part2 when the table runs out or fails.
    public Object buildString(){
        int flag = ApplicationContext.flowFlag;
        char [] keyChars = null;
        // chars1 and index start from part4 and part3, but with flag 0 they are replaced at i = -1
        // and i = -2 before any character is built.
        char [] chars1 = part4.toCharArray();
        int index = part3.length();
        int [] integers = null;
        try{
            // The negative steps only set things up: with flag 0, i = -2 meets right = -2 after
            // the reassignment and resets the table, and i = -1 meets right = -1 and loads the
            // key; both continue, so characters come only from i = 0 to 4.
            for(int i = -2; i < 5; i++) {
                int left = i;
                int right = -1;
                char [] target;
                int position;
                char value;
                label2: {
                    label3: {
                        if (flag == 0) {
                            if (left == right) {
                                keyChars = decodeString("").toCharArray();
                                chars1 = new char[12];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            left = i;
                            right = -2;
                            if (flag != 0) {
                                break label3;
                            }
                        }
                        if (left == right) {
                            integers = new int[]{};
                            index = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        target = chars1;
                        position = i << 1;
                        // Each nibble is (integers[i] >> shift) & 0xf with shift = (keyChars[k] >>
                        // (k % 7)) & 0x1f, k being index before the post-increment; for example
                        // keyChars[3] = 100 gives shift 12, and integers[i] = 0xA000 then gives
                        // 10, so a low nibble of 5 makes char 165.
                        value = (char)((integers[i] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                                + (integers[i] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break label2;
                        }
                        target[position] = value;
                        // After the first character index is 4i + 2, so left is 5i + 2; at i = 2
                        // that is 12, under 58, and the second character is built.
                        left = index + i;
                        right = 58;
                    }
                    if (left >= right) {
                        return part1;
                    }
                    target = chars1;
                    position = (i << 1) + 1;
                    value = (char)((integers[i] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                            + (integers[i] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                }
                target[position] = value;
            }
            // Only slots 0 to 9 are read, the ten that steps 0 to 4 fill, out of the twelve
            // allocated.
            String result = new String(chars1, 0, 10);
            if (flag == 0){
                return result;
            }
            return result;
        }
        catch (Exception e){
            // Any out-of-range or null read of integers or keyChars inside the try ends up here.
            return part2;
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String input) {
        // XOR works in place per index, so decoding the output again restores the input; at index
        // 7, 7 % 5 = 2 picks 14, and 65 becomes 79.
        char[] chars = input.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // checkEnd = 1 forces an index-versus-length test before any read, so an empty input
        // returns at once; a one-character input skips the first test because its only slot
        // exists.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char value = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 34;
                        break;
                }
                target[position] = (char) (value ^ key);
                index++;
                // Non-empty input always breaks back to the end test here, so each character is
                // XORed exactly once.
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
