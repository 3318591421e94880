/*
 * Holds a table of fixed-width rows in one growable byte buffer, with up to 2048 columns whose ids
 * are ints, and moves it to and from a block format with an 8-byte header of four shorts (column
 * count, total rows, start row, rows in block) followed by 7-byte column descriptors. Rows are
 * filled either by decode or by setString, which appends a text column and writes it into the
 * cursor row. writeRows emits a row range as one block. columnIndex maps an id to its position
 * plus one, with 0 meaning absent.
 */
package app.model;

import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.tools.Utils;

import java.util.Arrays;

public final class LargeDataTable {
    int rowSize;
    int rowCount;

    int headerTag;
    int headerId;

    int columnCount;
    int currentRow;
    int currentOffset;

    LargeColumn[] columns = new LargeColumn[2048];
    /**
     * Indexed by the int column id, so ids must lie in 0..2047.
     */
    int[] columnIndex;
    LargeGrowableBuffer buffer;

    public LargeDataTable() {
        for (int i = 0; i < 2048; ++i)
			columns[i] = new LargeColumn();
		columnIndex = new int[2048];
		buffer = new LargeGrowableBuffer();
		reset();
    }

    int appendRow() {
        buffer.advance(rowSize);
		++rowCount;
		return lastRow();
    }

    // each column descriptor is 7 bytes: id (int), size (short), type
    int loadColumns(byte[] bs, int off, int colCount) {
        int o = off;
		reset();
		columnCount = Math.min(colCount, 2048);
		int i = 0;
		LargeColumn a = columns[i];
		while (i < columnCount) {
			a = columns[i];
			a.id = ByteUtils.readInt(bs, o);
			o += 4;
			// A repeated id points the index at its last position.
			columnIndex[a.id] = i + 1;
			a.size = ByteUtils.readShort(bs, o);
			o += 2;
			a.type = ByteUtils.readByte(bs, o);
			++o;
			a.offset = (short) rowSize;
			rowSize += a.size;
			a.used = 0;
			++i;
		}
		return columnCount;
    }

    public void reset() {
        rowSize = 0;
		rowCount = 0;
		columnCount = 0;
		currentRow = 0;
		currentOffset = 0;
		headerTag = 0;
		headerId = 0;
		Utils.clearIntRange(columnIndex, 0, columnIndex.length);
        buffer.clear();
    }

    int appendRows(byte[] bs, int off, int rows) {
        buffer.append(bs, off, rows * rowSize);
		rowCount += rows;
		return lastRow();
    }

    /**
     * Same clamping as a one-byte-id table but with an 8-byte header and 7 bytes per column: c
     * 200, 3 columns and rowSize 20 give (200 - 8 - 21) / 20 = 8 rows in a 189-byte block. An
     * empty request writes eight zero bytes.
     */
    public int writeRows(int startRow, int maxRows, byte[] dst, int off, int c) {
        byte[] data;
		int avail = c;
		int requiredBytes;
		if ((rowCount == 0) || (maxRows <= 0) || (rowSize <= 0)) {
			ByteUtils.writeLong(dst, off, 0);
			return 8;
		}
		int rows = maxRows;
		if (rows > rowCount - startRow) rows = rowCount - startRow;
		int maxRet = (avail - 8 - 7 * columnCount) / rowSize;
		if (rows > maxRet) rows = maxRet;
		// Too little room for one row: zero columns and rows, but the real total and start row are
		// still sent.
		if (rows <= 0) {
			ByteUtils.writeShort(dst, off + 0, (short) 0);
			ByteUtils.writeShort(dst, off + 2, (short) rowCount);
			ByteUtils.writeShort(dst, off + 4, (short) startRow);
			ByteUtils.writeShort(dst, off + 6, (short) 0);
			return 8;
		}
		requiredBytes = 8 + 7 * columnCount + rowSize * rows;
		ByteUtils.writeShort(dst, off + 0, (short) columnCount);
		ByteUtils.writeShort(dst, off + 2, (short) rowCount);
		ByteUtils.writeShort(dst, off + 4, (short) startRow);
		ByteUtils.writeShort(dst, off + 6, (short) rows);
		off = off + 8;
		for (int i = 0; i < columnCount; ++i) {
			LargeColumn a = columns[i];
			ByteUtils.writeInt(dst, off, a.id);
			off += 4;
			ByteUtils.writeShort(dst, off, a.size);
			off += 2;
			ByteUtils.writeByte(dst, off, a.type);
			++off;
		}
		System.arraycopy(data = buffer.getData(), rowSize * startRow, dst, off,
				rowSize * rows);
		return requiredBytes;
    }

    /**
     * Replaces the table and returns the bytes consumed: 8 for a block with no columns, or -1 when
     * the block is short, leaving the table reset. Example: 2 columns of 10 and 4 bytes with 5
     * rows consume 8 + 14 + 70 = 92.
     */
    public int decode(byte[] bs, int off, int len) {
        reset();
		if (len < 8) return -1;
		int returnedRows = ByteUtils.readShort(bs, off + 6);
		int cols = ByteUtils.readShort(bs, off + 0);
		if (cols <= 0) return 8;
		// Takes single bytes at offsets 2 and 4, inside the total-rows and start-row shorts.
		headerTag = ByteUtils.readByte(bs, off + 2);
		headerId = ByteUtils.readByte(bs, off + 4);
		len = len - 8;
		off = off + 8;
		if (len < 7 * cols) return -1;
		loadColumns(bs, off, cols);
		len = len - 7 * cols;
		off = off + 7 * cols;
		if (len < rowSize * returnedRows) {
			reset();
			return -1;
		}
		appendRows(bs, off, returnedRows);
		return 8 + 7 * cols + rowSize * returnedRows;
    }

    public int lastRow() {
        return seekRow(rowCount - 1);
    }

    /**
     * Out of range sets currentRow to -1 but currentOffset to 0, the start of row 0's bytes.
     */
    public int seekRow(int n) {
        if (n < 0 || n >= rowCount)
		{
			currentRow = -1;
			currentOffset = 0;
			return -1;
		}
		currentRow = n;
		currentOffset = rowSize * currentRow;
		return currentRow;
    }

    /**
     * Writes the platform-default-charset bytes of s into a new type-0 column exactly that wide in
     * the cursor row; null becomes empty text.
     */
    public void setString(int columnType, String s) {
        s = s == null ? new String() : s;
		byte[] bs = s.getBytes();
		int len = bs.length;
		if (!addColumnImpl(columnType, (byte) 0, len))
			return;
		int off = 0;
		byte[] bs2 = buffer.getData();
		off += columns[columnCount - 1].offset;
		off += currentOffset;
		ByteUtils.copyFromBytes(bs2, off, bs, 0, len);
    }

    /**
     * Returns false without change at 2048 columns. Existing rows are widened last to first with
     * zeroed tails and the cursor goes to row 0, where setString writes; an empty table gets row
     * 0.
     */
    boolean addColumnImpl(int columnType, byte typeTag, int size) {
        if (columnCount >= 2048)
			return false;
		columnIndex[columnType] = 1 + columnCount;
		LargeColumn c = columns[columnCount];
		c.id = columnType;
		c.type = typeTag;
		c.offset = (short) rowSize;
		c.size = (short) size;
		c.used = c.size;
		rowSize += size;
		++columnCount;
		if (rowCount == 0) {
			appendRow();
		} else {
			int oldSize = rowSize - size;
			buffer.advance(size * rowCount);
			byte[] d = buffer.getData();
			for (int r = rowCount - 1; r >= 0 && d != null; --r) {
				System.arraycopy(d, r * oldSize, d, r * rowSize, oldSize);
				Arrays.fill(d, r * rowSize + oldSize, (r + 1) * rowSize, (byte) 0);
			}
			seekRow(0);
		}
		return true;
    }

    class LargeGrowableBuffer {
        byte[] buffer;
        int length;
        int capacity;

        public LargeGrowableBuffer() {
            buffer = null;
            length = 0;
            capacity = 0;
        }

        public void clear() {
            if (length > 0) {
				Utils.clearBytesRange(buffer, 0, length);
				length = 0;
			}
        }

        public byte[] getData() {
            return buffer;
        }

        // grows in steps of 1024 bytes
        public int ensureCapacity(int newLength) {
            // A zero-length request on a buffer with no array allocates nothing, so getData stays
            // null until bytes are added.
            if (newLength <= capacity)
				return capacity;
			// Example: 1025 rounds up to 2048.
			int newCapacity = (newLength + 1023) / 1024 * 1024;
			byte[] newBuffer = new byte[newCapacity];
			if (length > 0)
				System.arraycopy(buffer, 0, newBuffer, 0, length);
			buffer = newBuffer;
			capacity = newCapacity;
			return capacity;
        }

        public boolean advance(int inc) {
            int newLength = length + inc;
			if (ensureCapacity(newLength) >= newLength) {
				length = newLength;
				return true;
			}
			return false;
        }

        public boolean append(byte[] data, int off, int len) {
            if (len <= 0)
				return false;
			int newLength = length + len;
			if (ensureCapacity(newLength) >= newLength) {
				System.arraycopy(data, off, buffer, length, len);
				length = newLength;
				return true;
			}
			return false;
        }
    }

    class LargeColumn {
        public int id;
		public byte type;
		public short offset;
		public short size;
		public short used;

        LargeColumn() {
            id = 0;
			type = 0;
			offset = 0;
			size = 0;
			used = 0;
        }
    }
}
