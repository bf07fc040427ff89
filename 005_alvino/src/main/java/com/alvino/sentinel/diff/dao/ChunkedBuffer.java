/*
 * Builds comma-separated lists of integers split across StringBuffer chunks, so that no chunk
 * grows much past 16000 characters. Callers read the result back one chunk at a time with size and
 * getChunk.
 */
package com.alvino.sentinel.diff.dao;

import java.util.List;

class ChunkedBuffer {
	
	private static final int MAX_CHUNK_LENGTH = 15999+1;
	private List chunks;
	private final DaoConstants owner;

	ChunkedBuffer(DaoConstants owner) {
		this.owner = owner;
		this.chunks = new java.util.LinkedList();
	}
	public void append(String next) {
		chunks.add(new StringBuffer(next));
	}
	/**
	 * Appends to the last chunk, creating one when the list is empty. A new chunk starts only
	 * after the last one exceeds 16000 characters, so a chunk can end slightly longer. A comma
	 * goes in only when the chunk already holds text.
	 */
	public void appendValue(int key) {
		int chunkNum = chunks.size() -1;
		if (chunkNum<0) {
			chunks.add(new StringBuffer());
			chunkNum = 0;
		}
		StringBuffer currentBuf = (StringBuffer) chunks.get(chunkNum);
		 if (currentBuf.length()>MAX_CHUNK_LENGTH) {
			currentBuf = new StringBuffer();
			chunks.add(currentBuf);
		}
		if (currentBuf.length()>0) {
			currentBuf.append(',');
		}
		currentBuf.append(key);
		
	}
	public int size() {
		return chunks.size();
	}
	public StringBuffer getChunk(int chunk) {
		return (StringBuffer) chunks.get(chunk);
	}
	
	
}
