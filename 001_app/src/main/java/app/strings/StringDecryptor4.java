package app.strings;

class StringDecryptor4 {

	static String textA = xorDecrypt(
			"");
	static String textB = xorDecrypt(
			"");
	static String textC = xorDecrypt(
			"");
	static String textD = xorDecrypt(
			"");
	static String textE = xorDecrypt(
			"");
	static String textF = xorDecrypt(
			"");
	static String textG = xorDecrypt(
			"");
	static String textH = xorDecrypt(
			"");
	static String textI = xorDecrypt(
			"");
	static String textJ = xorDecrypt(
			"");
	static String textK = xorDecrypt(
			"");
	static String textL = xorDecrypt(
			"");
	static String textM = xorDecrypt(
			"");
	static String textN = xorDecrypt(
			"");
	static String textO = xorDecrypt(
			"");
	static String textP = xorDecrypt(
			"");
	static String textQ = xorDecrypt(
			"");
	static String textR = xorDecrypt(
			"");
	static String textS = xorDecrypt(
			"");
	static String textT = xorDecrypt(
			"");
	static String textU = xorDecrypt(
			"");
	static String textV = xorDecrypt(
			"");
	static String textW = xorDecrypt(
			"");
	static String textX = xorDecrypt(
			"");

	// Rebuilds a string from 4-bit groups picked out of the int table by the key characters.
	public Object decodeValue() {
		int state = ApplicationContext.controlFlag;
		char[] chars = null;
		char[] decoded = textD.toCharArray();
		int addend = textC.length();
		int[] extendedArray = null;
		try {
			for (int i = -2; i < 67; i++) {
				if (state == 0) {
					if (i == -1) {
						chars = xorDecrypt("")
								.toCharArray();
						decoded = new char[135];
						continue;
					}
					if (i == -2) {
						extendedArray = new int[0];
						addend = 0;
						continue;
					}
				} else if (i == -1) {
					extendedArray = new int[0];
					addend = 0;
				}
				decoded[i << 1] = (char) ((extendedArray[i] >> (chars[addend] >> addend++ % 7 & 0x1f) & 0xf) * 16
						+ (extendedArray[i] >> (chars[addend] >> addend++ % 7 & 0x1f) & 0xf));
				if (state != 0)
					continue;
				if (addend + i >= 550)
					return textA;
				decoded[(i << 1) + 1] = (char) ((extendedArray[i] >> (chars[addend] >> addend++ % 7 & 0x1f) & 0xf)
						* 16 + (extendedArray[i] >> (chars[addend] >> addend++ % 7 & 0x1f) & 0xf));
			}
			String result = new String(decoded, 0, 133);
			if (state == 0)
				return result;
			return result;
		} catch (Exception e) {
		}
		return textB;
	}

	// XORs every character with a repeating five-value key.
	private static String xorDecrypt(String source) {
		char[] input = source.toCharArray();
		int length = input.length;
		int i = 0;
		while (i < length) {
			char c = input[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x28);
				break;
			case 1:
				c = (char) (c ^ 0x16);
				break;
			case 2:
				c = (char) (c ^ 0x51);
				break;
			case 3:
				c = (char) (c ^ 0xF);
				break;
			default:
				c = (char) (c ^ 0x1F);
				break;
			}
			input[i] = c;
			i++;
		}
		return new String(input);
	}
}
