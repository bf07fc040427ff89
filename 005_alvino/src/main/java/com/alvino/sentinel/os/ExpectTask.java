package com.alvino.sentinel.os;

import com.alvino.sentinel.Log;
import com.alvino.sentinel.Session;
import com.alvino.shell.ShellSettings;

import java.io.IOException;
import java.util.regex.Matcher;

public class ExpectTask extends ShellTask {
	
	long timeout;
	private static String[] strings = { decode(""), decode(""), decode("") };
	String label;
	int maxMatches;
	
	public ExpectTask(Session so, String proc, ResponsePattern[] ps, String label, int timeout, int maxMatches) {
		super(so, proc, ps, timeout);
		this.maxMatches = maxMatches;
		
		try {
			shell.initialize();
			shell.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		blocking = false;
	}
	
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i=0; i<chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 49; break;
				case 1: key = 117; break;
				case 2: key = 93; break;
				case 3: key = 56; break;
				default: key = 59; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public String getTag() {
		return strings[1];
	}
	
	public int getMaxMatches() {
		return maxMatches;
	}
	
	public void onComplete() {}
	
	private int applyPatterns(String s) throws IOException {
		int numFound = 0;
		String[] toks = null; // split lazily, once for all patterns
		ResponsePattern[] matchers = getPatterns();
		for (int i=0, count=matchers.length; i<count; i++) {
			ResponsePattern responsePattern = matchers[i];
			SendData sendData = responsePattern.getSendData();
			String send = null; // may be null
			
			if (sendData.pattern != null) {
				Matcher m = sendData.pattern.matcher(s);
				boolean seqFound = m.find();
				
				if (seqFound) {
					int numGroups = m.groupCount();
					if (numGroups >= 0)
						send = m.group(1);  // may be null
				}
			} else {
				Integer sendToken = sendData.tokenIndex;
				
				if (sendToken != null) {
					int token = sendToken.intValue();
					
					if (token != 0) {
						if (toks == null)
							toks = Hex.splitTokens(s);
						
						int index;
						if (token > 0)
							index = token - 1; // 1 -> 0
						else
							index = toks.length - (-token); // negative counts from the end
						
						if (index >= 0) {
							if (index < toks.length)
								send = toks[index];
						}
					}
				}
			}
			
			if (send != null) {
				while (send.endsWith("")) {
					send = send.substring(0, send.length() - 1);
				}
				responsePattern.send(send);
			} else {
				responsePattern.setMatched(false);
			}
			
			if (responsePattern.isLimitReached()) // max already reached
				numFound++;
		}
		
		return numFound;
	}
	
	public void sendInput() throws IOException {
		String text = this.input;  // may be null
		
		if (text == null) return;
		
		text = shell.execute(text, ShellSettings.forType(shell.getType()).getTimeout() * 2);
		Log.debug(getLogTag(), strings[0] + text);
		
		applyPatterns(text);
	}
	
	public void expectResponse() throws IOException {
		String response = shell.execute(command, ShellSettings.forType(shell.getType()).getTimeout() * 2).trim();
		Log.debug(getLogTag(), strings[2] + response);
		
		int numFound = applyPatterns(response); 
		
		if (numFound > 0)
			matchCount++;
	}
}
