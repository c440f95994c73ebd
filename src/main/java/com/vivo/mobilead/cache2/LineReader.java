/*
 * Reads byte lines from an input stream through a reusable buffer and decodes each line with the
 * charset that IoUtils fixes. readLine scans the buffered window between pos and limit for a
 * newline, refilling through fillBuffer when the window is empty. When a line spans refills, its
 * bytes are copied into a growing byte stream. readLine and close both lock on the wrapped stream,
 * and close nulls the buffer so later reads fail.
 */
package com.vivo.mobilead.cache2;

import app.text.decrypt.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private final Charset charset;
    private final InputStream in;
    /**
     * Bytes from pos up to limit have been read but not yet returned; limit is -1 while a refill
     * inside readLine's spanning loop is in progress, or after that refill hit end of stream.
     */
    private byte[] buf;
    private int pos;
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        this(in, DEFAULT_BUFFER_SIZE, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 96));
        }
        // Only the exact IoUtils.CHARSET is accepted, so every line is decoded with the same
        // charset.
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 98));
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * True only when the refill in readLine's spanning loop hit end of stream, because that loop
     * sets limit to -1 before reading; fillBuffer throws before touching limit.
     */
    public boolean isEndOfStream() {
        return limit == -1;
    }

    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException(StringDecryptor.decrypt(new byte[]{}, 156));
            } else if (pos >= limit) {
                fillBuffer();
            }

            // Fast path: for buffered "ab\r\ncd", the newline at index 3 gives lineEnd 2, so the
            // call returns "ab" and leaves pos at 4 for "cd".
            for (int i = pos; i != limit; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // The line spans refills, so its bytes collect here; toString drops one trailing
            // carriage return, since the CR and the LF can land in different reads.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset, this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, limit - pos);
                limit = -1;
                // End of stream before a newline throws EOFException, and the partial line held in
                // out is discarded.
                int numBytesRead = in.read(buf, 0, buf.length);
                if (numBytesRead == -1) {
                    throw new EOFException();
                }
                pos = 0;
                limit = numBytesRead;
                for (int i = pos; i != limit; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Nulling buf marks the reader closed, and the check turns a second close into a no-op
        // instead of closing the stream twice.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    private void fillBuffer() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
