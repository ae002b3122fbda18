// Stand-in for a "resource:" protocol in MicroEmulator's Connector, which the phone provided: it
// serves files from the classpath. Connector.open("resource:Boxe\\res\\title.bin") reads
// /Boxe/res/title.bin (backslashes become slashes).
package org.microemu.cldc.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.InputConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, InputConnection
{
	private static final String PREFIX = "resource:";

	private byte[] data;

	public Connection()
	{
	}

	/**
	 * Reads the whole resource now, so each later read gets every byte it asks for.
	 */
	public javax.microedition.io.Connection open(String name) throws IOException
	{
		String path = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
		path = path.replace('\\', '/');
		while (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		InputStream in = findResource(path);
		if (in == null)
		{
			throw new ConnectionNotFoundException("no resource " + path);
		}
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0)
			{
				bytes.write(buffer, 0, count);
			}
			data = bytes.toByteArray();
		}
		finally
		{
			in.close();
		}
		return this;
	}

	private static InputStream findResource(String path)
	{
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		InputStream in = context == null ? null : context.getResourceAsStream(path);
		if (in == null)
		{
			in = Connection.class.getClassLoader().getResourceAsStream(path);
		}
		return in;
	}

	public InputStream openInputStream() throws IOException
	{
		if (data == null)
		{
			throw new IOException("connection not open");
		}
		return new ByteArrayInputStream(data);
	}

	public DataInputStream openDataInputStream() throws IOException
	{
		return new DataInputStream(openInputStream());
	}

	public void close() throws IOException
	{
	}
}
