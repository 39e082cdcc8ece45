// Stand-in for the Tencent JCE/TARS codec (com.qq.taf.jce): only the members this project calls.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

/**
 * Reads JCE (TARS) encoded bytes. Only field heads are decoded: each field starts with one byte
 * whose high 4 bits are the tag and low 4 bits the type; a tag nibble of 15 means the real tag
 * (0..255) follows in the next byte.
 */
public final class JceInputStream {
    private final ByteBuffer buffer;

    public JceInputStream(byte[] data) {
        this.buffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
    }

    public static final class HeadData {
        public int type;
        public int tag;
    }

    /**
     * Decodes the next field head into head and returns how many bytes it took (1 or 2).
     *
     * @throws IllegalStateException when the data ends inside the head
     */
    public int readHead(HeadData head) {
        // The real codec makes no such check; its ByteBuffer get() throws BufferUnderflowException
        // instead.
        if (!buffer.hasRemaining()) {
            throw new IllegalStateException("no field head left at offset " + buffer.position());
        }
        int first = buffer.get() & 0xFF;
        head.type = first & 0x0F;
        head.tag = first >> 4;
        if (head.tag != 15) {
            return 1;
        }
        if (!buffer.hasRemaining()) {
            throw new IllegalStateException("extended tag missing at offset " + buffer.position());
        }
        head.tag = buffer.get() & 0xFF;
        return 2;
    }
}
