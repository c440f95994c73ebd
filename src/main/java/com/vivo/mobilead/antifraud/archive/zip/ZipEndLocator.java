package com.vivo.mobilead.antifraud.archive.zip;

import app.text.decrypt.StringDecryptor;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Location of the ZIP end of central directory (EOCD) record and check for the
 * ZIP64 end of central directory locator that precedes it.
 */
public final class ZipEndLocator {

    // end of central directory record
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int MAX_COMMENT_LENGTH = 0xffff;
    // fields of interest
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    // ZIP64 end of central directory locator, signature as read in big-endian order
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Returns offset of central directory in the file.
     *
     * @param eocd Buffer interpreted as EOCD record.
     * @return Offset of central directory relative to beginning of file.
     * @throws IllegalArgumentException
     *             EOCD record does not use little-endian byte order.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    /**
     * Returns unsigned integer from the specified position in the buffer.
     *
     * @param source   Buffer to read from.
     * @param position Position of the value to read.
     * @return Value of 32-bit unsigned integer.
     */
    private static long readUnsignedInt(ByteBuffer source, int position) {
        return ((long) source.getInt(position)) & 0xffffffffL;
    }

    /**
     * Locates ZIP end of central directory record for the specified file. Note
     * that the byte order of the returned buffer is little-endian.
     *
     * @param raf ZIP file.
     * @return Pair whose first element is ZIP EOCD/buffer and the second is its
     * offset in the file. If ZIP EOCD was not found then {@code null}
     * is returned.
     * @throws IOException If error occurred reading the file.
     */
    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile raf)
            throws IOException {
        if (raf.length() < EOCD_MIN_SIZE) {//文件小, 忽略
            return null;
        }
        Pair<ByteBuffer, Long> eocd = findEocdWithComment(raf, 0);
        if (eocd != null) {
            return eocd;
        }
        return findEocdWithComment(raf, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> findEocdWithComment(
            RandomAccessFile raf, int maxCommentLength)
            throws IOException {
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 147) + maxCommentLength);
        }
        long fileSize = raf.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        // Scale down the max comment value if file is small
        int maxCommentSize = (int) Math.min(maxCommentLength, fileSize - EOCD_MIN_SIZE);
        int scanBufferSize = maxCommentSize + EOCD_MIN_SIZE;
        ByteBuffer eocd = ByteBuffer.allocate(scanBufferSize);
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        long bufOffset = fileSize - scanBufferSize;
        raf.seek(bufOffset);
        raf.readFully(eocd.array(), eocd.arrayOffset(), eocd.capacity());
        int eocdPos = findEocdOffset(eocd);
        if (eocdPos == -1) {
            return null;
        }
        ((Buffer) eocd).position(eocdPos);
        ByteBuffer result = eocd.slice();
        result.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(result, bufOffset + eocdPos);
    }

    /**
     * Checks whether a ZIP64 end of central directory locator directly precedes
     * the EOCD record at the given file offset.
     */
    public static final boolean hasZip64Locator(RandomAccessFile raf, long scanBufferSize)
            throws IOException {
        long locatorPos = scanBufferSize - ZIP64_LOCATOR_SIZE;
        if (locatorPos < 0) {
            return false;
        }
        raf.seek(locatorPos);
        return (raf.readInt() == ZIP64_LOCATOR_SIGNATURE);
    }

    /**
     * Returns the start offset of ZIP end of central directory record or
     * {@code -1} if not found.
     *
     * @param eocd Buffer holding the tail of the file. The search runs backwards
     *             from the last offset where a minimal EOCD record fits; the
     *             buffer's position is left intact.
     */
    private static int findEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);

        int capacity = eocd.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }
        // A match requires the record's comment length field to equal the
        // number of bytes that follow the minimal record.
        //注释内容长度在2字节表示, 也就是在0~65535之间
        int scanOffset = capacity - EOCD_MIN_SIZE;
        int scanBytesLeft = Math.min(scanOffset, MAX_COMMENT_LENGTH);
        for (int pos = 0; pos <= scanBytesLeft; pos++) {
            int currentScanOffset = scanOffset - pos;
            if (eocd.getInt(currentScanOffset) == EOCD_SIGNATURE
                    && readUnsignedShort(eocd,
                    currentScanOffset + COMMENT_LENGTH_OFFSET) == pos) {
                return currentScanOffset;
            }
        }

        return -1;
    }

    /**
     * Ensures that the provided buffer has {@code ByteOrder.LITTLE_ENDIAN} byte
     * order
     */
    private static void checkLittleEndian(ByteBuffer source) {
        if (source.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 222));
        }
    }

    /**
     * Returns unsigned short from the specified position in the buffer.
     *
     * @param source   Buffer to read from.
     * @param position Position of the value to read.
     * @return Value of 16-bit unsigned short.
     */
    private static int readUnsignedShort(ByteBuffer source, int position) {
        return source.getShort(position) & 0xffff;
    }

    /**
     * Returns size of Central directory as stored in the EOCD record.
     *
     * @param eocd Buffer interpreted as EOCD record.
     * @return Size of central directory.
     * @throws IllegalArgumentException
     *             EOCD record does not use little-endian byte order.
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }

}
