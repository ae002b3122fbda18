/*
 * Feeds ResourceReader's static stream a fixed byte array and reads it back in order. This checks
 * that each short is built low byte first and that each byte reads as 0 to 255.
 */
package Boxe;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The resource files store unsigned bytes and little-endian shorts. */
public class ResourceReaderRulesTest
{
	@Test
	public void shortsAreLittleEndianAndBytesUnsigned()
	{
		// 0xFF and 0x80 carry the sign bit: read unsigned they give 0xFF and 0x8000, never
		// negative values.
		ResourceReader.stream = new ByteArrayInputStream(new byte[] { (byte) 0xFF, 0x01, 0x34, 0x12, (byte) 0xFF, 0x7F, 0x00, (byte) 0x80 });
		assertEquals(0x01FF, ResourceReader.readUnsignedShort());
		assertEquals(0x1234, ResourceReader.readUnsignedShort());
		assertEquals(0xFF, ResourceReader.readUnsignedByte());
		assertEquals(0x7F, ResourceReader.readUnsignedByte());
		assertEquals(0x8000, ResourceReader.readUnsignedShort());
	}
}
