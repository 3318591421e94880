/*
 * Encodes request packets for a quote server and decodes its binary and table replies into model
 * objects. The body builders write a body after a 16-byte header area at the given offset. They
 * then hand off to sendPacket, or to buildCompressedPacket for the stock-list upload, which lay
 * out the marker, flags, checksum, body length, request and type fields. parseHeader reads that
 * header back and checks length and checksum; binary parsers walk the body by offset, using widths
 * from parseStockField or fixed field-id lists, and table replies go through DataTable with column
 * ids mapped to model fields. The static priceScale set by parseStockData is read by parseTicks
 * and both K-line parsers, so a stock's data packet must be parsed before them; updateDealData and
 * updateTrendData merge pushed updates into the current quote held by QLMobile.
 */
package obnonia.qlmobile.net;

import android.content.Context;

import app.mail.store.MailDbUtils;
import app.model.AlarmItem;
import app.model.AlarmRecord;
import app.core.model.AlarmResult;
import app.model.AlarmSetting;
import app.core.model.AlertMessage;
import app.model.AlertStore;
import app.model.Broker;
import app.model.BrokerInfo;
import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.core.model.InfoContent;
import app.core.model.InfoDetail;
import app.model.InfoItem;
import app.core.model.InfoText;
import app.model.KLineItem;
import app.model.Mail;
import app.model.NewsItem;
import app.model.NodeItem;
import app.model.QuoteRecord;
import app.model.RadarEntry;
import app.core.model.ServerConfig;
import app.model.StockItem;
import app.model.TickItem;
import app.model.TickRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.FormatUtils;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

/**
 * Holds only static methods; the one mutable state is priceScale, which every caller shares.
 */
public class PacketCodec
{
	private static final String LOG_TAG = "a";

	// 价格倍数, 由最近一次解析的行情记录设置
	private static int priceScale;

	/**
	 * 打包发送
	 * @return 打包后的长度
	 */
	public static int sendPacket(int iOpCode, int checksumSalt, int nRequestNo, int nPacketType, int position,
								 byte[] dstBuffer, int dstStart, int packetSize,
								 int flag)
	{
		// Narrows the op code, child type and request number to single bytes and delegates.
		// nRequestNo ends up in the top byte of header bytes 8-11 and nPacketType in their low 24
		// bits, which parseHeader reads back as requestType and requestNo. The body builders pass
		// their requestType here as nRequestNo, their requestNo as nPacketType, and their dataType
		// as the 14-bit position at bytes 14-15.
		Logger.logInfoTag(LOG_TAG, "send -- MainType: " + iOpCode + " ChildType: " + checksumSalt);
		return buildCompressiblePacket((byte) iOpCode, (byte) checksumSalt, (byte) nRequestNo, nPacketType, position, dstBuffer, dstStart, packetSize, (byte) flag);
	}

	public static int sendPacketAlt(int iOpCode, int checksumSalt, int nRequestNo, int nPacketType, int position,
									byte[] dstBuffer, int dstStart, int packetSize,
									int flag)
	{
		// Same argument mapping as sendPacket, routed through the Alt header builder, whose layout
		// is identical.
		Logger.logInfoTag(LOG_TAG, "send -- MainType: " + iOpCode + " ChildType: " + checksumSalt);
		return buildCompressiblePacketAlt((byte) iOpCode, (byte) checksumSalt, (byte) nRequestNo, nPacketType, position, dstBuffer, dstStart, packetSize, (byte) flag);
	}

	/**
	 * 发送不压缩的包
	 * @return 打包后的长度
	 */
	public static int buildPlainPacket(int iOpCode, int checksumSalt, int nRequestNo, int nPacketType, int position,
									   byte[] dstBuffer, int dstStart, int packetSize,
									   int flag)
	{
		// Returns -1 without writing when fewer than packetSize bytes are free after dstStart;
		// packetSize includes the 16 header bytes, and the body must already sit at dstStart + 16.
		if (dstBuffer.length - dstStart < packetSize)
			return -1;
		dstBuffer[dstStart] = 35;
		// The flag goes into bits 3 and up of byte 1 and the low bit stays 0, marking the body as
		// not compressed.
		dstBuffer[dstStart + 1] = (byte) ((flag << 3) + 0);
		dstBuffer[dstStart + 2] = 1; //version
		dstBuffer[dstStart + 3] = 0;
		// The checksum is taken over the body only, so the body must be final before this call;
		// for packetSize 40 it covers 24 bytes.
		short iDataLength = (short) (packetSize - 16);
		ByteUtils.writeShort(dstBuffer, dstStart + 4, computeChecksum(dstBuffer, dstStart + 16, iDataLength));
		ByteUtils.writeShort(dstBuffer, dstStart + 6, iDataLength);
		// Low 24 bits carry nPacketType and the top byte nRequestNo; 0x123456 and 3 give
		// 0x03123456, and higher bits of nPacketType are dropped.
		ByteUtils.writeInt(dstBuffer, dstStart + 8, (nPacketType & 0xffffff) + (nRequestNo << 24 & ~0xffffff));
		dstBuffer[dstStart + 12] = (byte) iOpCode;
		dstBuffer[dstStart + 13] = (byte) checksumSalt;
		// Only 14 bits of position are kept, so values above 16383 wrap; parseHeader reads the
		// same 14 bits back as dataType.
		ByteUtils.writeShort(dstBuffer, dstStart + 14, (short) ((position & 0x3fff) + 0));
		return packetSize;
	}

	/**
	 * 发送不压缩的包, 类型字节带最高位标记
	 * @return 打包后的长度
	 */
	public static int buildPlainPacketExt(int iOpCode, int checksumSalt, int nRequestNo, int nPacketType, int position,
										  byte[] dstBuffer, int dstStart, int packetSize,
										  int flag)
	{
		if (dstBuffer.length - dstStart < packetSize)
			return -1;
		dstBuffer[dstStart] = 35;
		// Identical to buildPlainPacket except that 128 is added to byte 1, setting its top bit.
		dstBuffer[dstStart + 1] = (byte) ((flag << 3) + 0 + 128);
		dstBuffer[dstStart + 2] = 1; //version
		dstBuffer[dstStart + 3] = 0;
		short iDataLength = (short) (packetSize - 16);
		ByteUtils.writeShort(dstBuffer, dstStart + 4, computeChecksum(dstBuffer, dstStart + 16, iDataLength));
		ByteUtils.writeShort(dstBuffer, dstStart + 6, iDataLength);
		ByteUtils.writeInt(dstBuffer, dstStart + 8, (nPacketType & 0xffffff) + (nRequestNo << 24 & ~0xffffff));
		dstBuffer[dstStart + 12] = (byte) iOpCode;
		dstBuffer[dstStart + 13] = (byte) checksumSalt;
		ByteUtils.writeShort(dstBuffer, dstStart + 14, (short) ((position & 0x3fff) + 0));
		return packetSize;
	}

	/**
	 * flag 非 0 时先对数据区编码再打包
	 * @return 打包后的长度
	 */
	public static int buildCompressiblePacket(byte mainType, byte childType, byte subType, int sessionNo, int position,
											  byte[] dstBuffer, int start, int size, byte flag)
	{
		// A nonzero flag encodes the body in place with the default key. The encoded length can
		// differ from the plain one, so size becomes that length plus 16, and flag is normalised
		// to 1 before it goes into byte 1.
		if (flag != 0)
		{
			final int outStart = start + 16;
			size = ByteCipher.encode(dstBuffer, outStart, size - 16, dstBuffer, outStart, (long) (dstBuffer.length - outStart), ByteCipher.defaultKey) + 16;
			flag = 1;
		}
		// The room check runs after encoding so it tests the final size; the encoder is only given
		// the space left in dstBuffer after the header.
		if (dstBuffer.length - start < size)
		{
			return -1;
		}

		// build packet header
		dstBuffer[start] = 35;
		dstBuffer[start + 1] = (byte) ((flag << 3) + 0);
		dstBuffer[start + 2] = 1;
		dstBuffer[start + 3] = 0;
		// The body length is stored as 16 bits at bytes 6-7, and parseHeader reads it back
		// unsigned.
		short iDataLength = (short) (size - 16);
		ByteUtils.writeShort(dstBuffer, start + 4, computeChecksum(dstBuffer, start + 16, iDataLength));
		ByteUtils.writeShort(dstBuffer, start + 6, iDataLength);
		// Same split as buildPlainPacket: session number in the low 24 bits, subType in the top
		// byte.
		ByteUtils.writeInt(dstBuffer, start + 8, (0xffffff & sessionNo) + (subType << 24 & ~0xffffff));
		dstBuffer[start + 12] = mainType;
		dstBuffer[start + 13] = childType;
		ByteUtils.writeShort(dstBuffer, start + 14, (short) ((position & 0x3fff) + 0));

		return size;
	}

	public static int buildCompressiblePacketAlt(byte mainType, byte childType, byte subType, int sessionNo, int position,
												 byte[] dstBuffer, int start, int size, byte flag)
	{
		// Same encode-then-header sequence as buildCompressiblePacket.
		if (flag != 0)
		{
			final int outStart = start + 16;
			size = ByteCipher.encode(dstBuffer, outStart, size - 16, dstBuffer, outStart, (long) (dstBuffer.length - outStart), ByteCipher.defaultKey) + 16;
			flag = 1;
		}
		if (dstBuffer.length - start < size)
		{
			return -1;
		}

		// build packet header
		dstBuffer[start] = 35;
		dstBuffer[start + 1] = (byte) ((flag << 3) + 0);
		dstBuffer[start + 2] = 1;
		dstBuffer[start + 3] = 0;
		short iDataLength = (short) (size - 16);
		ByteUtils.writeShort(dstBuffer, start + 4, computeChecksum(dstBuffer, start + 16, iDataLength));
		ByteUtils.writeShort(dstBuffer, start + 6, iDataLength);
		ByteUtils.writeInt(dstBuffer, start + 8, (0xffffff & sessionNo) + (subType << 24 & ~0xffffff));
		dstBuffer[start + 12] = mainType;
		dstBuffer[start + 13] = childType;
		ByteUtils.writeShort(dstBuffer, start + 14, (short) ((position & 0x3fff) + 0));

		return size;
	}

	/**
	 * 以字节方式发送操作, 数据超过 256 字节时压缩
	 ******/
	public static int buildCompressedPacket(int iOpCode, int checksumSalt, int nRequestNo, int nPacketType, int position,
											byte[] dstBuffer, int dstStart, int packetSize,
											int flag1, int flag2, int flag3)
	{
		// The room check uses the uncompressed size, so the plain body must fit before compression
		// is tried.
		if (dstBuffer.length - dstStart < packetSize)
			return -1;

		boolean IsZipPack = false;
		// Whole packets above 256 bytes, header included, are compressed. A 300-byte packet has
		// its 284-byte body compressed; if that yields 120 bytes, the packet is sent as 136 bytes.
		if (packetSize > 256)
			IsZipPack = true;

		if (IsZipPack)
		{
			// u1 is the compressor's output buffer, sized packetSize + dstStart; only the first
			// compressedLen bytes are copied back over the body.
			byte[] u1 = new byte[packetSize + dstStart];
			byte[] pOrigRequst = new byte[packetSize];
			int origLen = packetSize - 16;
			System.arraycopy(dstBuffer, dstStart + 16, pOrigRequst, 0, origLen);
			Compressor compressor = new Compressor();

			int compressedLen = compressor.compress(pOrigRequst, origLen, u1, u1.length);
			// A zero or negative length from the compressor aborts with -1 after logging, before
			// anything is copied back over the body.
			if (compressedLen <= 0)
			{
				Logger.logError("qlmobile", "CompressBuf Error!!! --- " + compressedLen);
				return -1;
			}
			System.arraycopy(u1, 0, dstBuffer, dstStart + 16, compressedLen);
			packetSize = compressedLen + 16;
		}

		short iPackData = (short) (packetSize - 16);
		// The checksum is computed after compression, so it covers the bytes actually sent.
		short iCheckSum = computeChecksum(dstBuffer, dstStart + 16, iPackData);

		//构造发送包包头
		dstBuffer[dstStart] = 35;
		// Bit 0 of byte 1 marks compression; parseHeader reads it as compressType.
		if (IsZipPack)
			dstBuffer[dstStart + 1] = (byte) ((flag1 << 3) + 1); //压缩
		else
			dstBuffer[dstStart + 1] = (byte) ((flag1 << 3) + 0); //未压缩
		// Bytes 2 and 3 come from the caller instead of the fixed 1 and 0 the other builders
		// write; buildMyStockUploadPacket passes its pack version and pack index here.
		dstBuffer[dstStart + 2] = (byte) (flag2);
		dstBuffer[dstStart + 3] = (byte) (flag3);
		//检验和
		ByteUtils.writeShort(dstBuffer, dstStart + 4, iCheckSum);
		//包数据长度
		ByteUtils.writeShort(dstBuffer, dstStart + 6, iPackData);
		ByteUtils.writeInt(dstBuffer, dstStart + 8, (0xffffff & nPacketType) + (nRequestNo << 24 & ~0xffffff));
		dstBuffer[dstStart + 12] = (byte) iOpCode;
		dstBuffer[dstStart + 13] = (byte) checksumSalt;
		ByteUtils.writeShort(dstBuffer, dstStart + 14, (short) ((position & 0x3fff) + 0));
		return packetSize;
	}

	public static int buildFieldPacket(int iOpcode, int nOpCode, int fieldsCount, int iDataType, int nType, int mode, int startIndex, int count, int value, byte[] crypted, int cryptedLength, byte[] fields, byte[] buffer, int nSize)
	{
		// Body after the header: data type, type and mode bytes at 16-18, then start index and
		// count as shorts at 19 and 21. Next comes a length byte holding value, followed by value
		// bytes from crypted, and then a length byte holding cryptedLength, followed by that many
		// bytes from fields.
		if (buffer.length - nSize < value + 24 + 1 + cryptedLength)
			return -1;

		buffer[nSize + 16] = (byte) (iDataType);
		buffer[nSize + 17] = (byte) (nType);
		buffer[nSize + 18] = (byte) (mode);
		ByteUtils.writeShort(buffer, nSize + 19, (short) (startIndex));
		ByteUtils.writeShort(buffer, nSize + 21, (short) (count));
		buffer[nSize + 23] = (byte) (value);

		ByteUtils.copyFromBytes(buffer, nSize + 24, crypted, 0, value);

		// _offset now points just past the first variable block; with value 10 the second length
		// byte goes at 34, and the packet size is 35 + cryptedLength.
		int _offset = 24 + value;
		buffer[nSize + _offset] = (byte) (cryptedLength);
		_offset++;

		ByteUtils.copyFromBytes(buffer, nSize + _offset, fields, 0, cryptedLength);

		// Sent as main type 145, child 17, with fieldsCount in the request byte, iOpcode as the
		// 24-bit packet type and nOpCode as the position field.
		return sendPacket(145, 17, fieldsCount, iOpcode, nOpCode, buffer, nSize, _offset + cryptedLength, 0);
	}

	/**
	 * 以字节方式发个代码操作(简)
	 ******/
	public static int buildCodeListPacketSimple(int iOpCode, int checksumSalt, int nRequestNo, StockItem[] ACodeInfo, int nCount, byte[] dstBuffer, int dstStart)
	{
		// Each code takes 9 bytes: its market byte, then up to 8 code bytes. Longer codes are cut
		// to 8, and shorter ones leave the rest of the slot as it already was in the buffer.
		if (dstBuffer.length - dstStart < nCount * 9 + 18)
			return -1;

		// Bytes 16 and 17 hold a zero and the code count; codes start at 19, so byte 18 is not
		// written here.
		dstBuffer[dstStart + 16] = 0;
		// nCount is cast to a byte, so counts above 255 wrap.
		dstBuffer[dstStart + 17] = (byte) nCount;
		int nextPtr = 19;
		for (int i = 0; i < nCount; i++)
		{
			dstBuffer[dstStart + nextPtr] = ACodeInfo[i].market;
			nextPtr++;
			byte[] codeBytes = ACodeInfo[i].code.getBytes();
			ByteUtils.copyFromBytes(dstBuffer, dstStart + nextPtr, codeBytes, 0, Math.min(codeBytes.length, 8));
			nextPtr += 8;
		}
		// The packet size is the offset after the last code, 19 + 9 * nCount; two codes give 37.
		return sendPacket(145, 23, nRequestNo, iOpCode, checksumSalt, dstBuffer, dstStart, nextPtr, 0);
	}

	//----------------------------------------------------------------------------------
	//PACKET RECEIVING
	//----------------------------------------------------------------------------------

	public static int parseRecordList(byte[] body, int size, ArrayList<RadarEntry> outList)
	{
		// Decodes DataTables back to back until size is used up or decode returns zero or less,
		// turning every row into a RadarEntry; the return value is the sum of the lengths decode
		// reported.
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;

		while (size > 0)
		{
			tableLen = tempTable.decode(body, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;

			// Columns are looked up by id: 20 id, 21 type, 22 time as a long, 23 title.
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				RadarEntry tempRadarEntry = new RadarEntry();
				tempRadarEntry.id = tempTable.getInt(20);
				tempRadarEntry.type = tempTable.getInt(21);
				tempRadarEntry.time = tempTable.getLong(22);
				// Column 26 is read as an int and cut to its low byte.
				tempRadarEntry.flag = (byte) tempTable.getInt(26);
				tempRadarEntry.title = tempTable.getString(23);
				outList.add(tempRadarEntry);
			}
			fullLen += tableLen;
		}

		return fullLen;
	}

	public static int parseCodeList(byte[] srcBuffer, int srcStart, ArrayList<StockItem> outList)
	{
		// The count is the signed byte at index 0, so values from 128 upward read as negative and
		// no entries are parsed.
		int iCodeCount = srcBuffer[0];
		int nextPtr = 2;

		// Existing entries are dropped first, so the list holds only this reply.
		outList.clear();

		// Each entry spans 42 bytes from index 2: market, an 8-byte code cut at the first zero,
		// type, and a 32-byte name slot read with a count of 16.
		for (int i = 0; i < iCodeCount; ++i)
		{
			StockItem s = new StockItem();
			s.market = srcBuffer[nextPtr];
			nextPtr += 1;

			s.code = new String(srcBuffer, nextPtr, findNulTerminator(srcBuffer, nextPtr, 8));
			nextPtr += 8;

			s.type = srcBuffer[nextPtr];
			nextPtr += 1;

			s.name = Utils.bytesToString(srcBuffer, nextPtr, 16);
			nextPtr += 32;

			outList.add(s);
		}

		// Returns the offset just past the last entry, 2 + 42 * count.
		return nextPtr;
	}

	//parsing quote
	public static int parseStockUpdates(byte[] buffer, int size, ArrayList<QuoteRecord> quoteRecords)
	{
		// Layout: record count as a signed byte at 0, field count at 2, field ids from 3, and
		// records right after the ids, each holding one value per id in that order.
		int recordCount = buffer[0];
		int iFieldCount = buffer[2] & 0xff;
		// With 2 field ids, the ids sit at 3 and 4 and the first record starts at 5.
		int iPos = 2 + (iFieldCount + 1);
		for (int iRecordIndex = 0; iRecordIndex < recordCount; iRecordIndex++)
		{
			QuoteRecord temp = new QuoteRecord();
			for (int j = 0; j < iFieldCount; j++)
			{
				// parseStockField returns the width it consumed; a zero for a short or unknown
				// field leaves iPos where it was for the next field.
				iPos += parseStockField(buffer, iPos, size, buffer[3 + j], temp);
			}
			temp.applyFieldBytes(buffer, 3, iFieldCount);

			int k;
			// An existing record with equal stockName and status receives only the fields listed
			// in this packet, so its other fields keep their old values; otherwise the parsed
			// record is appended.
			for (k = 0; k < quoteRecords.size(); k++)
			{
				//比较同市场同代码
				if (quoteRecords.get(k).stockName.compareTo(temp.stockName) == 0
						&& quoteRecords.get(k).status == temp.status)
					break;
			}

			if (k < quoteRecords.size())
			{
				for (int j = 0; j < iFieldCount; j++)
				{
					quoteRecords.get(k).copyField(temp, buffer[3 + j]);
				}
			}
			else
			{
				quoteRecords.add(temp);
			}
		}

		// Returns the offset after the last record.
		return iPos;
	}

	public static int parseTicks(byte[] buffer, int size, ArrayList<TickItem> tickItems)
	{
		// The record count is a short at 9 and records start at 11, 11 bytes each: time short,
		// price int, volume int, buy/sell byte.
		final int recordCount = ByteUtils.readShort(buffer, 9);
		// Prices are scaled by the static value left by the last parseStockData call, so that call
		// must come first for the same stock.
		final int priceScale = PacketCodec.priceScale;

		int iPos = 11;
		// The loop also stops when a whole record no longer fits in size, so a truncated reply
		// yields fewer ticks.
		for (int i = 0; i < recordCount && iPos + 11 <= size; i++)
		{
			int hgjg = ByteUtils.readShort(buffer, iPos);
			int cjj = ByteUtils.readInt(buffer, iPos + 2) * priceScale;
			int cjl = ByteUtils.readInt(buffer, iPos + 6);
			byte Buyorsell = buffer[iPos + 10];
			iPos += 11;

			// 时间和价格按差值累加
			if (i > 0)
			{
				// The previous tick is read by list index i - 1, which is this call's previous
				// record only if tickItems was empty on entry. With scale 1, a first tick of 570
				// and 1000 followed by deltas 1 and 5 gives 571 and 1005.
				hgjg += tickItems.get(i - 1).time;
				cjj += tickItems.get(i - 1).price;
			}
			tickItems.add(new TickItem(hgjg, cjj, cjl, Buyorsell));
		}

		return iPos;
	}

	public static PageInfo parseStockBatch(byte[] buffer, int size, ArrayList<QuoteRecord> quoteRecords)
	{
		// Body header: total count short at 3, start index at 5, number of stocks in this page at
		// 7, field count byte at 9 and ids from 10; the counts also fill PageInfo's alias fields.
		PageInfo pageInfo = new PageInfo();

		final short recordCount = ByteUtils.readShort(buffer, 3);
		final short startIndex = ByteUtils.readShort(buffer, 5);
		final short stockCount = ByteUtils.readShort(buffer, 7);

		pageInfo.totalCount = pageInfo.total = recordCount;
		pageInfo.startPos = pageInfo.start = pageInfo.startIndex = startIndex;
		pageInfo.stockNum = stockCount;

		Logger.logError("Analy_17", "Analy_17--->startpos = " + (int) startIndex + ", stocknum = " + (int) stockCount);

		int iFieldCount = buffer[9] & 0xff;
		// The list is replaced, not merged, so it holds only this page.
		quoteRecords.clear();

		int iPos = 9 + (iFieldCount + 1);
		// The record loop is driven by the 16-bit stockCount, so pages of more than 127 records
		// are read, unlike the byte count of parseStockUpdates.
		for (int iRecordIndex = 0; iRecordIndex < stockCount; iRecordIndex++)
		{
			QuoteRecord temp = new QuoteRecord();
			for (int j = 0; j < iFieldCount; j++)
			{
				iPos += parseStockField(buffer, iPos, size, buffer[10 + j], temp);
			}
			temp.applyFieldBytes(buffer, 10, iFieldCount);
			quoteRecords.add(temp);
		}

		// The consumed length is not returned; callers get only the paging data.
		return pageInfo;
	}

	public static int parseStockFields(byte[] buffer, int size, ArrayList<QuoteRecord> quoteRecords)
	{
		// The record count is a short at 0; each record is a market byte, an 8-byte code and 18
		// bytes of data.
		int recordCount = ByteUtils.readShort(buffer, 0);
		int iPos = 2;
		for (int i = 0; i < recordCount; ++i)
		{
			byte marketCode = ByteUtils.readByte(buffer, iPos);
			iPos += 1;

			String code = new String(buffer,
					iPos,
					findNulTerminator(buffer, iPos, 8)
			);
			iPos += 8;

			final int dataSize = 18;
			QuoteRecord temp = null;
			// Only records already in quoteRecords with matching code and market are updated;
			// unmatched ones are skipped by their 18 data bytes, so the offset stays aligned.
			for (int k = 0; k < quoteRecords.size(); k++)
			{
				//比较同市场同代码
				if (quoteRecords.get(k).stockName.compareTo(code) == 0
						&& quoteRecords.get(k).status == marketCode)
				{
					temp = quoteRecords.get(k);
					break;
				}
			}
			if (temp == null)
			{
				iPos += dataSize;
			} else
			{
				temp.tradeFlag = ByteUtils.readByte(buffer, iPos);
				iPos += 1;
				temp.unitScale = ByteUtils.readByte(buffer, iPos);
				iPos += 1;
				// getPriceScale is called after tradeFlag and unitScale are stored, and its result
				// multiplies both prices; with a scale of 10, a raw 1234 becomes 12340.
				final int priceScale = temp.getPriceScale();

				temp.priceD = ByteUtils.readInt(buffer, iPos);
				temp.priceD *= priceScale;
				iPos += 4;
				temp.basePrice = ByteUtils.readInt(buffer, iPos);
				temp.basePrice *= priceScale;
				iPos += 4;
				temp.marketValue = ByteUtils.readLong(buffer, iPos);
				iPos += 8;
			}
		}

		// Returns the offset past the last record, 2 + 27 * count.
		return iPos;
	}

	public static int parseStockFieldsExt(byte[] buffer, int size, ArrayList<QuoteRecord> quoteRecords)
	{
		// The first byte is read and discarded; the count is a short at 1 and records start at 3.
		ByteUtils.readByte(buffer, 0);
		int recordCount = ByteUtils.readShort(buffer, 1);

		int iPos = 1 + 2;
		for (int i = 0; i < recordCount; ++i)
		{
			byte marketCode = ByteUtils.readByte(buffer, iPos);
			iPos += 1;

			String code = new String(buffer,
					iPos,
					findNulTerminator(buffer, iPos, 8)
			);
			iPos += 8;

			// Records here carry 24 data bytes: the 18 of parseStockFields plus three 16-bit
			// values for high, low and average.
			final int dataSize = 24;

			QuoteRecord temp = null;
			for (int k = 0; k < quoteRecords.size(); k++)
			{
				//比较同市场同代码
				if (quoteRecords.get(k).stockName.compareTo(code) == 0
						&& quoteRecords.get(k).status == marketCode)
				{
					temp = quoteRecords.get(k);
					break;
				}
			}
			if (temp == null)
			{
				iPos += dataSize;
			} else
			{
				temp.tradeFlag = ByteUtils.readByte(buffer, iPos);
				iPos += 1;
				temp.unitScale = ByteUtils.readByte(buffer, iPos);
				iPos += 1;
				final int priceScale = temp.getPriceScale();

				temp.priceD = ByteUtils.readInt(buffer, iPos);
				temp.priceD *= priceScale;
				iPos += 4;
				temp.basePrice = ByteUtils.readInt(buffer, iPos);
				temp.basePrice *= priceScale;
				iPos += 4;
				temp.marketValue = ByteUtils.readLong(buffer, iPos);
				iPos += 8;

				// Masking with 0xffff keeps these 16-bit values unsigned, so 0xFFFF reads as
				// 65535.
				temp.highPrice = ByteUtils.readShort(buffer, iPos) & 0xffff;
				iPos += 2;
				temp.lowPrice = ByteUtils.readShort(buffer, iPos) & 0xffff;
				iPos += 2;
				temp.avgPrice = ByteUtils.readShort(buffer, iPos) & 0xffff;
				iPos += 2;
			}
		}

		return iPos;
	}

	public static int parseStockSnapshot(byte[] buffer, int size, ArrayList<QuoteRecord> quoteRecords)
	{
		// Total count short at 9 and record count short at 13; the field count is at 55 and ids
		// start at 56, so records start at 56 + field count.
		final short dwTotalCount = ByteUtils.readShort(buffer, 9);
		final short wRcdCount = ByteUtils.readShort(buffer, 13);

		int iFieldCount = buffer[55] & 0xff;
		quoteRecords.clear();

		int iPos = 55 + (iFieldCount + 1);
		for (int iRecordIndex = 0; iRecordIndex < wRcdCount; iRecordIndex++)
		{
			QuoteRecord temp = new QuoteRecord();
			for (int j = 0; j < iFieldCount; j++)
			{
				iPos += parseStockField(buffer, iPos, size, buffer[56 + j], temp);
			}
			temp.applyFieldBytes(buffer, 56, iFieldCount);
			quoteRecords.add(temp);
		}

		// Returns the total count from the header rather than a consumed length.
		return dwTotalCount;
	}

	public static int parseStockSimple(byte[] buffer, int rclen, ArrayList<QuoteRecord> quoteRecords)
	{
		// Same layout as parseStockUpdates, but every record is appended without looking for an
		// existing match.
		int rc = buffer[0];
		int iFieldCount = buffer[2] & 0xFF;
		int iPos = 2 + (iFieldCount + 1);

		for (int iRecordIndex = 0; iRecordIndex < rc; iRecordIndex++)
		{
			QuoteRecord temp = new QuoteRecord();
			for (int j = 0; j < iFieldCount; j++)
			{
				iPos += parseStockField(buffer, iPos, rclen, buffer[3 + j], temp);
			}

			temp.applyFieldBytes(buffer, 3, iFieldCount);
			quoteRecords.add(temp);
		}

		return iPos;
	}

	public static int parseOrders(byte[] buffer, int size, ArrayList<NewsItem> newsInfo)
	{
		// Same table loop as parseRecordList; each row becomes a NewsItem from columns 32 id, 33
		// title, 34 type and 36 time as a string.
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;

		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;

			size -= tableLen;

			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				NewsItem temp = new NewsItem();
				temp.id = tempTable.getInt(32);
				temp.title = tempTable.getString(33);
				temp.type = tempTable.getInt(34);
				temp.time = tempTable.getString(36);
				newsInfo.add(temp);
			}

			fullLen += tableLen;
		}
		return fullLen;
	}

	public static int parseRecordListAlt(byte[] body, int size, ArrayList<RadarEntry> outList)
	{
		// Same as parseRecordList except that column 26 is not read, so flag keeps its default.
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;

		while (size > 0)
		{
			tableLen = tempTable.decode(body, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;

			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				RadarEntry tempRadarEntry = new RadarEntry();
				tempRadarEntry.id = tempTable.getInt(20);
				tempRadarEntry.type = tempTable.getInt(21);
				tempRadarEntry.time = tempTable.getLong(22);
				tempRadarEntry.title = tempTable.getString(23);
				outList.add(tempRadarEntry);
			}
			fullLen += tableLen;
		}

		return fullLen;
	}

	// 按 16 位累加的校验和, 奇数长度时补上最后一个字节
	private static short computeChecksum(byte[] buffer, int offset, int length)
	{
		// Adds 16-bit words from offset with short wrap-around, then adds a trailing byte as an
		// unsigned value when the length is odd. For length 5 it sums the words at offset and
		// offset + 2, then the byte at offset + 4; for length 0 it returns 0.
		int odd = length & 1;
		short sum = 0;
		for (int remaining = length - odd; remaining > 0; remaining -= 2)
		{
			short value = ByteUtils.readShort(buffer, offset);
			offset += 2;
			sum += value;
		}
		// offset has already been advanced past the last full word, so it now points at the odd
		// byte.
		return odd != 0 ? (short) (sum + (short) (buffer[offset] & 0xff)) : sum;
	}

	public static int buildStockRequestPacketExt(int requestNo, int dataType, int requestType, int market, String code,
												 int startPos, int fieldCount, byte[] fields, byte[] buffer, int offset)
	{
		// Body: market byte at 16, code at 17 cut to 8 bytes, start position short at 25, field
		// count at 27 and field ids from 28; the packet size is 28 + fieldCount.
		if (buffer.length - offset < fieldCount + 28)
			return -1;
		buffer[offset + 16] = (byte) market;
		byte[] codeBytes = code.getBytes();
		ByteUtils.copyFromBytes(buffer, offset + 17, codeBytes, 0, Math.min(codeBytes.length, 8));
		ByteUtils.writeShort(buffer, offset + 25, (short) startPos);
		buffer[offset + 27] = (byte) fieldCount;
		ByteUtils.copyFromBytes(buffer, offset + 28, fields, 0, fieldCount);
		// Child type 33 separates this request from buildStockRequestPacket, which writes the same
		// body with child type 14.
		return sendPacket(145, 33, requestType, requestNo, dataType, buffer, offset, 28 + fieldCount, 0);
	}

	public static void parseBrokerList(DataTable table, ArrayList<Broker> list)
	{
		// Rows are appended to list rather than replacing it; each gives a Broker from columns 20
		// name, 21 id and 22 type. A null table or list only logs.
		if (table != null && list != null)
		{
			for (int i = 0; i < table.getRowCount(); i++)
			{
				table.seekRow(i);
				String name = table.getString(20);
				String id = table.getString(21);
				int type = table.getInt(22);
				list.add(new Broker(name, id, type));
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_Service_ListQS--->mdbf==null");
	}

	public static void parseBranchList(DataTable table, ArrayList<Broker> list)
	{
		if (table != null && list != null)
		{
			for (int i = 0; i < table.getRowCount(); i++)
			{
				table.seekRow(i);
				// Branch rows use columns 23 to 25 for the same three Broker values.
				String name = table.getString(23);
				String id = table.getString(24);
				int type = table.getInt(25);
				Broker broker = new Broker(name, id, type);
				// 25: 1 一个分组, 0 上面那个分组的组员
				broker.group = type == 1;
				list.add(broker);
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_Service_ListYYB--->mdbf==null");
	}

	// 分时数据, 字段列表由包内给出
	public static int parseTrendDataWithFields(PacketHeader header, byte[] buffer, int size, QuoteRecord stock, ArrayList<TickRecord> list)
	{
		// Row count short at 11 and field count byte at 13; a negative count or a buffer too short
		// for the id list returns 0 with nothing parsed.
		short count = ByteUtils.readShort(buffer, 11);
		byte fieldCount = ByteUtils.readByte(buffer, 13);
		if (fieldCount < 0 || size < 14 + fieldCount)
		{
			return 0;
		}
		// Ids are copied from 14 onward and rows start right after them, each row holding one
		// value per id in this order.
		byte[] fieldIds = new byte[fieldCount];
		ByteUtils.copyToBytes(buffer, 14, fieldIds, 0, fieldCount);
		int pos = 14 + fieldCount;
		int scale = stock.getPriceScale();
		long volumeUnit = stock.formatMode;
		// Units for fields 9, 10 and 19: volume uses formatMode, times 1000 when tradeFlag is 1;
		// amount uses 100000 when tradeFlag is 1 and 10000 otherwise. With formatMode 100 and
		// tradeFlag 1, a raw volume of 3 becomes 300000.
		long amountUnit;
		if (stock.tradeFlag == 1)
		{
			volumeUnit *= 1000L;
			amountUnit = 100000L;
		}
		else
		{
			amountUnit = 10000L;
		}
		// These running sums decode the delta fields. Each row's value adds to the sum carried
		// from the previous row of this packet, and every sum restarts at zero per call.
		long sumBuyVolume = 0L;
		long sumSellVolume = 0L;
		long sumTotalAmount = 0L;
		int sumPrice = 0;
		int sumAverage = 0;
		int sumTradeCount = 0;
		int sumIndex = 0;
		int sumBuyRatio = 0;
		int sumSellRatio = 0;
		int sumNet = 0;
		int sumHlz = 0;
		for (int row = 0; row < count; row++)
		{
			TickRecord item = new TickRecord();
			for (int f = 0; f < fieldCount; f++)
			{
				// Cases ending in break consume 4 bytes through the pos += 4 after the switch;
				// cases ending in continue advance pos themselves, and ids not listed advance
				// nothing.
				switch (fieldIds[f])
				{
					case 1:
						item.price = ByteUtils.readInt(buffer, pos);
						item.price *= scale;
						break;
					case 2:
						item.averagePrice = ByteUtils.readInt(buffer, pos);
						break;
					case 3:
						item.volume = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 4:
						item.amount = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 5:
						item.tradeCount = ByteUtils.readInt(buffer, pos);
						break;
					case 6:
					{
						// Price delta: raw values 1000, 2 and -1 on three rows give 1000, 1002 and
						// 1001 before scaling.
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumPrice += value;
						item.price = sumPrice * scale;
						continue;
					}
					case 7:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumAverage = item.averagePrice = sumAverage + value;
						continue;
					}
					case 8:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumTradeCount = item.tradeCount = sumTradeCount + value;
						continue;
					}
					case 9:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						// Field 9 is not a delta; each row's raw count is scaled on its own.
						item.volume = value * volumeUnit;
						continue;
					}
					case 10:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						item.amount = value * amountUnit;
						continue;
					}
					case 14:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumBuyVolume += (long) value;
						item.buyVolume = stock.formatMode * sumBuyVolume;
						continue;
					}
					case 15:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumSellVolume += (long) value;
						item.sellVolume = stock.formatMode * sumSellVolume;
						continue;
					}
					case 16:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumIndex = item.indexValue = sumIndex + value;
						continue;
					}
					case 17:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumBuyRatio = item.buyRatio = sumBuyRatio + value;
						continue;
					}
					case 18:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumSellRatio = item.sellRatio = sumSellRatio + value;
						continue;
					}
					case 19:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumNet += value;
						item.netAmount = sumNet * amountUnit;
						continue;
					}
					case 21:
					{
						// Field 21 is a 2-byte delta, the only narrow field in this parser.
						long delta = ByteUtils.readShort(buffer, pos);
						pos += 2;
						sumHlz = (int) (sumHlz + delta);
						item.hlzValue = sumHlz;
						continue;
					}
					case 22:
					{
						long value = ByteUtils.readLong(buffer, pos);
						pos += 8;
						sumTotalAmount = item.totalAmount = sumTotalAmount + value;
						continue;
					}
					case 23:
						item.buyDelta = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 24:
						item.sellDelta = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					default:
						continue;
				}
				pos += 4;
			}
			// A zero price or average is filled from the stock's basePrice on the first row and
			// from the previous list entry after that. list.get(row - 1) is this call's previous
			// row only if the list was empty on entry.
			if (item.price == 0)
			{
				if (row == 0)
				{
					item.price = stock.basePrice;
				}
				else
				{
					item.price = list.get(row - 1).price;
				}
			}
			if (item.averagePrice == 0)
			{
				if (row == 0)
				{
					item.averagePrice = stock.basePrice;
				}
				else
				{
					item.averagePrice = list.get(row - 1).averagePrice;
				}
			}
			list.add(item);
		}
		// Returns the offset after the last row.
		return pos;
	}

	/**
	 * 解析包头
	 * @return 1 成功, 0 数据不完整, -1 标识错误, -2 长度不足, -3 校验失败
	 */
	public static int parseHeader(byte[] buffer, int length, PacketHeader header)
	{
		// A zero length or null header returns 0, the same code as an incomplete packet.
		if (length > 0 && header != null)
		{
			int word0 = ByteUtils.readInt(buffer, 0);
			header.mark = (byte) (word0 & 0xff);
			// The marker is checked before the 16-byte minimum, so a wrong first byte gives -1
			// even for a short buffer.
			if (header.mark != 35)
			{
				return -1;
			}
			if (length < 16)
			{
				return -2;
			}
			// Bit fields come from four 32-bit words read at 0, 4, 8 and 12. With byte 1 in bits
			// 8-15 of word0, compressType takes bits 0-1 of that byte and cipherType bits 3-4,
			// where the builders put the compression bit and flag << 3.
			header.compressType = (byte) (word0 >>> 8 & 3);
			header.cipherType = (byte) (word0 >>> 11 & 3);
			header.extFlag = (byte) (word0 >>> 14 & 1);
			int highWord = word0 >>> 16;
			header.versionWord = highWord & 0xffff;
			header.version = (short) (highWord & 0xff);
			header.packIndex = (short) (word0 >>> 24 & 0xff);
			int word1 = ByteUtils.readInt(buffer, 4);
			header.checksum = (short) (word1 & 0xffff);
			// dataLength is read unsigned, so it ranges up to 65535.
			header.dataLength = word1 >>> 16 & 0xffff;
			int word2 = ByteUtils.readInt(buffer, 8);
			header.requestNo = 0xffffff & word2;
			header.requestType = (byte) (word2 >>> 24 & 0xff);
			int word3 = ByteUtils.readInt(buffer, 12);
			header.mainType = (short) (word3 & 0xff);
			header.childType = (short) (word3 >>> 8 & 0xff);
			// dataType is the 14-bit position the builders write at bytes 14-15, and segmentFlag
			// is the two bits above it.
			header.dataType = (short) (word3 >>> 16 & 0x3fff);
			header.segmentFlag = (byte) (word3 >>> 30 & 3);
			// Each decoded value is copied into its alias fields so either name reads the same
			// value.
			header.zip = header.zipFlag = header.compressType;
			header.crypt = header.cryptFlag = header.cipherType;
			header.errorFlag = header.ErrorFlag = header.extFlag;
			header.packetCount = header.version;
			header.packetIndex = header.packIndex;
			header.bodyLength = header.dataLength;
			header.sessionId = header.requestNo;
			header.subType = header.childType;
			header.requestCode = header.dataType;
			header.pushFlag = header.segmentFlag;
			int dataLength = header.dataLength;
			// A buffer holding the header but not the whole body returns 0, so the caller can wait
			// for more data, and the checksum is checked only once the body is complete. For
			// dataLength 100, at least 116 bytes are needed.
			if (length < dataLength + 16)
			{
				return 0;
			}
			// The checksum covers the body from offset 16, the same range the builders summed.
			if (header.checksum != computeChecksum(buffer, 16, dataLength))
			{
				return -3;
			}
			return 1;
		}
		return 0;
	}

	public static int buildStockDetailPacket(int requestNo, int dataType, int requestType, int market, String code,
											 int fieldCount, byte[] fields, int extraLength, byte[] extra, byte[] buffer, int offset)
	{
		// Body: market at 16, code at 17-24, field count at 25, field ids from 26, then a byte
		// holding extraLength and that many bytes of extra.
		if (buffer.length - offset < fieldCount + 26 + 1 + extraLength)
			return -1;
		buffer[offset + 16] = (byte) market;
		byte[] codeBytes = code.getBytes();
		ByteUtils.copyFromBytes(buffer, offset + 17, codeBytes, 0, Math.min(codeBytes.length, 8));
		buffer[offset + 25] = (byte) fieldCount;
		ByteUtils.copyFromBytes(buffer, offset + 26, fields, 0, fieldCount);
		int pos = 26 + fieldCount;
		buffer[offset + pos] = (byte) extraLength;
		pos++;
		ByteUtils.copyFromBytes(buffer, offset + pos, extra, 0, extraLength);
		// Packet size is 27 + fieldCount + extraLength, sent with child type 10.
		return sendPacket(145, 10, requestType, requestNo, dataType, buffer, offset, pos + extraLength, 0);
	}

	public static int parseStockData(byte[] buffer, int size, QuoteRecord stock)
	{
		// Field count byte at 0, ids at 1 to fieldCount, values from fieldCount + 1; with 3 ids
		// the values start at 4.
		int fieldCount = buffer[0] & 0xff;
		int pos = fieldCount + 1 + 0;
		for (int j = 0; j < fieldCount; j++)
		{
			pos += parseStockField(buffer, pos, size, buffer[1 + j], stock);
		}
		// Stored only after all fields are parsed, so the scale reflects whatever this packet
		// changed; parseTicks and both K-line parsers read it later.
		priceScale = stock.getPriceScale();
		stock.applyFieldBytes(buffer, 1, fieldCount);
		return pos;
	}

	public static int buildSimpleQuotePacket(int requestNo, int dataType, int requestType, String code, byte[] buffer, int offset)
	{
		// The code is copied whole at 16, a 1 goes at 24, the count 10 at 25, and the ten fixed
		// field ids at 26-35, so the packet is 36 bytes.
		if (buffer.length - offset < 24)
			return -1;
		byte[] codeBytes = code.getBytes();
		int length = codeBytes.length;
		int index = 0;
		ByteUtils.copyFromBytes(buffer, offset + 16, codeBytes, 0, length);
		ByteUtils.writeByte(buffer, offset + 24, (byte) 1);
		byte[] fieldIds = {1, 2, 3, 4, 5, 6, 7, 9, 10, 16};
		buffer[offset + 25] = (byte) fieldIds.length;
		int pos = 26;
		for (; index < fieldIds.length; index++)
		{
			buffer[offset + pos] = fieldIds[index];
			pos++;
		}
		// Sent with child type 11.
		return sendPacket(145, 11, requestType, requestNo, dataType, buffer, offset, pos, 0);
	}

	public static int parseInfoList(byte[] buffer, int size, ArrayList<InfoItem> list)
	{
		// Decodes tables in sequence like the other table parsers and hands each one to the
		// overload below; the return is the total decoded length.
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			parseInfoList(tempTable, list);
			fullLen += tableLen;
		}
		return fullLen;
	}

	// 资讯列表的一张表; 邮件服务器返回的多包已合并为一张表
	public static void parseInfoList(DataTable table, ArrayList<InfoItem> list)
	{
		// Column 20 is read twice, as the int id and as the string addition; column 36 fills both
		// date and time, and column 37 fills both content and source.
		for (int i = 0; i < table.getRowCount(); i++)
		{
			table.seekRow(i);
			InfoItem item = new InfoItem();
			item.id = table.getInt(20);
			item.addition = table.getString(20);
			item.type = table.getInt(21);
			item.date = item.time = table.getString(36);
			item.title = table.getString(23);
			item.content = item.source = table.getString(37);
			list.add(item);
		}
	}

	public static int buildCodeListFieldsPacket(int requestNo, int dataType, int requestType, StockItem[] stocks, int stockCount,
												int fieldCount, byte[] fields, int extraLength, byte[] extra, byte[] buffer, int offset)
	{
		// Count byte at 16 and codes from 18 in 9-byte slots of market plus up to 8 code bytes.
		// Then come a field count byte, the field ids, an extra length byte and the extra bytes.
		if (buffer.length - offset < stockCount * 9 + 18 + 1 + fieldCount + 1 + extraLength)
			return -1;
		// Byte 17 is not written; the count wraps above 255.
		buffer[offset + 16] = (byte) stockCount;
		int pos = 18;
		for (int i = 0; i < stockCount; i++)
		{
			buffer[offset + pos] = stocks[i].market;
			pos++;
			byte[] codeBytes = stocks[i].code.getBytes();
			ByteUtils.copyFromBytes(buffer, offset + pos, codeBytes, 0, Math.min(codeBytes.length, 8));
			pos += 8;
		}
		buffer[offset + pos] = (byte) fieldCount;
		pos++;
		ByteUtils.copyFromBytes(buffer, offset + pos, fields, 0, fieldCount);
		pos += fieldCount;
		buffer[offset + pos] = (byte) extraLength;
		pos++;
		ByteUtils.copyFromBytes(buffer, offset + pos, extra, 0, extraLength);
		// For 2 codes, 3 fields and 4 extra bytes the size is 18 + 18 + 1 + 3 + 1 + 4 = 45; child
		// type 12.
		return sendPacket(145, 12, requestType, requestNo, dataType, buffer, offset, pos + extraLength, 0);
	}

	public static void updateDealData(byte[] buffer, int size, QLMobile mobile)
	{
		Logger.logDebug("CMobileProt", "UpdateDealData");
		// Takes the current quote from QLMobile, remembers its date and cumulative value, and
		// re-parses the push into the same object, so the parse overwrites the old values.
		QuoteRecord stock = mobile.getCurrentQuote();
		int date = stock.quantityRatio;
		long oldVolume = stock.estimatedValue;
		long oldTickVolume = stock.turnoverAmount;
		parseStockData(buffer, size, stock);
		// quantityRatio holds the date decoded from field 21; when it differs, the tick list is
		// cleared and sendRequest14Alt is sent for the stock instead of appending.
		if (date != stock.quantityRatio)
		{
			Logger.logError("CMobileProt",
					"CMobileProt.UpdateDealData--->date != stock.hqdate, date = " + date + ", hqdate = " + stock.quantityRatio);
			mobile.clearTickItems();
			RequestSender.sendRequest14Alt(mobile.hqNet, stock.status, stock.stockName, 15);
			return;
		}
		// No tick is added unless the cumulative value grew; equal or smaller values are dropped.
		if (stock.estimatedValue <= oldVolume)
		{
			Logger.logError("CMobileProt", "CMobileProt.UpdateDealData--->stock.volume <= old_vol");
			return;
		}
		int unit = stock.formatMode;
		// A formatMode of 0 is treated as 1 so the division below never divides by zero.
		int divisor = unit == 0 ? 1 : unit;
		double delta = stock.estimatedValue - oldVolume;
		double divisorValue = divisor;
		byte flag = stock.displayMode;
		int time = stock.amountRatio;
		// amountRatio holds hhmm00 from toTime; 143000 gives 14 * 60 + 30 = 870 minutes.
		int minutes = time / 10000 * 60 + time / 100 % 100;
		// The tick volume is the growth divided by the unit and rounded half up; growth 250 with
		// unit 100 gives 3.
		TickItem tick = new TickItem(minutes, stock.priceD, (int) (delta / divisorValue + 0.5), flag);
		ArrayList<TickItem> list = mobile.getTickItems();
		list.add(tick);
		// Only the newest 15 ticks are kept; the oldest is dropped.
		if (list.size() > 15)
		{
			list.remove(0);
		}
	}

	public static int buildCodeListQuotePacket(int requestNo, int dataType, int requestType, StockItem[] stocks, int stockCount,
											   int fieldCount, byte[] fields, byte[] buffer, int offset)
	{
		// Same layout as buildCodeListFieldsPacket without the extra block; the size is 19 + 9 *
		// stockCount + fieldCount, with child type 36.
		if (buffer.length - offset < stockCount * 9 + 18 + 1 + fieldCount)
			return -1;
		buffer[offset + 16] = (byte) stockCount;
		int pos = 18;
		for (int i = 0; i < stockCount; i++)
		{
			buffer[offset + pos] = stocks[i].market;
			pos++;
			byte[] codeBytes = stocks[i].code.getBytes();
			ByteUtils.copyFromBytes(buffer, offset + pos, codeBytes, 0, Math.min(codeBytes.length, 8));
			pos += 8;
		}
		buffer[offset + pos] = (byte) fieldCount;
		pos++;
		ByteUtils.copyFromBytes(buffer, offset + pos, fields, 0, fieldCount);
		return sendPacket(145, 36, requestType, requestNo, dataType, buffer, offset, pos + fieldCount, 0);
	}

	// 分时数据, 字段列表固定
	public static int parseTrendData(PacketHeader header, byte[] buffer, int size, QuoteRecord stock, ArrayList<TickRecord> list)
	{
		byte[] fieldIds;
		// The field ids are fixed per case instead of read from the packet. Request type 101 with
		// tradeFlag 1 gives 8 fields of 4 bytes, 32 bytes per row; 101 otherwise gives 10 fields,
		// 40 bytes; any other type has five 4-byte and three 8-byte fields, 44 bytes per row.
		if (header.requestType == 101 && stock.tradeFlag == 1)
		{
			fieldIds = new byte[]{1, 2, 9, 10, 5, 14, 15, 19};
		}
		else if (header.requestType == 101)
		{
			fieldIds = new byte[]{1, 2, 9, 10, 5, 16, 17, 18, 14, 15};
		}
		else
		{
			fieldIds = new byte[]{1, 2, 9, 10, 5, 22, 23, 24};
		}
		int fieldCount = fieldIds.length;
		// Row count short at 11; rows start at 13 because no id list is carried.
		short count = ByteUtils.readShort(buffer, 11);
		int scale = stock.getPriceScale();
		long volumeUnit = stock.formatMode;
		long amountUnit = 10000L;
		if (stock.tradeFlag == 1)
		{
			volumeUnit *= 1000L;
			amountUnit = 100000L;
		}
		long sumBuyVolume = 0L;
		long sumSellVolume = 0L;
		long sumTotalAmount = 0L;
		int pos = 13;
		int sumPrice = 0;
		int sumAverage = 0;
		int sumTradeCount = 0;
		int sumIndex = 0;
		int sumBuyRatio = 0;
		int sumSellRatio = 0;
		int sumNet = 0;
		for (int row = 0; row < count; row++)
		{
			TickRecord item = new TickRecord();
			for (int f = 0; f < fieldCount; f++)
			{
				switch (fieldIds[f])
				{
					case 1:
						item.price = ByteUtils.readInt(buffer, pos);
						item.price *= scale;
						break;
					case 2:
						item.averagePrice = ByteUtils.readInt(buffer, pos);
						break;
					case 3:
						item.volume = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 4:
						item.amount = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 5:
						item.tradeCount = ByteUtils.readInt(buffer, pos);
						break;
					case 6:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumPrice += value;
						item.price = sumPrice * scale;
						continue;
					}
					case 7:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumAverage = item.averagePrice = sumAverage + value;
						continue;
					}
					case 8:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumTradeCount = item.tradeCount = sumTradeCount + value;
						continue;
					}
					case 9:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						item.volume = value * volumeUnit;
						continue;
					}
					case 10:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						item.amount = value * amountUnit;
						continue;
					}
					case 14:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumBuyVolume += (long) value;
						item.buyVolume = stock.formatMode * sumBuyVolume;
						continue;
					}
					case 15:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumSellVolume += (long) value;
						item.sellVolume = stock.formatMode * sumSellVolume;
						continue;
					}
					case 16:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumIndex = item.indexValue = sumIndex + value;
						continue;
					}
					case 17:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumBuyRatio = item.buyRatio = sumBuyRatio + value;
						continue;
					}
					case 18:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumSellRatio = item.sellRatio = sumSellRatio + value;
						continue;
					}
					case 19:
					{
						int value = ByteUtils.readInt(buffer, pos);
						pos += 4;
						sumNet += value;
						item.netAmount = sumNet * amountUnit;
						continue;
					}
					case 22:
					{
						long value = ByteUtils.readLong(buffer, pos);
						pos += 8;
						sumTotalAmount = item.totalAmount = sumTotalAmount + value;
						continue;
					}
					case 23:
						item.buyDelta = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 24:
						item.sellDelta = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					default:
						continue;
				}
				pos += 4;
			}
			if (item.price == 0)
			{
				if (row == 0)
				{
					item.price = stock.basePrice;
				}
				else
				{
					item.price = list.get(row - 1).price;
				}
			}
			if (item.averagePrice == 0)
			{
				if (row == 0)
				{
					item.averagePrice = stock.basePrice;
				}
				else
				{
					item.averagePrice = list.get(row - 1).averagePrice;
				}
			}
			list.add(item);
		}
		// Returns the offset after the last row; units, delta sums and zero-fill follow
		// parseTrendDataWithFields.
		return pos;
	}

	public static boolean parseMailXml(byte[] data, Context context, String owner)
	{
		// Reads a mail from the first data element of the XML and stores it through MailDbUtils
		// when its id is positive.
		Mail mail = new Mail();
		Element element;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// External entities are turned off; a parser that rejects these features throws, and
			// the exception is caught so parsing still goes ahead with its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// parser does not support these features
		}
		try
		{
			// Any parse failure, or a document without a data element, returns false.
			element = (Element) factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(data)).getElementsByTagName("data").item(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		if (element == null)
		{
			Logger.logError(LOG_TAG, "parseMailXML--->mailElement==null!");
			return false;
		}
		try
		{
			// Each tag is read in its own try, so a missing tag or an unparsable number leaves
			// that field at its default while the rest are still read; only the first matching
			// tag's first child text is used.
			mail.setRead(false);
			if (element.getElementsByTagName("id").item(0).getFirstChild() != null)
			{
				mail.mailId = Long.parseLong(element.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("sourceid").item(0).getFirstChild() != null)
			{
				mail.sourceId = Long.parseLong(element.getElementsByTagName("sourceid").item(0).getFirstChild().getNodeValue());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("title").item(0).getFirstChild() != null)
			{
				mail.title = element.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("from").item(0).getFirstChild() != null)
			{
				mail.sender = element.getElementsByTagName("from").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("to").item(0).getFirstChild() != null)
			{
				mail.receiver = element.getElementsByTagName("to").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("msgtime").item(0).getFirstChild() != null)
			{
				mail.time = element.getElementsByTagName("msgtime").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("content").item(0).getFirstChild() != null)
			{
				mail.content = element.getElementsByTagName("content").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("taskstatus").item(0).getFirstChild() != null)
			{
				mail.taskStatus = Integer.parseInt(element.getElementsByTagName("taskstatus").item(0).getFirstChild()
						.getNodeValue());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// Here, and for goldcode, producttype and ext1, the test is on the element rather than
			// its child; an empty element throws inside the try and leaves the field unset.
			if (element.getElementsByTagName("taskid").item(0) != null)
			{
				mail.taskId = element.getElementsByTagName("taskid").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("typeid").item(0).getFirstChild() != null)
			{
				mail.typeId = Integer.parseInt(element.getElementsByTagName("typeid").item(0).getFirstChild().getNodeValue());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("goldcode").item(0) != null)
			{
				mail.goldCode = element.getElementsByTagName("goldcode").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("producttype").item(0) != null)
			{
				mail.productType = element.getElementsByTagName("producttype").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (element.getElementsByTagName("ext1").item(0) != null)
			{
				mail.ext1 = element.getElementsByTagName("ext1").item(0).getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The mail is stored only with a positive id, but true is returned either way once the XML
		// parsed.
		if (mail.mailId > 0L)
		{
			mail.setOwner(owner);
			MailDbUtils.getInstance(context).insertMail(mail);
		}
		else
		{
			Logger.logError(LOG_TAG, "parseMailXML--->mailID<=0!");
		}
		return true;
	}

	public static int buildStockRequestPacket(int requestNo, int dataType, int requestType, int market, String code,
											  int startPos, int fieldCount, byte[] fields, byte[] buffer, int offset)
	{
		// Same body as buildStockRequestPacketExt, sent with child type 14.
		if (buffer.length - offset < fieldCount + 28)
			return -1;
		buffer[offset + 16] = (byte) market;
		byte[] codeBytes = code.getBytes();
		ByteUtils.copyFromBytes(buffer, offset + 17, codeBytes, 0, Math.min(codeBytes.length, 8));
		ByteUtils.writeShort(buffer, offset + 25, (short) startPos);
		buffer[offset + 27] = (byte) fieldCount;
		ByteUtils.copyFromBytes(buffer, offset + 28, fields, 0, fieldCount);
		return sendPacket(145, 14, requestType, requestNo, dataType, buffer, offset, 28 + fieldCount, 0);
	}

	public static int buildStockHistoryPacket(int requestNo, int dataType, int requestType, int market, String code,
											  int period, int mode, int startDate, int endDate, int count, int fieldCount,
											  byte[] fields, byte[] buffer, int offset)
	{
		// Body: market at 16, code at 17-24, period at 25, mode at 26, start and end date ints at
		// 27 and 31, count short at 35, field count at 37 and ids from 38.
		if (buffer.length - offset < fieldCount + 38)
			return -1;
		buffer[offset + 16] = (byte) market;
		byte[] codeBytes = code.getBytes();
		ByteUtils.copyFromBytes(buffer, offset + 17, codeBytes, 0, Math.min(codeBytes.length, 8));
		buffer[offset + 25] = (byte) period;
		buffer[offset + 26] = (byte) mode;
		ByteUtils.writeInt(buffer, offset + 27, startDate);
		ByteUtils.writeInt(buffer, offset + 31, endDate);
		ByteUtils.writeShort(buffer, offset + 35, (short) count);
		buffer[offset + 37] = (byte) fieldCount;
		ByteUtils.copyFromBytes(buffer, offset + 38, fields, 0, fieldCount);
		// Packet size is 38 + fieldCount, child type 31.
		return sendPacket(145, 31, requestType, requestNo, dataType, buffer, offset, fieldCount + 38, 0);
	}

	// K 线数据, 字段列表固定
	public static int parseKLineData(PacketHeader header, byte[] buffer, int size, QuoteRecord stock, ArrayList<KLineItem> list, int dataType)
	{
		byte[] fieldIds;
		// Fixed field lists. Request type 102 reads a delta date, four delta prices, a delta
		// interest and three 2-byte values, 30 bytes per row; other types read 64 bytes per row,
		// plus one for field 30 when dataType is 257.
		if (header.requestType == 102)
		{
			fieldIds = new byte[]{11, 12, 13, 14, 15, 20, 24, 23, 22};
		}
		else
		{
			fieldIds = new byte[]{11, 12, 13, 14, 15, 17, 6, 16, 17, 28, 29, 30};
		}
		int fieldCount = fieldIds.length;
		// Period byte at 10 and row count short at 11; rows start at 21.
		byte period = buffer[10];
		short count = ByteUtils.readShort(buffer, 11);
		// lastDate is read at 21, the first 4 bytes of row data; because field 11 comes first and
		// its sum starts at 0, that value is also the first row's date.
		int lastDate = ByteUtils.readInt(buffer, 21);
		byte segmentFlag = header.segmentFlag;
		int added = 1;
		int startIndex;
		// A first segment, with segmentFlag 1 and packIndex 0, replaces the list with count blank
		// items; any other packet extends the existing list.
		if (segmentFlag == 1 && header.packIndex == 0)
		{
			list.clear();
			for (int i = 0; i < count; i++)
			{
				list.add(new KLineItem());
			}
			startIndex = 0;
		}
		else
		{
			startIndex = list.size();
			// Extending an empty list is logged as an error and returns 0 without parsing.
			if (startIndex == 0)
			{
				Logger.logError("qlmobile", "oldnum Error.....");
				return 0;
			}
			int lastIndex = startIndex - 1;
			// 最后一根 K 线与新数据同一时间时重用
			if (list.get(lastIndex).rawDate == lastDate)
			{
				// In this case the last bar is reset and overwritten, and added stays at 1, so
				// only count - 1 new items are appended. For 100 bars whose last date equals the
				// packet's first date and count 5, rows land at 99-103 and the list grows to 104.
				list.get(lastIndex).reset();
				startIndex = lastIndex;
			}
			else
			{
				// Otherwise all count items are appended after the existing ones.
				added = 0;
			}
			for (; added < count; added++)
			{
				list.add(new KLineItem());
			}
		}
		// Uses the static scale from the last parseStockData, so the stock's data must be parsed
		// first.
		int scale = priceScale;
		long sumTotalAmount = 0L;
		int pos = 21;
		int sumDate = 0;
		int sumOpen = 0;
		int sumHigh = 0;
		int sumLow = 0;
		int sumClose = 0;
		int sumInterest = 0;
		int sumTradeCount = 0;
		int sumTurnover = 0;
		for (int row = 0; row < count; row++)
		{
			KLineItem item = list.get(startIndex + row);
			if (item == null)
			{
				break;
			}
			for (int f = 0; f < fieldCount; f++)
			{
				byte fieldId = fieldIds[f];
				switch (fieldId)
				{
					case 1:
						item.rawDate = ByteUtils.readInt(buffer, pos);
						// Periods 4, 5, 6 and 7 carry a packed date-time split by toDate and
						// toTime; other periods store the raw value as the date.
						if (period != 4 && period != 6 && period != 7 && period != 5)
						{
							item.date = item.rawDate;
							break;
						}
						item.date = toDate(item.rawDate);
						item.time = toTime(item.rawDate);
						break;
					case 2:
						item.open = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 3:
						item.high = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 4:
						item.low = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 5:
						item.close = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 6:
						item.volume = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 7:
						item.amount = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 8:
					case 9:
						pos += 8;
						continue;
					case 10:
						// Fields 10 and 20 store open interest times 100, and fields 23 and 24 are
						// scaled by 100 the same way.
						item.openInterest = ByteUtils.readInt(buffer, pos) * 100;
						break;
					case 11:
						sumDate += ByteUtils.readInt(buffer, pos);
						item.rawDate = sumDate;
						if (period != 4 && period != 6 && period != 7 && period != 5)
						{
							item.date = item.rawDate;
							break;
						}
						item.date = toDate(item.rawDate);
						item.time = toTime(item.rawDate);
						break;
					case 12:
						sumOpen += ByteUtils.readInt(buffer, pos);
						item.open = sumOpen * scale;
						break;
					case 13:
						sumHigh += ByteUtils.readInt(buffer, pos);
						item.high = sumHigh * scale;
						break;
					case 14:
						sumLow += ByteUtils.readInt(buffer, pos);
						item.low = sumLow * scale;
						break;
					case 15:
						sumClose += ByteUtils.readInt(buffer, pos);
						item.close = sumClose * scale;
						break;
					case 16:
						// Volume is scaled by the stock's formatMode here but by a fixed 100 in
						// parseKLineDataWithFields.
						item.volume = ByteUtils.readLong(buffer, pos) * stock.formatMode;
						pos += 8;
						continue;
					case 17:
						item.amount = ByteUtils.readLong(buffer, pos) * 100L;
						pos += 8;
						continue;
					case 18:
					case 19:
						pos += 8;
						continue;
					case 20:
						sumInterest += ByteUtils.readInt(buffer, pos);
						item.openInterest = sumInterest * 100;
						pos += 4;
						continue;
					case 22:
						// Fields 22, 23 and 24 are 2 bytes wide, and each case advances pos
						// itself.
						sumTradeCount = item.tradeCount = sumTradeCount + ByteUtils.readShort(buffer, pos);
						pos += 2;
						continue;
					case 23:
						sumTurnover += ByteUtils.readShort(buffer, pos);
						item.turnoverRate = sumTurnover * 100;
						pos += 2;
						continue;
					case 24:
						item.changeRate = ByteUtils.readShort(buffer, pos) * 100;
						pos += 2;
						continue;
					case 28:
						sumTotalAmount = item.totalAmount = sumTotalAmount + ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 29:
						item.averagePrice = ByteUtils.readInt(buffer, pos) * scale;
						pos += 4;
						continue;
					case 30:
						// Field 30 occupies one byte only when dataType is 257; otherwise nothing
						// is consumed.
						if (dataType == 257)
						{
							item.qrbz = ByteUtils.readByte(buffer, pos);
							Logger.logError(LOG_TAG, "kData.qrbz = " + item.qrbz);
							pos++;
						}
						continue;
					default:
						continue;
				}
				pos += 4;
			}
		}
		// Returns the offset after the last row.
		return pos;
	}

	public static void parseAlarmRecords(DataTable table, ArrayList<AlarmRecord> list)
	{
		// Appends one AlarmRecord per row from columns 81 id, 82 type, 83 time, 85 content, 8
		// code, 9 name, 88 remark, 18 market and 19 status; a null table or list only logs.
		if (table != null && list != null)
		{
			for (int i = 0; i < table.getRowCount(); i++)
			{
				table.seekRow(i);
				int id = table.getInt(81);
				int type = table.getInt(82);
				String time = table.getString(83);
				String content = table.getString(85);
				String code = table.getString(8);
				String name = table.getString(9);
				String remark = table.getString(88);
				int market = table.getInt(18);
				int status = table.getInt(19);
				list.add(new AlarmRecord(id, type, time, code, name, market, status, remark, content));
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_PircaAlarm_6--->mdbf==null");
	}

	// K 线数据, 字段列表由包内给出
	public static int parseKLineDataWithFields(PacketHeader header, byte[] buffer, int size, ArrayList<KLineItem> list)
	{
		// Period at 10, row count at 11 and field count byte at 21; a negative count or a buffer
		// too short for the ids returns 0.
		byte period = buffer[10];
		short count = ByteUtils.readShort(buffer, 11);
		byte fieldCount = ByteUtils.readByte(buffer, 21);
		if (fieldCount < 0 || size < 22 + fieldCount)
		{
			return 0;
		}
		byte[] fieldIds = new byte[fieldCount];
		ByteUtils.copyToBytes(buffer, 22, fieldIds, 0, fieldCount);
		// Rows start after the ids at 22 + fieldCount; lastDate is read there without advancing,
		// so it is also the first row's first value.
		int pos = 22 + fieldCount;
		int lastDate = ByteUtils.readInt(buffer, pos);
		byte segmentFlag = header.segmentFlag;
		int added = 1;
		int startIndex;
		// Same segment handling as parseKLineData: a first segment rebuilds the list, and later
		// ones append, reusing the last bar when its date matches.
		if (segmentFlag == 1 && header.packIndex == 0)
		{
			list.clear();
			for (int i = 0; i < count; i++)
			{
				list.add(new KLineItem());
			}
			startIndex = 0;
		}
		else
		{
			startIndex = list.size();
			if (startIndex == 0)
			{
				Logger.logError("qlmobile", "oldnum Error.....");
				return 0;
			}
			int lastIndex = startIndex - 1;
			if (list.get(lastIndex).rawDate == lastDate)
			{
				list.get(lastIndex).reset();
				startIndex = lastIndex;
			}
			else
			{
				added = 0;
			}
			for (; added < count; added++)
			{
				list.add(new KLineItem());
			}
		}
		int scale = priceScale;
		int sumDate = 0;
		int sumOpen = 0;
		int sumHigh = 0;
		int sumLow = 0;
		int sumClose = 0;
		int sumInterest = 0;
		int sumTradeCount = 0;
		int sumTurnover = 0;
		for (int row = 0; row < count; row++)
		{
			KLineItem item = list.get(startIndex + row);
			if (item == null)
			{
				break;
			}
			for (int f = 0; f < fieldCount; f++)
			{
				byte fieldId = fieldIds[f];
				switch (fieldId)
				{
					case 1:
						item.rawDate = ByteUtils.readInt(buffer, pos);
						if (period != 4 && period != 6 && period != 7 && period != 5)
						{
							item.date = item.rawDate;
							break;
						}
						item.date = toDate(item.rawDate);
						item.time = toTime(item.rawDate);
						break;
					case 2:
						item.open = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 3:
						item.high = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 4:
						item.low = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 5:
						item.close = ByteUtils.readInt(buffer, pos) * scale;
						break;
					case 6:
						item.volume = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 7:
						item.amount = ByteUtils.readLong(buffer, pos);
						pos += 8;
						continue;
					case 8:
					case 9:
						pos += 8;
						continue;
					case 10:
						item.openInterest = ByteUtils.readInt(buffer, pos) * 100;
						break;
					case 11:
						sumDate += ByteUtils.readInt(buffer, pos);
						item.rawDate = sumDate;
						if (period != 4 && period != 6 && period != 7 && period != 5)
						{
							item.date = item.rawDate;
							break;
						}
						item.date = toDate(item.rawDate);
						item.time = toTime(item.rawDate);
						break;
					case 12:
						sumOpen += ByteUtils.readInt(buffer, pos);
						item.open = sumOpen * scale;
						break;
					case 13:
						sumHigh += ByteUtils.readInt(buffer, pos);
						item.high = sumHigh * scale;
						break;
					case 14:
						sumLow += ByteUtils.readInt(buffer, pos);
						item.low = sumLow * scale;
						break;
					case 15:
						sumClose += ByteUtils.readInt(buffer, pos);
						item.close = sumClose * scale;
						break;
					case 16:
						// Volume here uses a fixed factor of 100, unlike parseKLineData.
						item.volume = ByteUtils.readLong(buffer, pos) * 100L;
						pos += 8;
						continue;
					case 17:
						item.amount = ByteUtils.readLong(buffer, pos) * 100L;
						pos += 8;
						continue;
					case 18:
					case 19:
						pos += 8;
						continue;
					case 20:
						sumInterest += ByteUtils.readInt(buffer, pos);
						item.openInterest = sumInterest * 100;
						pos += 4;
						continue;
					case 22:
						sumTradeCount = item.tradeCount = sumTradeCount + ByteUtils.readShort(buffer, pos);
						pos += 2;
						continue;
					case 23:
						sumTurnover += ByteUtils.readShort(buffer, pos);
						item.turnoverRate = sumTurnover * 100;
						pos += 2;
						continue;
					case 24:
						item.changeRate = ByteUtils.readShort(buffer, pos) * 100;
						pos += 2;
						continue;
					default:
						continue;
				}
				pos += 4;
			}
		}
		// Returns the offset after the last row; ids outside the handled set consume no bytes.
		return pos;
	}

	public static int parseInfoDetails(byte[] buffer, int size, ArrayList<InfoDetail> list)
	{
		// Rows become InfoDetail items: 20 id, 21 type, 32 category, 36 time, 23 title, 37 source.
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				InfoDetail item = new InfoDetail();
				item.id = tempTable.getInt(20);
				item.type = tempTable.getInt(21);
				item.category = tempTable.getInt(32);
				item.time = tempTable.getString(36);
				item.title = tempTable.getString(23);
				item.source = tempTable.getString(37);
				list.add(item);
			}
			fullLen += tableLen;
		}
		return fullLen;
	}

	public static int parseInfoText(byte[] buffer, int size, InfoText info)
	{
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			// All rows write into the same info object, so the last row of the last table wins;
			// columns 20 id, 21 type, 23 title, 24 content.
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				info.id = tempTable.getInt(20);
				info.type = tempTable.getInt(21);
				info.title = tempTable.getString(23);
				info.content = tempTable.getString(24);
			}
			fullLen += tableLen;
		}
		return fullLen;
	}

	public static int parseInfoContent(byte[] buffer, int size, InfoContent info)
	{
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				info.id = tempTable.getInt(20);
				info.type = tempTable.getInt(21);
				// Carriage returns are removed from the content, leaving any other line breaks as
				// they are.
				info.content = tempTable.getString(24).replaceAll("\r", "");
			}
			fullLen += tableLen;
		}
		return fullLen;
	}

	/**
	 * @return 从 start 起第一个 0 字节的位置, 最多 maxLength
	 */
	public static int findNulTerminator(byte[] buffer, int start, int maxLength)
	{
		// Returns the count of bytes before the first zero; two nonzero bytes then a zero give 2,
		// and with no zero in range the result is maxLength. It reads up to start + maxLength - 1,
		// so the caller must make sure those bytes exist.
		for (int i = 0; i < maxLength; i++)
		{
			if (buffer[start + i] == 0)
			{
				maxLength = i;
				break;
			}
		}
		return maxLength;
	}

	/**
	 * 解析单个行情字段
	 * @return 该字段占用的字节数, 数据不足或未知字段时为 0
	 */
	private static int parseStockField(byte[] buffer, int start, int size, byte fieldType, QuoteRecord output)
	{
		// Dispatches on the field id, stores the value in output and returns its width; most cases
		// first check that size - start covers that width and return 0 when it does not. Cases
		// -56, -125, 77 and 95 to 110 read without that check, so the buffer must already hold
		// them.
		int index = 0;
		switch (fieldType)
		{
			case -56:
				output.statusExtra = ByteUtils.readInt(buffer, start);
				return 4;
			case 33:
				if (size - start < 4)
					return 0;
				output.formatMode = ByteUtils.readInt(buffer, start);
				return 4;
			case 46:
				if (size - start < 4)
					return 0;
				output.lastTradeTime = ByteUtils.readInt(buffer, start);
				return 4;
			case 47:
				if (size - start < 2)
					return 0;
				output.tickVolume = ByteUtils.readShort(buffer, start);
				return 2;
			case -126:
				if (size - start < 8)
					return 0;
				output.rangeLow = ByteUtils.readInt(buffer, start);
				output.rangeHigh = ByteUtils.readInt(buffer, start + 4);
				return 8;
			case -125:
				output.timestamp = ByteUtils.readLong(buffer, start);
				return 8;
			case -124:
				if (size - start < 40)
					return 0;
				// Cases -124, 12 and 30 pass bytesToString a count of half the width they consume:
				// 20 of 40, 8 of 16 and 16 of 32.
				output.extraText = Utils.bytesToString(buffer, start, 20);
				return 40;
			case -96:
			{
				if (size - start < 21)
					return 0;
				// 21 bytes: a long amount, an int price, a long base amount and a flag byte at
				// start + 20.
				output.summary.amount = ByteUtils.readLong(buffer, start);
				int pos = start + 8;
				output.summary.price = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.summary.baseAmount = ByteUtils.readLong(buffer, pos);
				output.summary.flag = ByteUtils.readByte(buffer, pos + 8);
				return 21;
			}
			case -95:
				if (size - start < 16)
					return 0;
				output.auctionVolumes[0] = ByteUtils.readLong(buffer, start);
				output.auctionVolumes[1] = ByteUtils.readLong(buffer, start + 8);
				return 16;
			case -94:
				if (size - start < 16)
					return 0;
				output.auctionAmounts[0] = ByteUtils.readLong(buffer, start);
				output.auctionAmounts[1] = ByteUtils.readLong(buffer, start + 8);
				return 16;
			case -93:
				if (size - start < 4)
					return 0;
				output.lotCount = ByteUtils.readInt(buffer, start);
				return 4;
			case 1:
				if (size - start < 4)
					return 0;
				output.basePrice = ByteUtils.readInt(buffer, start);
				return 4;
			case 2:
				if (size - start < 4)
					return 0;
				output.priceA = ByteUtils.readInt(buffer, start);
				return 4;
			case 3:
				if (size - start < 4)
					return 0;
				output.priceB = ByteUtils.readInt(buffer, start);
				return 4;
			case 4:
				if (size - start < 4)
					return 0;
				output.priceC = ByteUtils.readInt(buffer, start);
				return 4;
			case 5:
				if (size - start < 4)
					return 0;
				output.priceD = ByteUtils.readInt(buffer, start);
				return 4;
			case 6:
				if (size - start < 8)
					return 0;
				output.estimatedValue = ByteUtils.readLong(buffer, start);
				return 8;
			case 7:
				if (size - start < 8)
					return 0;
				output.marketValue = ByteUtils.readLong(buffer, start);
				return 8;
			case 8:
				if (size - start < 8)
					return 0;
				output.tradedValue = ByteUtils.readLong(buffer, start);
				return 8;
			case 9:
				if (size - start < 1)
					return 0;
				output.status = buffer[start];
				return 1;
			case 10:
			{
				if (size - start < 8)
					return 0;
				// The name is the 8-byte slot cut at the first zero.
				int length = findNulTerminator(buffer, start, 8);
				output.stockName = new String(buffer, start, length);
				return 8;
			}
			case 11:
				if (size - start < 1)
					return 0;
				output.tradeFlag = buffer[start];
				return 1;
			case 12:
				if (size - start < 16)
					return 0;
				output.stockCode = Utils.bytesToString(buffer, start, 8);
				return 16;
			case 13:
				if (size - start < 1)
					return 0;
				output.direction = buffer[start];
				return 1;
			case 14:
				if (size - start < 4)
					return 0;
				output.changeAmount = ByteUtils.readInt(buffer, start);
				return 4;
			case 15:
				if (size - start < 4)
					return 0;
				output.amplitude = ByteUtils.readInt(buffer, start);
				return 4;
			case 16:
				if (size - start < 4)
					return 0;
				output.volumeRatio = ByteUtils.readInt(buffer, start);
				return 4;
			case 17:
				if (size - start < 4)
					return 0;
				output.totalBid = ByteUtils.readInt(buffer, start);
				return 4;
			case 18:
				if (size - start < 4)
					return 0;
				output.totalAsk = ByteUtils.readInt(buffer, start);
				return 4;
			case 19:
				if (size - start < 3)
					return 0;
				// Only the first of the 3 bytes is stored; the other two are skipped.
				output.unitScale = buffer[start];
				return 3;
			case 20:
			{
				if (size - start < 13)
					return 0;
				// A count byte and six unsigned 16-bit session times, 13 bytes in all;
				// updateTradeSections is called once the new times are in place.
				output.segmentCount = buffer[start];
				int pos = start + 1;
				for (int i = 0; i < 6; i++)
				{
					output.sessionTimes[i] = ByteUtils.readShort(buffer, pos) & 0xffff;
					pos += 2;
				}
				output.updateTradeSections();
				return 13;
			}
			case 21:
			{
				if (size - start < 4)
					return 0;
				// Packed date-time: the date part goes to quantityRatio and the time part to
				// amountRatio, which updateDealData and updateTrendData compare across pushes.
				int dateTime = ByteUtils.readInt(buffer, start);
				output.quantityRatio = toDate(dateTime);
				output.amountRatio = toTime(dateTime);
				return 4;
			}
			case 23:
				if (size - start < 4)
					return 0;
				output.lastPrice = ByteUtils.readInt(buffer, start);
				return 4;
			case 24:
				if (size - start < 4)
					return 0;
				output.preClose = ByteUtils.readInt(buffer, start);
				return 4;
			case 25:
				if (size - start < 4)
					return 0;
				output.changeRatio = ByteUtils.readInt(buffer, start);
				return 4;
			case 26:
				if (size - start < 4)
					return 0;
				output.settlePrice = ByteUtils.readInt(buffer, start);
				return 4;
			case 27:
				if (size - start < 1)
					return 0;
				output.displayMode = ByteUtils.readByte(buffer, start);
				return 1;
			case 28:
				if (size - start < 4)
					return 0;
				output.turnoverRate = ByteUtils.readInt(buffer, start);
				return 4;
			case 29:
				if (size - start < 8)
					return 0;
				output.startIndex = ByteUtils.readInt(buffer, start);
				output.endIndex = ByteUtils.readInt(buffer, start + 4);
				return 8;
			case 30:
				if (size - start < 32)
					return 0;
				output.remark = Utils.bytesToString(buffer, start, 16);
				return 32;
			case 31:
				if (size - start < 1)
					return 0;
				output.suspended = buffer[start] != 0;
				return 1;
			case 40:
				if (size - start < 4)
					return 0;
				output.tradeCount = ByteUtils.readInt(buffer, start);
				return 4;
			case 41:
				if (size - start < 8)
					return 0;
				output.totalVolume = ByteUtils.readLong(buffer, start);
				return 8;
			case 42:
				if (size - start < 2)
					return 0;
				output.highPrice = ByteUtils.readShort(buffer, start) & 0xffff;
				return 2;
			case 43:
				if (size - start < 2)
					return 0;
				output.lowPrice = ByteUtils.readShort(buffer, start) & 0xffff;
				return 2;
			case 44:
				if (size - start < 2)
					return 0;
				output.avgPrice = ByteUtils.readShort(buffer, start) & 0xffff;
				return 2;
			case 60:
				if (size - start < 8)
					return 0;
				output.netTurnover = ByteUtils.readLong(buffer, start);
				return 8;
			case 61:
				if (size - start < 8)
					return 0;
				output.sellTurnover = ByteUtils.readLong(buffer, start);
				return 8;
			case 62:
				if (size - start < 8)
					return 0;
				output.buyTurnover = ByteUtils.readLong(buffer, start);
				return 8;
			case 70:
				if (size - start < 4)
					return 0;
				output.buyVolume = ByteUtils.readInt(buffer, start);
				return 4;
			case 71:
				if (size - start < 4)
					return 0;
				output.sellVolume = ByteUtils.readInt(buffer, start);
				return 4;
			case 72:
				if (size - start < 4)
					return 0;
				output.bidPrices[0] = ByteUtils.readInt(buffer, start);
				return 4;
			case 73:
				if (size - start < 4)
					return 0;
				output.askPrices[0] = ByteUtils.readInt(buffer, start);
				return 4;
			case 74:
				if (size - start < 120)
					return 0;
				// Five bid levels, then five ask levels, each an int price and a long amount, 12
				// bytes per level, 120 in all.
				for (int level = 0; level < 5; level++)
				{
					output.bidPrices[level] = ByteUtils.readInt(buffer, start);
					start += 4;
					output.bidAmounts[level] = ByteUtils.readLong(buffer, start);
					start += 8;
				}
				for (; index < 5; index++)
				{
					output.askPrices[index] = ByteUtils.readInt(buffer, start);
					int pos = start + 4;
					output.askAmounts[index] = ByteUtils.readLong(buffer, pos);
					start = pos + 8;
				}
				return 120;
			case 75:
				if (size - start < 8)
					return 0;
				output.turnoverAmount = ByteUtils.readLong(buffer, start);
				return 8;
			case 76:
				if (size - start < 240)
					return 0;
				// Ten bid levels, then ten ask levels, each an int and a long, 240 bytes.
				for (int level = 0; level < 10; level++)
				{
					output.bidVolumes[level] = ByteUtils.readInt(buffer, start);
					start += 4;
					output.bidValues[level] = ByteUtils.readLong(buffer, start);
					start += 8;
				}
				for (; index < 10; index++)
				{
					output.askVolumes[index] = ByteUtils.readInt(buffer, start);
					int pos = start + 4;
					output.askValues[index] = ByteUtils.readLong(buffer, pos);
					start = pos + 8;
				}
				return 240;
			case 77:
			{
				// 24 bytes: int, long, int, long.
				output.pendingOrders = ByteUtils.readInt(buffer, start);
				int pos = start + 4;
				output.pendingVolume = ByteUtils.readLong(buffer, pos);
				pos += 8;
				output.pendingCount = ByteUtils.readInt(buffer, pos);
				output.pendingAmount = ByteUtils.readLong(buffer, pos + 4);
				return 24;
			}
			case 78:
			{
				if (size - start < 28)
					return 0;
				output.bid2Price = ByteUtils.readInt(buffer, start);
				int pos = start + 4;
				output.ask2Price = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.bid3Price = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.tickLevelCount = ByteUtils.readShort(buffer, pos);
				// The first count is checked against the bytes left from start; with 2 tick levels
				// and 3 depth levels the field takes 28 + 10 = 38 bytes.
				if (output.tickLevelCount < 0 || size - start < output.tickLevelCount * 2 + 28)
					return 0;
				output.tickLevels = new short[output.tickLevelCount];
				pos += 2;
				for (int i = 0; i < output.tickLevelCount; i++)
				{
					output.tickLevels[i] = ByteUtils.readShort(buffer, pos);
					pos += 2;
				}
				output.ask2Volume = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.bid3Volume = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.ask3Price = ByteUtils.readInt(buffer, pos);
				pos += 4;
				output.depthLevelCount = ByteUtils.readShort(buffer, pos);
				pos += 2;
				// The second count is checked against what remains after pos.
				if (output.depthLevelCount < 0 || size - pos < output.depthLevelCount * 2)
					return 0;
				output.depthLevels = new short[output.depthLevelCount];
				while (true)
				{
					short sellSize = output.depthLevelCount;
					if (index >= sellSize)
					{
						return (output.tickLevelCount + sellSize) * 2 + 28;
					}
					output.depthLevels[index] = ByteUtils.readShort(buffer, pos);
					pos += 2;
					index++;
				}
			}
			case 79:
			{
				if (size - start < 2)
					return 0;
				output.bidDepthCount = ByteUtils.readByte(buffer, start);
				// Counts are bounded by the fixed sizes of the output arrays; the width is both
				// counts times 2 plus the two count bytes, so 3 bid and 2 ask entries take 12
				// bytes.
				if (output.bidDepthCount < 0 || output.bidDepthCount > output.bidDepth.length
						|| size - start < output.bidDepthCount * 2 + 2)
					return 0;
				int pos = start + 1;
				for (int i = 0; i < output.bidDepthCount; i++)
				{
					output.bidDepth[i] = ByteUtils.readShort(buffer, pos);
					pos += 2;
				}
				output.askDepthCount = ByteUtils.readByte(buffer, pos);
				if (output.askDepthCount < 0 || output.askDepthCount > output.askDepth.length
						|| size - pos - 1 < output.askDepthCount * 2)
					return 0;
				pos++;
				while (true)
				{
					byte sellCount = output.askDepthCount;
					if (index >= sellCount)
					{
						return output.bidDepthCount * 2 + 1 + 1 + sellCount * 2;
					}
					output.askDepth[index] = ByteUtils.readShort(buffer, pos);
					pos += 2;
					index++;
				}
			}
			case 80:
				if (size - start < 8)
					return 0;
				output.upperLimit = ByteUtils.readLong(buffer, start);
				return 8;
			case 81:
				if (size - start < 4)
					return 0;
				output.lotSize = ByteUtils.readInt(buffer, start);
				return 4;
			case 82:
				if (size - start < 8)
					return 0;
				output.avgVolume = ByteUtils.readLong(buffer, start);
				return 8;
			case 83:
				if (size - start < 8)
					return 0;
				output.rangeValue = ByteUtils.readLong(buffer, start);
				return 8;
			case 84:
				if (size - start < 8)
					return 0;
				output.totalAmount = ByteUtils.readLong(buffer, start);
				return 8;
			case 85:
				if (size - start < 8)
					return 0;
				output.openInterest = ByteUtils.readLong(buffer, start);
				return 8;
			case 86:
				if (size - start < 8)
					return 0;
				output.outsideVolume = ByteUtils.readLong(buffer, start);
				return 8;
			case 87:
				if (size - start < 4)
					return 0;
				output.bid1Price = ByteUtils.readInt(buffer, start);
				return 4;
			case 88:
				if (size - start < 4)
					return 0;
				output.ask1Price = ByteUtils.readInt(buffer, start);
				return 4;
			case 89:
				if (size - start < 4)
					return 0;
				output.bid1Volume = ByteUtils.readInt(buffer, start);
				return 4;
			case 90:
				if (size - start < 8)
					return 0;
				output.ask1Volume = ByteUtils.readLong(buffer, start);
				return 8;
			case 91:
				if (size - start < 8)
					return 0;
				output.bid2Volume = ByteUtils.readLong(buffer, start);
				return 8;
			case 92:
				if (size - start < 8)
					return 0;
				output.dealAmount = ByteUtils.readLong(buffer, start);
				return 8;
			case 93:
				if (size - start < 4)
					return 0;
				output.dealCount = ByteUtils.readInt(buffer, start);
				return 4;
			case 95:
				while (index < 8)
				{
					output.tradeCounts[index] = ByteUtils.readInt(buffer, start);
					index++;
					start += 4;
				}
				return 32;
			case 96:
				while (index < 8)
				{
					output.buyAmounts[index] = ByteUtils.readLong(buffer, start);
					index++;
					start += 8;
				}
				return 64;
			case 97:
				while (index < 8)
				{
					output.sellAmounts[index] = ByteUtils.readLong(buffer, start);
					index++;
					start += 8;
				}
				return 64;
			case 98:
				while (index < 4)
				{
					output.dailyVolumes[index] = ByteUtils.readLong(buffer, start);
					// Each value is also formatted, and the text is used only for the debug log.
					String text = FormatUtils.formatAmount(output.dailyVolumes[index], output.status, 100, 8, false);
					Logger.logDebug("Longhu", "stock.AmountMMC[" + index + "] = " + output.dailyVolumes[index] + ", " + text);
					index++;
					start += 8;
				}
				return 32;
			case 99:
				output.volumeSum = ByteUtils.readLong(buffer, start);
				return 8;
			case 100:
				output.amountSum = ByteUtils.readLong(buffer, start);
				return 8;
			case 101:
				output.peRatio = ByteUtils.readInt(buffer, start);
				return 4;
			case 102:
				output.pbRatio = ByteUtils.readInt(buffer, start);
				return 4;
			case 103:
				output.ratioA = ByteUtils.readInt(buffer, start);
				return 4;
			case 104:
				output.ratioB = ByteUtils.readInt(buffer, start);
				return 4;
			case 105:
				output.ratioC = ByteUtils.readInt(buffer, start);
				return 4;
			case 106:
				output.priceGap = ByteUtils.readByte(buffer, start);
				return 1;
			case 107:
				output.tradeRatio = ByteUtils.readShort(buffer, start);
				return 2;
			case 108:
				output.marketCap = ByteUtils.readLong(buffer, start);
				output.marketCapTotal = ByteUtils.readLong(buffer, start + 8);
				return 16;
			case 109:
				output.highWaterMark = ByteUtils.readLong(buffer, start);
				output.lowWaterMark = ByteUtils.readLong(buffer, start + 8);
				return 16;
			case 110:
				while (index < 8)
				{
					output.flags[index] = ByteUtils.readShort(buffer, start);
					String text = FormatUtils.formatRatio(output.flags[index], true);
					Logger.logDebug("Longhu", "stock.flccbl[" + index + "] = " + output.flags[index] + ", " + text);
					index++;
					start += 2;
				}
				return 16;
			default:
				// Unknown ids are logged and consume nothing.
				Logger.logError("qlmobile", "----- HQ_FIELD_FUNC ----- Unknown Field - " + (int) fieldType);
				return 0;
		}
	}

	public static void updateTrendData(int requestType, byte[] buffer, int size, QLMobile mobile)
	{
		// Snapshots the current quote's cumulative values, date and time before parseStockData
		// overwrites them in place; the new minute data is built from the differences.
		QuoteRecord stock = mobile.getCurrentQuote();
		long oldVolume = stock.estimatedValue;
		long oldAmount = stock.marketValue;
		long[] oldVolumes = stock.auctionVolumes;
		long oldBuyVolume = oldVolumes[0];
		long oldSellVolume = oldVolumes[1];
		int oldAverage = stock.totalAsk;
		int date = stock.quantityRatio;
		int oldTime = stock.amountRatio;
		int oldHour = oldTime / 10000;
		int oldMinute = oldTime / 100 % 100;
		int oldHlz = stock.tickVolume;
		long oldTickVolume = stock.turnoverAmount;
		parseStockData(buffer, size, stock);
		// A changed date clears the minute records and sends sendRequest33 for the stock instead
		// of merging.
		if (date != stock.quantityRatio)
		{
			Logger.logError("TrendLineView",
					"CMobileProt.UpdateTrendData--->date != stock.hqdate, date = " + date + ", hqdate = " + stock.quantityRatio);
			mobile.clearTickRecords();
			RequestSender.sendRequest33(mobile.hqNet, stock.status, stock.stockName, stock.tradeFlag, requestType);
			return;
		}
		// Pushes that do not raise the cumulative value change nothing further, though the quote
		// itself has already been updated by the parse.
		if (stock.estimatedValue <= oldVolume)
		{
			Logger.logError("CMobileProt", "CMobileProt.UpdateTrendData--->stock.volume <= old_vol");
			return;
		}
		// A zero average or zero buy or sell total after the parse falls back to the value from
		// before it, so a zero in the push keeps the earlier value.
		if (stock.totalAsk == 0)
		{
			stock.totalAsk = oldAverage;
		}
		long[] volumes = stock.auctionVolumes;
		if (volumes[0] == 0L)
		{
			volumes[0] = oldBuyVolume;
		}
		if (volumes[1] == 0L)
		{
			volumes[1] = oldSellVolume;
		}
		int time = stock.amountRatio;
		int hour = time / 10000;
		int minute = time / 100 % 100;
		// toPosition maps hour and minute to tradeMinutes; the ratio is 0 unless both tradeMinutes
		// and volumeSum are positive.
		int tradeMinutes = stock.toPosition(hour, minute);
		// 买卖金额相对于按交易时间折算的平均金额的比例
		long avgBuy;
		int buyRatio;
		if (tradeMinutes > 0 && (avgBuy = stock.volumeSum) > 0L)
		{
			double buy = stock.marketCap;
			// expected is volumeSum scaled by tradeMinutes / 240 in long arithmetic before it
			// becomes a double; volumeSum 2400 at 60 minutes gives 600, and marketCap 300 then
			// gives a ratio of 50.
			double expected = avgBuy * tradeMinutes / 240L;
			buyRatio = (int) (buy * 100.0 / expected + 0.5);
		}
		else
		{
			buyRatio = 0;
		}
		long avgSell;
		int sellRatio;
		if (tradeMinutes > 0 && (avgSell = stock.amountSum) > 0L)
		{
			double sell = stock.marketCapTotal;
			double expected = avgSell * tradeMinutes / 240L;
			sellRatio = (int) (sell * 100.0 / expected + 0.5);
		}
		else
		{
			sellRatio = 0;
		}
		long netAmount = stock.marketCap - stock.marketCapTotal;
		Logger.logError(LOG_TAG, "UpdateTrendData--->Buy = " + stock.marketCap + ", Sell = " + stock.marketCapTotal);
		// Within the same minute, the last record accumulates this push's deltas; a new minute
		// appends a record holding just the deltas.
		if (oldHour == hour && oldMinute == minute)
		{
			TickRecord item = mobile.getTickRecord(mobile.getTickCount() - 1);
			if (item == null)
			{
				Logger.logError("TrendLineView", "CMobileProt.UpdateTrendData--->tData == null");
				return;
			}
			item.price = stock.priceD;
			item.averagePrice = stock.totalAsk;
			item.tradeCount = stock.changeAmount;
			item.totalAmount = stock.summary.amount;
			long[] newVolumes = stock.auctionVolumes;
			item.buyDelta += newVolumes[0] - oldBuyVolume;
			item.sellDelta += newVolumes[1] - oldSellVolume;
			item.volume += stock.estimatedValue - oldVolume;
			item.amount += stock.marketValue - oldAmount;
			item.indexValue = stock.pbRatio;
			item.buyVolume = stock.pendingVolume;
			item.sellVolume = stock.pendingAmount;
			item.buyRatio = buyRatio;
			item.sellRatio = sellRatio;
			item.netAmount = netAmount;
			item.hlzValue += stock.tickVolume - oldHlz;
			Logger.logError(LOG_TAG, "UpdateTrendData 1--->index_hlz = " + stock.tickVolume);
			Logger.logError(LOG_TAG, "UpdateTrendData 1--->old_index_hlz = " + oldHlz);
		}
		else
		{
			TickRecord item = new TickRecord();
			item.price = stock.priceD;
			item.averagePrice = stock.totalAsk;
			item.tradeCount = stock.changeAmount;
			item.totalAmount = stock.summary.amount;
			long[] newVolumes = stock.auctionVolumes;
			item.buyDelta = newVolumes[0] - oldBuyVolume;
			item.sellDelta = newVolumes[1] - oldSellVolume;
			item.volume = stock.estimatedValue - oldVolume;
			item.amount = stock.marketValue - oldAmount;
			item.indexValue = stock.pbRatio;
			item.buyVolume = stock.pendingVolume;
			item.sellVolume = stock.pendingAmount;
			item.buyRatio = buyRatio;
			item.sellRatio = sellRatio;
			item.netAmount = netAmount;
			item.hlzValue += stock.tickVolume - oldHlz;
			Logger.logError(LOG_TAG, "UpdateTrendData 2--->index_hlz = " + stock.tickVolume);
			Logger.logError(LOG_TAG, "UpdateTrendData 2--->old_index_hlz = " + oldHlz);
			mobile.getTickRecords().add(item);
		}
		// The closing part repeats updateDealData's tick logic: the growth over formatMode,
		// rounded, is stamped with hour * 60 + minute, and only the last 15 ticks are kept.
		int unit = stock.formatMode;
		int divisor = unit != 0 ? unit : 1;
		double delta = stock.estimatedValue - oldVolume;
		double divisorValue = divisor;
		byte flag = stock.displayMode;
		int tickTime = stock.amountRatio;
		int minutes = tickTime / 10000 * 60 + tickTime / 100 % 100;
		TickItem tick = new TickItem(minutes, stock.priceD, (int) (delta / divisorValue + 0.5), flag);
		ArrayList<TickItem> list = mobile.getTickItems();
		list.add(tick);
		if (list.size() > 15)
		{
			list.remove(0);
		}
	}

	public static int buildMyStockUploadPacket(int requestNo, int dataType, int requestType, int userType, int listType,
											   String userName, String userCode, int listVersion, StockItem[] stocks, int stockCount,
											   byte[] buffer, int offset, int packVersion, int packIndex)
	{
		// Body: user type and list type shorts at 16 and 18, user name bytes from 20, user code
		// from 50, list version int at 80, stock count short at 114, then 9-byte stock slots from
		// 116; the bytes in between are not written here.
		if (buffer.length - offset < stockCount * 9 + 116)
			return -1;
		ByteUtils.writeShort(buffer, offset + 16, (short) userType);
		ByteUtils.writeShort(buffer, offset + 18, (short) listType);
		ByteUtils.copyFromBytes(buffer, offset + 20, userName.getBytes(), 0, userName.length());
		ByteUtils.copyFromBytes(buffer, offset + 50, userCode.getBytes(), 0, userCode.length());
		ByteUtils.writeInt(buffer, offset + 80, listVersion);
		ByteUtils.writeShort(buffer, offset + 114, (short) stockCount);
		int pos = 116;
		for (int i = 0; i < stockCount; i++)
		{
			buffer[offset + pos] = stocks[i].market;
			pos++;
			byte[] codeBytes = stocks[i].code.getBytes();
			ByteUtils.copyFromBytes(buffer, offset + pos, codeBytes, 0, Math.min(codeBytes.length, 8));
			pos += 8;
		}
		// Sent through buildCompressedPacket with pack version and index in header bytes 2 and 3;
		// with 15 stocks the packet is 251 bytes and goes plain, and with 16 it is 260 bytes and
		// gets compressed.
		return buildCompressedPacket(145, 51, requestType, requestNo, dataType, buffer, offset, pos, 0, packVersion, packIndex);
	}

	public static int parseMyStockUploadResult(byte[] buffer, int size, QLMobile mobile)
	{
		// The new list version is a long at 64; the stock list is saved before the version is
		// stored, and the reply is taken as 72 bytes.
		long version = ByteUtils.readLong(buffer, 64);
		Logger.logInfoTag("qlmobile", "Upload Mystock Success!");
		mobile.saveMyStock();
		mobile.setMyStockVersion(version);
		return 72;
	}

	public static int parseMyStockDownload(PacketHeader header, byte[] buffer, int size, QLMobile mobile)
	{
		// Status byte at 64, version long at 65, count short at 73, and 9-byte stock slots from
		// 75.
		byte status = ByteUtils.readByte(buffer, 64);
		long version = ByteUtils.readLong(buffer, 65);
		short count = ByteUtils.readShort(buffer, 73);
		int pos = 75;
		// Status 0 means no newer list: an empty local list triggers an upload, and a different
		// user clears the local list and takes the server version.
		if (status == 0)
		{
			Logger.logInfoTag("qlmobile", "DownLoad MyStock ---- No Update....");
			if (mobile.getMyStockCodes().length() == 0)
			{
				mobile.startUploadNow();
			}
			else if (!mobile.isSameUser())
			{
				mobile.clearMyStocks();
				mobile.setMyStockVersion(version);
			}
			return 75;
		}
		// Status 1 asks for an upload.
		if (status == 1)
		{
			Logger.logInfoTag("qlmobile", "DownLoad MyStock ---- need to upload...");
			mobile.startUploadNow();
			return 75;
		}
		// An empty reply combined with an empty local list also triggers an upload.
		if (count == 0 && mobile.getMyStockCodes().length() == 0)
		{
			mobile.startUploadNow();
			return 75;
		}
		// Only the first pack clears the local list; later packs of the same reply append to it,
		// so pack 0 has to be handled before the others.
		if (header.packIndex == 0)
		{
			mobile.clearMyStocks();
		}
		for (int i = 0; i < count; i++)
		{
			StockItem item = new StockItem();
			item.market = ByteUtils.readByte(buffer, pos);
			pos++;
			int length = findNulTerminator(buffer, pos, 8);
			item.code = new String(buffer, pos, length);
			pos += 8;
			mobile.appendStock(item);
		}
		Logger.logInfoTag("qlmobile", "DownLoad MyStock Success! num: " + (int) count);
		mobile.saveMyStock();
		mobile.setMyStockVersion(version);
		// Returns 75 + 9 * count.
		return pos;
	}

	// codeList 形如 "01600000,02000001", 前两位为市场
	public static void parseMyStockCodeList(QLMobile mobile, String codeList, ArrayList<StockItem> list)
	{
		// Each entry's first two characters are parsed as a decimal market and the rest becomes
		// the code; entries whose code part is empty are skipped, and stocks go to
		// mobile.appendStock.
		if (codeList != null && codeList.length() > 2)
		{
			for (String entry : codeList.split(","))
			{
				StockItem item = new StockItem();
				item.market = (byte) (Integer.parseInt(entry.substring(0, 2)) & 0xff);
				item.code = entry.substring(2);
				if (item.code.length() > 0)
				{
					mobile.appendStock(item);
				}
			}
			return;
		}
		Logger.logError("qlmobile", "Analy_53--->codelist==null");
	}

	public static int buildStockQueryPacket(int requestNo, int dataType, int requestType, String code, int market, int mode,
											int startIndex, int count, String keyword, int fieldCount, byte[] fields,
											byte[] buffer, int offset)
	{
		// Body: code at 16-23, market at 24, start index and count shorts at 25 and 27, mode at
		// 29, field count at 69 and ids from 70; the packet size is 70 + fieldCount, child type
		// 24.
		if (buffer.length - offset < fieldCount + 69)
			return -1;
		byte[] codeBytes = code.getBytes();
		ByteUtils.copyFromBytes(buffer, offset + 16, codeBytes, 0, Math.min(codeBytes.length, 8));
		buffer[offset + 24] = (byte) market;
		ByteUtils.writeShort(buffer, offset + 25, (short) startIndex);
		ByteUtils.writeShort(buffer, offset + 27, (short) count);
		buffer[offset + 29] = (byte) mode;
		buffer[offset + 69] = (byte) fieldCount;
		ByteUtils.copyFromBytes(buffer, offset + 70, fields, 0, fieldCount);
		return sendPacket(145, 24, requestType, requestNo, dataType, buffer, offset, 70 + fieldCount, 0);
	}

	public static BrokerInfo parseBranchInfo(DataTable table)
	{
		if (table == null)
		{
			Logger.logError("CMobileProt", "Analy_Service_InfoYYB--->mdbf==null");
			return null;
		}
		// Only the first row is read: columns 26 name, 27 address, 28 type, 29 phone, 30 remark.
		table.firstRow();
		String name = table.getString(26);
		String address = table.getString(27);
		int type = table.getInt(28);
		String phone = table.getString(29);
		String remark = table.getString(30);
		return new BrokerInfo(name, address, type, phone, remark);
	}

	public static int parseAlerts(byte[] buffer, int size, long userId, Context context)
	{
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			// Each row goes straight to AlertStore: column 20 as both id and sourceId, 43 type, 24
			// content.
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				AlertMessage alert = new AlertMessage();
				alert.id = tempTable.getInt(20);
				long alertId = alert.id;
				alert.sourceId = tempTable.getInt(20);
				alert.type = tempTable.getInt(43);
				alert.content = tempTable.getString(24);
				AlertStore.add(alert);
			}
			fullLen += tableLen;
		}
		return fullLen;
	}

	public static void handleMail(byte[] data, Context context, String owner)
	{
		// The success result of parseMailXml is discarded.
		parseMailXml(data, context, owner);
	}

	public static void parseServerList(DataTable table, List<ServerConfig> list)
	{
		if (table == null)
		{
			return;
		}
		// The list is cleared only when a table is given; a null table leaves it as it was.
		list.clear();
		for (int i = 0; i < table.getRowCount(); i++)
		{
			table.seekRow(i);
			ServerConfig item = new ServerConfig();
			item.siteId = table.getString(32);
			item.siteName = table.getString(33);
			item.siteAddress = table.getString(34);
			item.groupName = table.getString(37);
			item.version = table.getString(38);
			item.extraInfo = table.getString(40);
			item.extraData = table.getString(41);
			item.backupAddress = table.getString(35);
			item.description = table.getString(36);
			item.remark = table.getString(39);
			// Every entry is marked enabled; isDefault is column 52 equal to 1, and isVisible is
			// column 49 equal to 0.
			item.enabled = true;
			item.isDefault = table.getInt(52) == 1;
			item.isVisible = table.getInt(49) == 0;
			// typeCode is stored upper-cased.
			item.typeCode = table.getString(53).toUpperCase();
			item.sortOrder = table.getInt(48);
			list.add(item);
		}
	}

	public static int parseNodeInfo(byte[] buffer, int size, NodeItem node)
	{
		DataTable tempTable = new DataTable();
		int tableLen = 0;
		int fullLen = 0;
		while (size > 0)
		{
			tableLen = tempTable.decode(buffer, tableLen, size);
			if (tableLen <= 0)
				break;
			size -= tableLen;
			// All rows write the same node, so the last row wins.
			for (int i = 0; i < tempTable.getRowCount(); i++)
			{
				tempTable.seekRow(i);
				node.code = tempTable.getInt(22);
				node.code = tempTable.getInt(23);
				node.name = tempTable.getString(24);
				node.address = tempTable.getString(25);
				node.description = tempTable.getString(26);
			}
			fullLen += tableLen;
		}
		return fullLen;
	}

	public static void parseAlarmList(DataTable table, ArrayList<AlarmItem> list)
	{
		if (table != null && list != null)
		{
			// Appends one AlarmItem per row from columns 8 code, 9 name and 18 market.
			for (int i = 0; i < table.getRowCount(); i++)
			{
				table.seekRow(i);
				String code = table.getString(8);
				String name = table.getString(9);
				int market = table.getInt(18);
				list.add(new AlarmItem(code, name, market));
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_PircaAlarm_2--->mdbf==null");
	}

	public static void parseAlarmSetting(DataTable table, AlarmSetting setting)
	{
		if (table != null && setting != null)
		{
			// Only the first row is used; an empty table leaves setting unchanged.
			if (table.getRowCount() > 0)
			{
				table.seekRow(0);
				String code = table.getString(8);
				String name = table.getString(9);
				setting.code = code;
				setting.name = name;
				setting.notifyFlag = table.getInt(10);
				setting.alarmType = table.getInt(11);
				setting.upPrice = table.getInt(12);
				setting.downPrice = table.getInt(13);
				setting.changeRate = table.getInt(14);
				setting.market = table.getInt(18);
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_PircaAlarm_3--->mdbf==null");
	}

	public static void parseAlarmResult(DataTable table, AlarmResult result)
	{
		if (table != null && result != null)
		{
			// First row only: column 16 as the result code and 28 as its message.
			if (table.getRowCount() > 0)
			{
				table.seekRow(0);
				int code = table.getInt(16);
				String message = table.getString(28);
				result.code = code;
				result.message = message;
			}
			return;
		}
		Logger.logError("CMobileProt", "Analy_PircaAlarm_8--->mdbf==null");
	}

	// 压缩日期时间的日期部分, 结果为 yyyymmdd
	private static int toDate(int value)
	{
		// Bits 20-31, 16-19 and 11-15 become the three parts; parts 1, 2 and 3 give 10203.
		return (value >> 20 & 0xfff) * 10000 + (value >> 16 & 0xf) * 100 + (value >> 11 & 0x1f);
	}

	// 压缩日期时间的时间部分, 结果为 hhmm00
	private static int toTime(int value)
	{
		// Bits 6-10 and 0-5 become hour and minute, with seconds 0; 9 and 30 give 93000.
		return (value >> 6 & 0x1f) * 10000 + (value & 0x3f) * 100;
	}
}
