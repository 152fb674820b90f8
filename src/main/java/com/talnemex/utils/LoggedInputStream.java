/*
 * Input stream wrapper that copies every byte read through it into a growing buffer, so the
 * consumed content can be logged afterwards. getData returns the whole buffer, which may be longer
 * than the data; only the first getDataLength bytes are valid.
 */
package com.talnemex.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoggedInputStream extends FilterInputStream {
	private static final int CB_CHUNK = 4*1024; // 4k
	private static final int CB_MAXALLOC = 64*CB_CHUNK; // 256k
	
	protected int mCbData;
	protected byte[] mData;
	
	public LoggedInputStream(InputStream in, int cbContentLength) {
		super(in);
		// A declared length of 4 or less, including -1 for unknown, starts with one 4 KiB chunk.
		int cbInitial = cbContentLength <= 4? CB_CHUNK : cbContentLength;
		mData = new byte[cbInitial];
	}

	public byte[] getData() {
		return mData;
	}
	
	public int getDataLength() {
		return mCbData;
	}
	
	public int read() throws IOException {
		int value = in.read();
		if (value >= 0) {
			checkBufferSpace(1);
			mData[mCbData++] = (byte)value;
		}
		return value;
	}

	public int read(byte[] buffer, int offset, int maxLength) throws IOException {
		int cbRead = in.read(buffer, offset, maxLength);
		if (cbRead > 0) {
			checkBufferSpace(cbRead);
			System.arraycopy(buffer, offset, mData, mCbData, cbRead);
			mCbData += cbRead;
		}
		return cbRead;
	}

	/**
	 * Growth adds the current length, at least 4 KiB and at most 256 KiB, or the missing count if
	 * larger. Example: length 4096 holding 4000 and reading 500 is 404 short, so it grows to 8192.
	 */
	private void checkBufferSpace(int cbIncrement) {
		int cbFree = mData.length - mCbData - cbIncrement;
		if (cbFree < 0) {
			int cbMissing = -cbFree;
			int cbIncrease = mData.length < CB_CHUNK? CB_CHUNK : 
				mData.length > CB_MAXALLOC? CB_MAXALLOC : mData.length;
			if (cbIncrease < cbMissing) {
				cbIncrease = cbMissing;
			}
			byte[] newData = new byte[mData.length+cbIncrease];
			System.arraycopy(mData, 0, newData, 0, mData.length);
			mData = newData;
		}
	}
}
