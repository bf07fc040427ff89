/*
 * Runnable that shows an error as a hint in the status panel of the document that owns the given
 * LoadEntriesThread, building the text from a decoded prefix followed by the exception's message.
 */
package com.alvino.permission.mapped;

class ErrorMessageTask implements Runnable {
   
    private final Exception error;
    private final LoadEntriesThread owner;
   
    ErrorMessageTask(LoadEntriesThread owner, Exception error) {
        this.owner=owner;
        this.error=error;
    }

    public void run() {
       
        // If the exception has no message, StringBuffer.append adds the literal text "null" after
        // the prefix; the -1 is passed to showHint as given.
        MappedUsersDocument.getStatusPanel(LoadEntriesThread.getOwner(owner)).showHint(new StringBuffer().append(decode("")).append(error.getMessage()).toString(),
        -1);
    }

    /**
     * XORs each char with a key chosen by its index mod 5, so index 7 uses the key for case 2; a
     * one-char input runs a single pass and returns at once.
     */
    private static String decode(String s){
        char ac[] = s.toCharArray();
        boolean flag = ac.length != 1;
        for(int k = 0; flag
            ? k < ac.length
            : k >= 0;
            k++){
            char c = ac[k];
            int key;
            switch(k % 5){
            case 0:
                key = 111;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 78;
                break;
            }
            ac[k] = (char)(c ^ key);
            if(!flag)
                return new String(ac);
        }
        return new String(ac);
    }
}
