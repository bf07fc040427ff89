/*
 * Connects a TerminalBase to an SSH BaseChannel built as SshSessionAdapter, attaching the shell
 * resource given at construction on code 103 and detaching on codes 102 and 104. With
 * TerminalBase.enabled false, read waits until the shell is attached, pulls bytes from the sink
 * pipe, runs them through the channel's decode and hands the result out in target-sized chunks,
 * keeping leftovers in pendingBytes and pendingOffset between calls. write turns line feeds into
 * carriage returns and sends the text to the channel; connect only flushes it.
 */
package com.alvino.tty;

import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.shell.ResourceEntry;
import com.alvino.shell.ssh.BaseChannel;

import java.io.IOException;

public class TerminalChannel extends TerminalBase implements Pipe,ShellListener{
    protected Pipe sink;
    protected BaseChannel channel;
    protected ResourceEntry shellHandle;
    private static final int DEFAULT_MODE=0;
    /**
     * Set only by attachShell and cleared only by disconnect; read waits on it, and with enabled
     * false write drops data while it is false.
     */
    private boolean connected=false;
    /**
     * Decoded bytes not yet handed out by read; pendingOffset is the index of the first byte still
     * owed.
     */
    private byte[] pendingBytes;
    private int pendingOffset;

    public TerminalChannel(TerminalHost host,String id,ResourceEntry shellHandle) {
        super(host,id);
        this.shellHandle=shellHandle;
        channel=new SshSessionAdapter(this, host);
        // Registers this channel itself with the host as a listener.
        host.addListener(this);
    }

    public void onEvent(int eventId,Object param){
        boolean flag=enabled;
        // EVENT_REFRESH refreshes the channel and, only when enabled is true, falls through to
        // code 103, which attaches the shell and, when enabled, detaches it again at once. Codes
        // 102 and 104 detach; other codes are ignored.
        switch(eventId){
            case TerminalEvents.EVENT_REFRESH:
            {
                channel.refresh();
                if(!flag) return;
            }
            // falls through into the connect handling
            case 103:
            {
                attachShell();
                if(flag) disconnect();
            }
            break;
            case 102:
            case 104:
            {
                disconnect();
            }
            break;
        }
    }

    public void attachShell(){
        channel.attach(shellHandle);
        // Marks the shell attached, which lets a read waiting with enabled false leave its wait
        // loop.
        connected=true;
    }

    public void disconnect(){
        channel.detach();
        connected=false;
    }

    public void setSink(Pipe sink) {
        this.sink=sink;
    }

    public int read(byte[] target)throws IOException {
        boolean flag=enabled;
        Pipe source=null;
        // waits until the channel is attached
        do{

            // With enabled false this sleeps in one-second steps until connected is set, even
            // across interrupts; the source chosen here is then replaced by the sink below.
            if(!connected) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    if(!flag) continue;
                    source=this;
                    break;
                }
                if(!flag) continue;
                source=sink;
                break;
            }
            source=this;
            break;
        }while(true);

        if(!flag){

            // hands out decoded bytes left over from the previous read first
            if(pendingBytes!=null){
                int len=pendingBytes.length;
                if(!flag){
                    if(len==0) {
                        pendingBytes=null;
                        return 0;
                    }
                    len=pendingBytes.length-pendingOffset;
                }
                // Example: 10 pending bytes, offset 4 and a 4-byte target give remaining 6, so 4
                // bytes are copied and the offset becomes 8; the next call copies the last 2 and
                // clears the buffer.
                int rlen=len<=target.length?pendingBytes.length-pendingOffset:target.length;
                System.arraycopy(pendingBytes, pendingOffset, target, 0, rlen);
                if(!flag){
                if(pendingOffset+rlen<pendingBytes.length){
                    pendingOffset+=rlen;
                    return rlen;
                }
                }
                pendingBytes=null;
                return rlen;
            }
            source=sink;
        }

        // With enabled true the bytes read are returned undecoded.
        int rc=source.read(target);
        if(!flag){
            if(rc>0){
                byte[] src=new byte[rc];
                System.arraycopy(target, 0,src,0,rc);
                // A copy of exactly rc bytes is decoded, since target may be larger than the data
                // just read.
                pendingBytes = channel.decode(src);
                if(!flag)
                if (channel.useSsh2) {
                    GeneralOptions.useNewSSH2.setValue(true);
                }
                if(!flag)
                if(pendingBytes==null)
                    return 0;
                if(!flag)
                if(pendingBytes.length<=0)
                    return 0;
                // Copies at most target.length decoded bytes; e.g. 10 decoded bytes into a 4-byte
                // target return 4 and leave 6 pending from offset 4.
                int len=pendingBytes.length<=target.length?pendingBytes.length:target.length;
                if(!flag)
                    System.arraycopy(pendingBytes, 0, target, 0, len);
                rc=len;
                if(!flag){
                    pendingOffset=len;
                    if(len==pendingBytes.length){
                        pendingBytes=null;
                        pendingOffset=0;
                    }
                }
            }
        }

        return rc;
    }

    public void write(byte[] data)throws IOException {
        boolean flag=enabled;
        // With enabled false, data written before the shell is attached is dropped silently.
        if(!enabled&&!connected) return;
        // With enabled true the loop overwrites a single byte with a carriage return, index 1 if
        // connected or index 0 if not, provided the array is that long.
        int i=flag&&connected?1:0;
        // line feeds are sent as carriage returns
        for(;i<data.length;i++){
            if(flag){
                data[i]='\r';
                break;
            }
            // With enabled false every line-feed byte is replaced in place, so the caller's array
            // is changed too.
            switch(data[i]){
                case '\n':
                    data[i]='\r';
                    break;
                default:
            }
        }
        // new String(byte[]) decodes with the platform default charset.
        String s=new String(data);
        channel.writeString(s);
    }

    /**
     * With enabled false, returns early when there is no channel or the shell is not attached;
     * with enabled true both checks are skipped and the channel is flushed directly.
     */
    public void connect()throws IOException {
        boolean flag=enabled;

        do {
            if(flag)
                break;
            if (channel == null)
                return;
        } while(false);

        do {
            if(flag)
                break;
            if(!connected)return;

        } while(false);
        channel.flush();
    }

}
