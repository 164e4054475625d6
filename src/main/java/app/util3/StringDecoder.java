package app.util3;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A stateless UTF-8 decoder that can be shared across threads.
 * <p>
 * Malformed input is replaced with the replacement character U+FFFD:
 * <ol>
 * <li>Overlong forms, encoded surrogates and code points above U+10FFFF are rejected.
 * <li>Continuation bytes that are not preceded by a proper starting byte are replaced.
 * <li>A sequence that is cut short yields one replacement character, and the byte
 * that ended it is decoded again as the beginning of a sequence.
 * </ol>
 * Other charsets are decoded with {@link Charset#decode(ByteBuffer)}.
 */
public class StringDecoder {

    /**
     * Table that takes the lower 6 bits of the first byte of a multi-byte UTF-8 sequence (in the range of 0x00 to 0x3F) and
     * returns how many bytes follow the first byte in the sequence -- or zero if it is an invalid starting byte.
     */
    private static final int[] UTF8_SEQUENCE_LENGTHS = new int[]{
            // 110xxxxx (0xC0 to 0xDF); 0xC0 and 0xC1 would only start overlong forms
            0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            // 1110xxxx (0xE0 to 0xEF)
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,

            // 11110xxx and 11111xxx (0xF0 to 0xFF); only 0xF0 to 0xF4 start sequences within the Unicode range
            3, 3, 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    };
    /**
     * One builder per thread, so concurrent callers never share one; it is cleared before each
     * use.
     */
    private static final ThreadLocal<StringBuilder> BUILDER_CACHE = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Decodes the given {@code byte[]} as UTF-8.
     */
    public static String decode(byte[] bytes) {
        return decodeRegion(bytes, 0, bytes.length);
    }

    /** Decodes a region of the given {@code byte[]} as UTF-8. */
    public static String decodeRegion(byte[] bytes, int regionStart, int regionLength) {
        return decodeRegionWithCharset(bytes, regionStart, regionLength, StandardCharsets.UTF_8);
    }

    /**
     * Decodes a region of the given {@code byte[]} with the given {@link Charset}. UTF-8 is decoded by this class; other
     * charsets by the {@link Charset} itself.
     */
    public static String decodeRegionWithCharset(byte[] bytes, int regionStart, int regionLength, Charset charset) {
        // The OR is negative if either value is negative. Comparing against bytes.length -
        // regionStart avoids the overflow that regionStart + regionLength could cause.
        if ((regionStart | regionLength) < 0 || regionLength > bytes.length - regionStart) {
            throw new IndexOutOfBoundsException("length=" + bytes.length + "; regionStart=" + regionStart + "; regionLength=" + regionLength);
        }
        int outIndex;
        char[] outChars;
        // The canonical name of the UTF-8 charset is "UTF-8", so any UTF-8 Charset takes this
        // path.
        if (charset.name().equals("UTF-8")) {
            // Each input byte yields at most one char. A 4-byte sequence gives two surrogates, and
            // each replacement consumes at least one byte.
            outChars = new char[regionLength];
            outIndex = 0;

            int inIndex = regionStart;
            final int inLimit = inIndex + regionLength;
            int utf8BytesLeft = 0;
            int codePoint = 0;
            int expectedMinByte = 0x80;
            int expectedMaxByte = 0xBF;

            while (inIndex < inLimit) {
                // Masked to 0..255 because Java bytes are signed.
                final int i = bytes[inIndex++] & 0xFF;
                if (utf8BytesLeft == 0) {
                    // We are expecting the first byte of a UTF-8 sequence.
                    if ((i & 0x80) == 0) {
                        // This is one byte.
                        outChars[outIndex++] = (char) i;
                    } else if ((i & 0x40) == 0) {
                        // Unexpected continuation byte.
                        outChars[outIndex++] = 0xFFFD;
                    } else {
                        // This is the first byte of a multi-byte UTF-8 sequence.
                        final int byteCount = UTF8_SEQUENCE_LENGTHS[i & 0x3F];
                        // Indexed by the low 6 bits. For example, 0xE3 & 0x3F = 35, which gives 2
                        // following bytes.
                        if (byteCount == 0) {
                            // Unexpected starting byte.
                            outChars[outIndex++] = 0xFFFD;
                        } else {
                            // Valid starting byte.
                            utf8BytesLeft = byteCount;
                            // Keeps only the payload bits of the lead byte: masks 0x1F, 0x0F and
                            // 0x07 for 1, 2 and 3 following bytes. For example, 0xE3 gives 0x03.
                            codePoint = i & (0x3F >> byteCount);
                            // Narrow the range of the second byte to reject overlong forms, surrogates and code points
                            // above U+10FFFF.
                            if (i == 0xE0) {
                                // After 0xE0 a second byte below 0xA0 would encode below U+0800.
                                // After 0xED one above 0x9F would encode U+D800..U+DFFF. After
                                // 0xF0 one below 0x90 stays below U+10000, and after 0xF4 one
                                // above 0x8F exceeds U+10FFFF.
                                expectedMinByte = 0xA0;
                            } else if (i == 0xED) {
                                expectedMaxByte = 0x9F;
                            } else if (i == 0xF0) {
                                expectedMinByte = 0x90;
                            } else if (i == 0xF4) {
                                expectedMaxByte = 0x8F;
                            }
                        }
                    }
                } else {
                    // We are expecting the second or subsequent byte of a UTF-8 sequence.
                    if ((i < expectedMinByte) || (i > expectedMaxByte)) {
                        // This byte was unexpected, i.e. the previous codePoint cannot be encoded. Put one Unicode
                        // REPLACEMENT CHARACTER into the output for the unfinished sequence, reset the decoder state, and
                        // back up to reprocess this byte as the beginning of a sequence.
                        outChars[outIndex++] = 0xFFFD;
                        // State is reset below, so the byte read again is treated as a lead byte
                        // and the loop still advances.
                        inIndex--;
                        utf8BytesLeft = 0;
                        codePoint = 0;
                        expectedMinByte = 0x80;
                        expectedMaxByte = 0xBF;
                    } else {
                        // Valid continuation byte.
                        codePoint = (codePoint << 6) | (i & 0x3F);
                        utf8BytesLeft--;
                        // Only the second byte of a sequence has a narrowed range.
                        expectedMinByte = 0x80;
                        expectedMaxByte = 0xBF;
                        if (utf8BytesLeft == 0) {
                            // Decoding is now complete for this codePoint. Append it to the output. Now, the bad part: we have to
                            // sometimes emit two 16-bit chars for one 21-bit codePoint.
                            if (codePoint < 65536) {
                                // This codePoint is representable in one char.
                                outChars[outIndex++] = (char) codePoint;
                            } else {
                                // Surrogate time.
                                codePoint -= 65536;
                                // For example, U+1F600 - 0x10000 = 0xF600, which gives s1 = 0xD83D
                                // and s2 = 0xDE00.
                                final int s1 = 0xD800 | ((codePoint >> 10) & 0x3FF);
                                final int s2 = 0xDC00 | (codePoint & 0x3FF);
                                outChars[outIndex++] = (char) s1;
                                outChars[outIndex++] = (char) s2;
                            }
                            utf8BytesLeft = 0;
                            codePoint = 0;
                            expectedMinByte = 0x80;
                            expectedMaxByte = 0xBF;
                        }
                    }
                }
            }
            if (utf8BytesLeft != 0) {
                // The input ended in the middle of a sequence. Append an error char.
                outChars[outIndex++] = 0xFFFD;
            }
            // Shrink the array if we oversized it.
            if (outIndex != regionLength) {
                char[] outChars2 = new char[outIndex];
                System.arraycopy(outChars, 0, outChars2, 0, outIndex);
                outChars = outChars2;
            }
        } else {
            CharBuffer cb = charset.decode(ByteBuffer.wrap(bytes, regionStart, regionLength));
            outIndex = cb.length();
            // Only the first outIndex chars are used, since the backing array can be longer than
            // the decoded text.
            outChars = cb.array();
        }
        StringBuilder cachedBuilder = BUILDER_CACHE.get();
        cachedBuilder.setLength(0);
        return cachedBuilder.append(outChars, 0, outIndex).toString();
    }
}
