package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Walle's channel reader: finds the ID-value pair 0x71777777 in the APK Signing Block
 * (just before the ZIP central directory) and reads its UTF-8 JSON. Any file without such a block,
 * without a "channel" key, or any read problem gives null.
 */
public class ChannelReader
{
	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int EOCD_MIN_SIZE = 22;
	private static final int CHANNEL_ID = 0x71777777;
	private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));

	public static ChannelInfo get(File apk)
	{
		try (RandomAccessFile file = new RandomAccessFile(apk, "r"))
		{
			String json = readChannelJson(file);
			if (json == null)
				return null;
			JSONObject obj = new JSONObject(json);
			if (!obj.has("channel"))
				return null;
			Map<String, String> extra = new LinkedHashMap<>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				if (!key.equals("channel"))
					extra.put(key, obj.optString(key));
			}
			return new ChannelInfo(obj.optString("channel"), extra);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static String readChannelJson(RandomAccessFile file) throws Exception
	{
		long length = file.length();
		if (length < EOCD_MIN_SIZE)
			return null;

		// End of central directory: searched backwards over the record plus the longest comment.
		int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
		ByteBuffer tail = read(file, length - tailSize, tailSize);
		int eocdInTail = -1;
		for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--)
		{
			if (tail.getInt(i) == EOCD_SIGNATURE)
			{
				eocdInTail = i;
				break;
			}
		}
		if (eocdInTail < 0)
			return null;
		long eocd = length - tailSize + eocdInTail;
		long cdOffset = tail.getInt(eocdInTail + 16) & 0xffffffffL;

		// Signing block footer: size (uint64) then the 16-byte magic, right before the central directory.
		if (cdOffset < 32 || cdOffset > eocd)
			return null;
		byte[] magic = new byte[16];
		file.seek(cdOffset - 16);
		file.readFully(magic);
		if (!Arrays.equals(magic, SIG_BLOCK_MAGIC))
			return null;
		long size = readLong(file, cdOffset - 24);
		long start = cdOffset - size - 8;
		if (size < 24 || start < 0 || readLong(file, start) != size)
			return null;

		// Length-prefixed ID-value pairs between the leading and the trailing size fields.
		long pos = start + 8;
		long end = cdOffset - 24;
		while (pos + 8 <= end)
		{
			long len = readLong(file, pos);
			if (len < 4 || len > end - pos - 8)
				return null;
			if (readInt(file, pos + 8) == CHANNEL_ID)
			{
				if (len - 4 > Integer.MAX_VALUE)
					return null;
				byte[] value = new byte[(int) (len - 4)];
				file.seek(pos + 12);
				file.readFully(value);
				return new String(value, Charset.forName("UTF-8"));
			}
			pos += 8 + len;
		}
		return null;
	}

	private static int readInt(RandomAccessFile file, long pos) throws Exception
	{
		return read(file, pos, 4).getInt();
	}

	private static long readLong(RandomAccessFile file, long pos) throws Exception
	{
		return read(file, pos, 8).getLong();
	}

	private static ByteBuffer read(RandomAccessFile file, long pos, int count) throws Exception
	{
		byte[] bytes = new byte[count];
		file.seek(pos);
		file.readFully(bytes);
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}
}
