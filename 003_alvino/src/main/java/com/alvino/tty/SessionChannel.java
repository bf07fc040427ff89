/*
 * Connects a TerminalBase to a SessionManager built as a ShellSessionAdapter: reads poll the
 * session, writes go straight to it, and host event codes stop or restart it. Two handler objects
 * wrapping this channel are registered with the host at construction. When TerminalBase.enabled is
 * false, a read that finds nothing in the session pulls bytes from the sink pipe, fills them into
 * the session and polls again; onRequest likewise applies settings differently depending on that
 * flag.
 */
package com.alvino.tty;

import java.io.IOException;

import com.alvino.shell.SessionManager;
import com.alvino.shellop.DataChannel;

public class SessionChannel extends TerminalBase implements Pipe,ShellListener{
    protected Pipe sink;
    protected SessionManager session;
    private static final int DEFAULT_MODE=0;
    /**
     * Lookup keys used by onRequest, built once when the class loads by passing character arrays
     * through decodeString.
     */
    private static String[] encodedStrings={
            decodeString("".toCharArray()),
            decodeString("".toCharArray()),
            decodeString("".toCharArray())
    }

;

    public SessionChannel(TerminalHost host,String id) {
        super(host,id);
        session=new ShellSessionAdapter(this, host);
        host.addListener(new ChannelHandler(this));

        host.addListener(new ChannelCommandHandler(this));

    }

    public void onEvent(int eventId,Object param){
        // enabled is copied into flag once, so every branch of this call sees the same value.
        boolean flag=enabled;
        switch(eventId){
            // EVENT_REFRESH refreshes the session and, only when enabled is true, falls through
            // into the restart path of code 103.
            case TerminalEvents.EVENT_REFRESH:
            {
                session.refresh();
                if(!flag) return;
            }
            // falls through into the connect handling
            case 103:
            {
                // Code 103 stops and restarts the session, ignores a start failure and notifies
                // EVENT_CONNECTED with TRUE; when enabled it then stops the session again and
                // notifies a second time.
                session.stop();
                try {
                    session.start();
                }catch(IOException ex){
                    // ignored, the connected state is reported anyway
                }
                connection.notify(TerminalEvents.EVENT_CONNECTED, Boolean.TRUE);
                if(flag){
                    session.stop();
                    connection.notify(TerminalEvents.EVENT_CONNECTED, Boolean.TRUE);
                }
            }
            break;
            case 102:
            case 104:
            {
                // Codes 102 and 104 only stop the session and notify EVENT_CONNECTED with TRUE;
                // any other code does nothing.
                session.stop();
                connection.notify(TerminalEvents.EVENT_CONNECTED, Boolean.TRUE);
            }
            break;
        }
    }

    public SessionManager getSession(){
        return session;
    }

    /**
     * Returns the same object as getSession, typed as DataChannel; this compiles only because
     * SessionManager is a subtype of DataChannel.
     */
    public DataChannel getChannel(){
        return session;
    }

    public void onRequest(SettingsProperties settings){
        // With enabled false, a non-null value under key 0 becomes the primary value, then key 1
        // is looked up and a non-null result becomes the secondary value; with enabled true only
        // key 0 is looked up and applied as the secondary value.
        String val=settings.getScopedProperty(encodedStrings[2],name,encodedStrings[0]);
        if(!enabled){
            if(val!=null){
                session.setPrimaryValue(val);
            }
            val=settings.getScopedProperty(encodedStrings[2],name,encodedStrings[1]);
        }
        if(val!=null){
            session.setSecondaryValue(val);
        }

    }

    public void setSink(Pipe sink) {
       this.sink=sink;
    }

    public int read(byte[] target)throws IOException {
        boolean flag=enabled;
        Pipe source;
        // Data already buffered in the session is served first; with enabled false any positive
        // count returns immediately.
        int rlen=session.poll(target);
        if(!flag){
            if(rlen>0)
                return rlen;
            source=sink;
            rlen=source.read(target);

            // An empty read or end of stream from the sink is returned as is, without touching the
            // session.
            if(rlen<=0) return rlen;
            session.fill(target, rlen);
        }
        // Polls until the session yields data or reports -1, which the caller sees as 0; a poll
        // result of 0 keeps the loop going.
        do{
            rlen=session.poll(target);
            if(rlen>0) return rlen;
        }while(rlen!=-1);
        return 0;
    }

    public void write(byte[] data)throws IOException {
        // Bytes go to the session unchanged; unlike TerminalChannel.write no line-feed rewriting
        // is done here.
        session.send(data);
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char[] chars){
        for(int i=0;i<chars.length;i++) {
            char key;
            // The key repeats every five characters: index 7 has 7 % 5 = 2 and is XORed with 56,
            // index 9 with 38.
            switch(i%5){
                case 0:key=85;break;
                case 1:key=103;break;
                case 2:key=56;break;
                case 3:key=120;break;
                default:key=38;
            }
            chars[i]^=key;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
