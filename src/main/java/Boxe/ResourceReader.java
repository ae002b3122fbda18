/*
 * Reads binary resource files through one shared static stream: open sets it, the read methods
 * consume it in call order, and close releases it. Errors are printed rather than thrown. A failed
 * open therefore leaves stream null, and later reads only print and return whatever their buffers
 * already hold.
 */
package Boxe;

import java.io.InputStream;

import javax.microedition.io.Connector;

class ResourceReader {
    static InputStream stream = null;
    static byte[] singleByte = new byte[1];
    static byte[] shortBuffer = new byte[2];
    static int lastRead;

    static void open(String fileName) {
        stream = null;
        System.gc();
        try {
            stream = Connector.openInputStream("resource:Boxe\\res\\" + fileName);
        } catch (Exception e) {
            System.out.println("Error while opening file " + fileName);
        }
    }

    static void close() {
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (Exception e) {
                System.out.println("Error while closing file");
            }
        }
    }

    /**
     * The count returned by read is not passed back; callers get only what lands in buffer.
     */
    static void readInto(byte[] buffer, int length) {
        try {
            stream.read(buffer, 0, length);
        } catch (Exception e) {
            System.out.println("Error while reading : " + length + " Bytes Unread...");
        }
    }

    /**
     * Allocates length bytes and fills them with a single read call. If the allocation throws
     * OutOfMemoryError the result is null.
     */
    static byte[] readBytes(int length) {
        System.gc();
        byte[] buffer = null;
        System.gc();
        try {
            System.gc();
            buffer = new byte[length];
            System.gc();
        } catch (OutOfMemoryError e) {
            System.out.println("Error While allocating " + length + " bytes...");
        }
        try {
            System.gc();
            stream.read(buffer);
            System.gc();
        } catch (Exception e) {
            System.out.println("Error while reading file");
        }
        System.gc();
        return buffer;
    }

    static int readUnsignedByte() {
        try {
            stream.read(singleByte);
        } catch (Exception e) {
            System.out.println("Error while reading char");
        }
        // Turns the signed byte into 0..255, so -1 becomes 255. A failed read or end of stream
        // leaves the array unchanged, so the previous byte comes back again.
        lastRead = singleByte[0] < 0 ? singleByte[0] + 256 : singleByte[0];
        return lastRead;
    }

    static int readUnsignedShort() {
        try {
            stream.read(shortBuffer);
        } catch (Exception e) {
            System.out.println("Error while reading short int");
        }
        // little-endian: high byte second and masked, low byte corrected for sign
        lastRead = ((shortBuffer[1] & 0xFF) << 8) + shortBuffer[0];
        // Example: bytes FF 01 give (1 << 8) + (-1) = 255, then adding 256 gives 511, which is
        // 0x01FF.
        if (shortBuffer[0] < 0) {
            lastRead += 256;
        }
        return lastRead;
    }
}
