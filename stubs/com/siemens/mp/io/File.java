// Stand-in for the Siemens phone's com.siemens.mp.io.File: the phone's flash file system, where
// the game keeps its options. Files are real files in one folder: the system property
// siemens.files if set, else .siemens-files under the user's home folder.
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class File
{
	private static final Map<Integer, RandomAccessFile> OPEN_FILES = new HashMap<Integer, RandomAccessFile>();
	private static int nextDescriptor = 1;

	public File()
	{
	}

	private static java.io.File folder()
	{
		String path = System.getProperty("siemens.files");
		if (path == null || path.length() == 0)
		{
			path = new java.io.File(System.getProperty("user.home"), ".siemens-files").getPath();
		}
		return new java.io.File(path);
	}

	private static java.io.File fileFor(String name)
	{
		return new java.io.File(folder(), name);
	}

	/**
	 * Returns the file's length, or -1 when there is no such file.
	 */
	public static int exists(String name)
	{
		java.io.File file = fileFor(name);
		return file.isFile() ? (int) file.length() : -1;
	}

	/**
	 * Opens the file for reading and writing at position 0, creating it (and the folder) if
	 * missing, and returns its descriptor.
	 */
	public int open(String name) throws IOException
	{
		java.io.File dir = folder();
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			throw new IOException("cannot create folder " + dir);
		}
		RandomAccessFile file = new RandomAccessFile(fileFor(name), "rw");
		synchronized (OPEN_FILES)
		{
			int descriptor = nextDescriptor++;
			OPEN_FILES.put(Integer.valueOf(descriptor), file);
			return descriptor;
		}
	}

	/**
	 * Reads up to len bytes at the file position; returns the count read, or -1 at the end.
	 */
	public int read(int fd, byte[] buf, int off, int len) throws IOException
	{
		return lookUp(fd).read(buf, off, len);
	}

	/**
	 * Writes len bytes at the file position, overwriting what is there; returns len.
	 */
	public int write(int fd, byte[] buf, int off, int len) throws IOException
	{
		lookUp(fd).write(buf, off, len);
		return len;
	}

	public void close(int fd) throws IOException
	{
		RandomAccessFile file;
		synchronized (OPEN_FILES)
		{
			file = OPEN_FILES.remove(Integer.valueOf(fd));
		}
		if (file == null)
		{
			throw new IOException("file descriptor not open: " + fd);
		}
		file.close();
	}

	private static RandomAccessFile lookUp(int fd) throws IOException
	{
		RandomAccessFile file;
		synchronized (OPEN_FILES)
		{
			file = OPEN_FILES.get(Integer.valueOf(fd));
		}
		if (file == null)
		{
			throw new IOException("file descriptor not open: " + fd);
		}
		return file;
	}
}
