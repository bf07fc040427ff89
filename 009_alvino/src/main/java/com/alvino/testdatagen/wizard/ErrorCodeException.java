package com.alvino.testdatagen.wizard;

class ErrorCodeException extends Exception {

    /**************************************************************************
     * Create a new exception whose message holds the given code and text.     *
     *                                                                         *
     * @param      errCode Code associated with the error                      *
     * @param      locName Text appended after the code                        *
     *************************************************************************/
    public ErrorCodeException(int errCode, String locName) {
        super(decodeString("") + errCode + "" + locName);
    }


    /*******************************************************************************
     * Decodes a string by XOR-ing each character with a repeating five-value key.  *
     *                                                                              *
     * @param      original      Encoded String                                     *
     * @return                   Decoded String                                     *
     ********************************************************************************/
    private static String decodeString(String original) {
        char[] returnVal = original.toCharArray();
        for (int i = 0; i < returnVal.length; i++) {
            int modifier;
            switch (i % 5) {
                case 0:
                    modifier = 76;
                    break;
                case 1:
                    modifier = 60;
                    break;
                case 2:
                    modifier = 48;
                    break;
                case 3:
                    modifier = 2;
                    break;
                default:
                    modifier = 42;
                    break;
            }
            returnVal[i] = (char) (returnVal[i] ^ modifier);
        }
        return new String(returnVal);
    }

}
