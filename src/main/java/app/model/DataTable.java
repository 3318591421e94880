/*
 * Holds a table of fixed-width rows in one growable byte buffer, described by up to 256 column
 * descriptors, and converts it to and from a compact block format. Each column has a one-byte id,
 * a type tag (0 byte text, 1 binary integer, 3 UTF-16 text), a width and a byte offset within the
 * row. columnIndex maps an id to its position plus one, so 0 means absent. Readers place a cursor
 * with seekRow, firstRow or lastRow and then call getString, getLong or getInt, which read at
 * currentOffset plus the column offset. Setters append a new column and write into the cursor row,
 * while decode, mergeBytes, copyRows and writeRows move whole row ranges between tables and byte
 * blocks.
 */
package app.model;

import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.tools.Utils;

import java.util.Arrays;

/**
 * The row-moving code relies on the buffer holding exactly rowCount rows of rowSize bytes, where
 * rowSize is the sum of the live column sizes.
 */
public final class DataTable {
    int rowSize;
    int rowCount;
    /**
     * Single bytes taken from a decoded header and carried over by copyRows; writeRows does not
     * emit them.
     */
    int headerTag;
    int headerId;
    int columnCount;
    /**
     * Cursor row and its byte offset; seekRow sets both to -1 when asked for a row outside the
     * table.
     */
    int currentRow;
    int currentOffset;
    /**
     * Only the first columnCount entries are live; the objects are reused across layouts.
     */
    Column[] columns = new Column[256];
    /**
     * Indexed by column id & 0xFF; holds position + 1, or 0 when no column has that id.
     */
    byte[] columnIndex;
    GrowableBuffer buffer;

    /**
     * All 256 Column objects are allocated once; later layouts only overwrite their fields.
     */
    public DataTable() {
        for (int i = 0; i < 256; ++i)
            columns[i] = new Column();
        columnIndex = new byte[256];
        buffer = new GrowableBuffer();
        reset();
    }

    
    /**
     * Reads at most len / 2 chars and stops at the first zero char, so a 10-byte field holding
     * "ab" and then zeros yields "ab".
     */
    public static StringBuffer readUtf16String(byte[] bs, int off, int len) {
        int charCount = len / 2;
        StringBuffer sb = new StringBuffer(charCount);
        for (int i = 0; i < charCount; ++i) {
            char c = ByteUtils.readChar(bs, off);
            if (c == 0) break;
            off = off + 2;
            sb.append(c);
        }
        return sb;
    }

    /**
     * Returns null when the id has no column; the argument indexes columnIndex directly, so it
     * must be 0..255.
     */
    Column findColumn(int columnType) {
        int idx = columnIndex[columnType];
        if (idx == 0) return null;
        return columns[idx - 1];
    }

    /**
     * Copies rows * rowSize bytes from bs at off, so bs must hold that many; the cursor ends on
     * the new last row and its index is returned.
     */
    int appendRows(byte[] bs, int off, int rows) {
        buffer.append(bs, off, rowSize * rows);
        rowCount += rows;
        return lastRow();
    }

    
    /**
     * Writes the whole table from row 0; its startRow argument is passed as the byte offset into
     * dst and avail as the room there, so writeRows cuts the block to the rows that fit.
     */
    public int encode(byte[] dst, int startRow, int avail) {
        return writeRows(0, rowCount, dst, startRow, avail);
    }

    /**
     * Compares count and every descriptor field, including used, which loadColumns and
     * loadSnapshot set to 0 but addColumn sets to the size; a decoded table and a setter-built one
     * with the same nonzero-width columns therefore count as different layouts.
     */
    boolean sameLayout(DataTable other) {
        if (this.getColumnCount() != other.getColumnCount()) return false;
            for (int i = 0; i < this.getColumnCount(); ++i)
                if (!this.columns[i].matches(other.columns[i])) return false;
        return true;
    }

    
    /**
     * Replaces the table with one block and returns the bytes consumed: 7 for a block with no
     * columns, or -1 when the header, descriptors or rows are short, leaving the table reset.
     * Example: 2 columns of 4 and 8 bytes with 3 rows consume 7 + 8 + 36 = 51.
     */
    public int decode(byte[] bs, int off, int len) {
        reset();
        if (len < 7) return -1;

        // 7-byte header: column count, total rows, start row, rows in this block
        int returnedRows = ByteUtils.readShort(bs, off + 5);
        byte cols = ByteUtils.readByte(bs, off + 0);
        if (cols <= 0) return 7;
        // Takes single bytes at offsets 1 and 3, inside the total-rows and start-row fields; those
        // two counts are not kept otherwise.
        headerTag = ByteUtils.readByte(bs, off + 1);
        headerId = ByteUtils.readByte(bs, off + 3);
        len = len - 7;
        off = off + 7;
        if (len < 4 * cols) return -1;
        loadColumns(bs, off, cols);
        len = len - 4 * cols;
        off = off + 4 * cols;
        // Rows can only be checked after loadColumns, because rowSize comes from the descriptors;
        // on a short block the layout just loaded is dropped again.
        if (len < rowSize * returnedRows) {
            reset();
            return -1;
        }
        appendRows(bs, off, returnedRows);
        return 7 + 4 * cols + rowSize * returnedRows;
    }

    
    /**
     * Keeps the Column objects and the buffer array; the used bytes are zeroed so rows added later
     * start as zeros.
     */
    public void reset() {
        rowSize = 0;
        rowCount = 0;
        columnCount = 0;
        currentRow = 0;
        currentOffset = 0;
        headerTag = 0;
        headerId = 0;
        Utils.clearBytesRange(columnIndex, 0, columnIndex.length);
        buffer.clear();
    }

    
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Adds one row without writing it; its bytes are zero because the buffer keeps everything past
     * its length at zero.
     */
    int appendRow() {
        buffer.advance(rowSize);
        ++rowCount;
        return lastRow();
    }

    
    /**
     * Narrows getLong with a cast, so values outside the int range keep only their low 32 bits.
     */
    public int getInt(int columnType) {
        return (int) getLong(columnType);
    }

    /**
     * Appends other's rows byte for byte, which only lines up when both share a layout;
     * mergeColumns calls it after sameLayout.
     */
    int appendFrom(DataTable other) {
        return appendRows(other.buffer.getData(), 0, other.getRowCount());
    }

    /**
     * Copies other's layout and every row; n = -1 in copyRows means all rows.
     */
    public int assign(DataTable other) {
        return copyRows(other, 0, -1);
    }

    // each column descriptor is 4 bytes: id, size (short), type
    int loadColumns(byte[] bs, int off, int colCount) {
        // Columns are laid back to back in wire order: sizes 4, 2, 8 give offsets 0, 4, 6 and
        // rowSize 14.
        reset();
        columnCount = Math.min(colCount, 256);
        Column a = columns[0];
        for (int i = 0; i < columnCount; ++i) {
            a = columns[i];
            a.id = ByteUtils.readByte(bs, off);
            ++off;
            // A repeated id points the index at its last position; earlier columns with that id
            // stay in the row but cannot be found by id.
            columnIndex[a.id & 0xFF] = (byte) (i + 1);
            a.size = ByteUtils.readShort(bs, off);
            off = off + 2;
            a.type = ByteUtils.readByte(bs, off);
            ++off;
            a.offset = (short) rowSize;
            rowSize += a.size;
            a.used = 0;
        }
        return columnCount;
    }

    /**
     * Appends all of other's rows. With the same layout this is a raw copy; otherwise each row is
     * added as zeros and each of other's fields is copied, at its source width, into the field
     * with the same id here. Precondition: every id in other exists here at least as wide, since a
     * missing id makes findColumn return null and the copy throw NullPointerException. Moves
     * other's cursor.
     */
    int mergeColumns(DataTable other) {
        if (sameLayout(other)) return appendFrom(other);
        for (int i = 0; i < other.getRowCount(); ++i) {
            appendRow();
            other.seekRow(i);
            byte[] bs = other.buffer.getData();
            for (int j = 0; j < other.getColumnCount(); ++j) {
                Column o2 = other.columns[j];
                System.arraycopy(bs, other.currentOffset + o2.offset, buffer.getData(), currentOffset + findColumn(o2.id & 0xFF).offset, o2.size);
            }
        }
        return lastRow();
    }

    
    public int getColumnCount() {
        return columnCount;
    }

    
    /**
     * The argument is a column position, not an id; returns the id at that position as 0..255, or
     * -1 when out of range.
     */
    public int getColumnType(int columnType) {
        return (columnType < 0 || columnType >= columnCount) ? -1 : columns[columnType].id & 0xFF;
    }

    
    /**
     * Adds a type-3 column two bytes per char and writes the text into the cursor row; when rows
     * already exist, addColumn moves the cursor to row 0, so the text lands there and the other
     * rows hold zeros. A null s throws NullPointerException.
     */
    public void setUtf16String(int columnType, String s) {
        int charCount = s.length();
        if (!addColumn(columnType, (byte) 3, charCount * 2)) return;
        int off = 0;
        byte[] bs = buffer.getData();
        off += columns[columnCount - 1].offset;
        off += currentOffset;
        for (int i = 0; i < charCount; ++i) {
            ByteUtils.writeChar(bs, off, s.charAt(i));
            off += 2;
        }
    }

    public int firstRow() {
        return seekRow(0);
    }

    /**
     * With the -1 markers, getString and getLong return empty text and 0.
     */
    public int seekRow(int n) {
        if (n < 0 || n >= rowCount)
        {
            currentRow = -1;
            currentOffset = -1;
            return -1;
        } else {
            currentRow = n;
            // Example: rowSize 12, row 3 starts at byte 36.
            currentOffset = rowSize * currentRow;
            return currentRow;
        }
    }

    /**
     * Type 0 is decoded with the platform default charset over the length Utils.byteLength
     * reports, type 3 as UTF-16 up to the first zero char, and type 1 as a decimal number; other
     * types, absent columns and a missing cursor row give empty text.
     */
    public String getString(int columnType) {
        Column col = findColumn(columnType);
        if (col == null || currentOffset == -1)
            return "";
        String res = "";
        int off = currentOffset + col.offset;
        byte[] bs = buffer.getData();
        if (bs == null)
            return "";
        switch (col.type) {
            case 0: {
                String s = "";
                int l = Utils.byteLength(bs, off, col.size);
                s = new String(bs, off, l);
                res = s;
                break;
            }
            case 3: {
                res = readUtf16String(bs, off, col.size).toString();
                break;
            }
            case 1:
                res = Long.toString(readNumber(bs, off, col.size));
                break;
        }
        return res;
    }

    /**
     * Only widths 1, 2, 4 and 8 are read; any other width yields 0.
     */
    static long readNumber(byte[] bs, int off, int len) {
        if (len == 1)
            return ByteUtils.readByte(bs, off);
        else if (len == 2)
            return ByteUtils.readShort(bs, off);
        else if (len == 4)
            return ByteUtils.readInt(bs, off);
        else if (len == 8)
            return ByteUtils.readLong(bs, off);
        return 0;
    }

    /**
     * Decodes one block and adds its rows, first widening this table's layout when the block
     * brings new ids or wider columns. Returns decode's result; on -1 this table is unchanged, and
     * an empty table takes the block as it is.
     */
    public int mergeBytes(byte[] bs, int off, int len) {
        DataTable o = new DataTable();

        int ret = o.decode(bs, off, len);
        if (ret <= 0) return ret;

        if (rowCount == 0) {
            assign(o);
            return ret;
        }

        if (!sameLayout(o)) {
            ColumnSlot[] cs = new ColumnSlot[256];
            for (int i = 0; i < 256; ++i)
                cs[i] = new ColumnSlot();
            // Builds the union layout in slots: own columns first in order, then unseen incoming
            // ids appended, and for a shared id the larger width wins. Example: own id 5 width 4
            // and incoming id 5 width 8 plus id 9 width 2 give slots 5/8 and 9/2, so rowSize is
            // 10.
            Column c0 = columns[0];
            ColumnSlot s0 = cs[0];
            int serverColumnCount = 0;
            for (int i = 0; i < getColumnCount(); ++i) {
                Column a = columns[i];
                ColumnSlot s = cs[i];
                serverColumnCount++;
                // A slot keeps the id in kind, the width in length and the type tag in index.
                s.kind = a.id;
                s.length = a.size;
                s.index = a.type;
            }
            Column o0 = o.columns[0];
            boolean dirty = false;
            for (int i = 0; i < o.getColumnCount(); ++i) {
                Column a = o.columns[i];
                ColumnSlot s = cs[0];
                int j = 0;
                for (; j < serverColumnCount; ++j) {
                    s = cs[j];
                    if (s.kind == a.id) break;
                }
                // Id not found: add it as a new slot unless all 256 are taken.
                if (j == serverColumnCount) {
                    if (serverColumnCount < 256) {
                        s = cs[serverColumnCount];
                        serverColumnCount++;
                        s.kind = a.id;
                        s.index = a.type;
                        s.length = a.size;
                        dirty = true;
                    }
                    continue;
                }
                if (a.size > s.length) {
                    s.length = a.size;
                    dirty = true;
                }
            }
            // Rebuild only when the layout grew: own rows are copied by id into a table with the
            // union layout, and this table then takes that table over.
            if (dirty) {
                DataTable clientDataTable = new DataTable();
                clientDataTable.loadSnapshot(cs, serverColumnCount);
                clientDataTable.mergeColumns(this);
                this.assign(clientDataTable);
            }
        }
        // Unless the 256 limit was hit, every incoming id now has a column here at least as wide,
        // which mergeColumns requires.
        mergeColumns(o);
        return ret;
    }

    public int lastRow() {
        return seekRow(rowCount - 1);
    }

    
    /**
     * Type 1 is read as binary, while types 0 and 3 are parsed as decimal text, and text that does
     * not parse makes Long.valueOf throw NumberFormatException. An absent column, no cursor row or
     * an unknown type gives 0.
     */
    public long getLong(int columnType) {
        Column col = findColumn(columnType);
        if (col == null || currentOffset == -1)
            return 0;
        int off = currentOffset + col.offset;
        byte[] bs = buffer.getData();
        if (bs == null)
            return 0;
        switch (col.type) {
            case 0: {
                String s = "";
                String n = "";
                int l = Utils.findNullIndex(bs, off, col.size);
                s = new String(bs, off, l);
                if (s.length() <= 0) return 0;
                // Text with a dot keeps what precedes the last dot: "12.50" gives 12, but "1.2.3"
                // leaves "1.2", which throws.
                int p = s.indexOf(".");
                if (p != -1) {
                    n = s.substring(0, s.lastIndexOf("."));
                    return Long.valueOf(n);
                } else {
                    return Long.valueOf(s);
                }
            }
            case 1:
                return readNumber(bs, off, col.size);
            case 3: {
                StringBuffer sb = readUtf16String(bs, off, col.size);
                if (sb.length() <= 0) return 0;
                return Long.valueOf(sb.toString());
            }
            default:
                return 0;
        }
    }

    
    /**
     * Writes up to maxRows rows from startRow as one block at dst[off] and returns its length; c
     * is the room at off. Rows are cut to those left after startRow and to what fits after header
     * and descriptors: c 100, 2 columns and rowSize 12 give (100 - 7 - 8) / 12 = 7 rows in a
     * 99-byte block.
     */
    public int writeRows(int startRow, int maxRows, byte[] dst, int off, int c) {
        byte[] data;
        int avail = c;

        // Nothing to send: seven zero bytes.
        if ((rowCount == 0) || (maxRows <= 0) || (rowSize <= 0)) {
            ByteUtils.writeByte(dst, off + 0, (byte) 0);
            ByteUtils.writeShort(dst, off + 1, (short) 0);
            ByteUtils.writeInt(dst, off + 3, 0);
            return 7;
        }
        int rows = maxRows;
        if (rows > rowCount - startRow) rows = rowCount - startRow;
        int maxRet = (avail - 7 - 4 * columnCount) / rowSize;
        if (rows > maxRet) rows = maxRet;
        // Too little room for one row: zero columns and rows, but the real total and start row are
        // still sent.
        if (rows <= 0) {
            ByteUtils.writeByte(dst, off + 0, (byte) 0);
            ByteUtils.writeShort(dst, off + 1, (short) rowCount);
            ByteUtils.writeShort(dst, off + 3, (short) startRow);
            ByteUtils.writeShort(dst, off + 5, (short) 0);
            return 7;
        }

        int requiredBytes = 7 + 4 * columnCount + rowSize * rows;

        ByteUtils.writeByte(dst, off + 0, (byte) columnCount);
        ByteUtils.writeShort(dst, off + 1, (short) rowCount);
        ByteUtils.writeShort(dst, off + 3, (short) startRow);
        ByteUtils.writeShort(dst, off + 5, (short) rows);
        off = off + 7;
        for (int i = 0; i < columnCount; ++i) {
            Column a = columns[i];
            ByteUtils.writeByte(dst, off, a.id);
            ++off;
            ByteUtils.writeShort(dst, off, a.size);
            off = off + 2;
            ByteUtils.writeByte(dst, off, a.type);
            ++off;
        }
        // Rows are contiguous, so one copy moves the whole range.
        System.arraycopy(data = buffer.getData(), rowSize * startRow, dst, off,
                rowSize * rows);
        return requiredBytes;
    }

    /**
     * Builds a layout from slots the same way loadColumns does; the reset leaves no rows, so
     * callers add them afterwards.
     */
    int loadSnapshot(ColumnSlot[] cs, int count) {
        reset();
        columnCount = Math.min(count, 256);
        Column a = columns[0];
        ColumnSlot s = cs[0];
        for (int i = 0; i < columnCount; ++i) {
            s = cs[i];
            a = columns[i];
            a.id = s.kind;
            columnIndex[a.id & 0xFF] = (byte)(i + 1);
            a.type = s.index;
            a.offset = (short) rowSize;
            a.size = s.length;
            rowSize += a.size;
            a.used = 0;
        }
        return columnCount;
    }

    /**
     * Appends a column to every row and returns false without change once 256 exist. columnType
     * indexes columnIndex directly, so it must be 0..255, and a repeated id is remapped to the new
     * column. An empty table also gets row 0 here.
     */
    boolean addColumn(int columnType, byte typeTag, int size) {
        if (columnCount >= 256)
            return false;
        columnIndex[columnType] = (byte)(1 + columnCount);
        Column c = columns[columnCount];
        c.id = (byte) columnType;
        c.type = typeTag;
        c.offset = (short) rowSize;
        c.size = (short)size;
        c.used = c.size;
        rowSize += size;
        ++columnCount;
        if (rowCount == 0) {
            appendRow();
        } else {
            int oldSize = rowSize - size;
            buffer.advance(size * rowCount);
            byte[] d = buffer.getData();
            // Each row's new start is at or after its old one, so moving rows last to first never
            // overwrites a row not yet moved; each new tail is zeroed. Example: rowSize 6 to 10
            // with 3 rows moves row 2 from 12 to 20 and row 1 from 6 to 10, and row 0 stays.
            for (int r = rowCount - 1; r >= 0 && d != null; --r) {
                System.arraycopy(d, r * oldSize, d, r * rowSize, oldSize);
                Arrays.fill(d, r * rowSize + oldSize, (r + 1) * rowSize, (byte) 0);
            }
            // The cursor goes to row 0, where the calling setter then writes its value.
            seekRow(0);
        }
        return true;
    }

    /**
     * Adds a 4-byte type-1 column and writes n into the cursor row.
     */
    public void setInt(int columnType, int n) {
        if (!addColumn(columnType, (byte) 1, 4)) return;
        int off = 0;
        byte[] bs = buffer.getData();
        off += columns[columnCount - 1].offset;
        off += currentOffset;
        ByteUtils.writeInt(bs, off, n);
    }

    public void setLong(int columnType, long n) {
        if (!addColumn(columnType, (byte) 1, 8)) return;
        int off = 0;
        byte[] bs = buffer.getData();
        off += columns[columnCount - 1].offset;
        off += currentOffset;
        ByteUtils.writeLong(bs, off, n);
    }

    /**
     * The new type-0 column is exactly bs.length wide.
     */
    public void setBytes(int columnType, byte[] bs) {
        int len = bs.length;

        if (!addColumn(columnType, (byte) 0, len)) return;

        int off = 0;
        byte[] bs2 = buffer.getData();
        off += columns[columnCount - 1].offset;
        off += currentOffset;
        ByteUtils.copyFromBytes(bs2, off, bs, 0, len);
    }

    
    /**
     * Stores the platform-default-charset bytes of s in a new type-0 column of that exact width;
     * null stores a zero-width column.
     */
    public void setString(int columnType, String s) {
        s = s == null ? new String() : s;
        byte[] bs = s.getBytes();

        int len = bs.length;

        if (!addColumn(columnType, (byte) 0, len)) return;

        int off = 0;
        byte[] bs2 = buffer.getData();
        off += columns[columnCount - 1].offset;
        off += currentOffset;
        ByteUtils.copyFromBytes(bs2, off, bs, 0, len);
    }

    /**
     * Resets, copies other's layout, then copies up to n rows from startRow (n = -1 means all, and
     * a negative start counts as 0). After the array copy both tables hold the same Column
     * objects, so changing a descriptor in one changes it in the other. Moves other's cursor.
     */
    public int copyRows(DataTable other, int startRow, int n) {
        reset();

        this.rowSize = other.rowSize;
        this.headerTag = other.headerTag;
        this.headerId = other.headerId;
        this.columnCount = other.columnCount;
        System.arraycopy(other.columns, 0, columns, 0, other.columnCount);
        System.arraycopy(other.columnIndex, 0, columnIndex, 0, columnIndex.length);

        if (startRow < 0) startRow = 0;
        // A start past other's rows leaves the copied layout with no rows and returns 0.
        if (startRow >= other.rowCount) return rowCount;
        int avail = other.rowCount - startRow;
        if (n == -1) n = avail;
        if (n > avail) n = avail;
        if (n > 0) {
            other.seekRow(startRow);
            if (other.currentOffset != -1)
                appendRows(other.buffer.getData(), other.currentOffset, n);
        }
        return getRowCount();
    }

    class ColumnSlot {
        public byte index;
        public byte kind;
        public short length;

        ColumnSlot() {
        }
    }

    /**
     * offset and size are byte positions within a row; used is 0 for loaded columns and the size
     * for added ones.
     */
    class Column {
        public byte id;
        public byte type;
        public short offset;
        public short size;
        public short used;

        Column() {
        }

        public boolean matches(Column other) {
            return this.id == other.id && this.type == other.type
                    && this.offset == other.offset && this.size == other.size
                    && this.used == other.used;
        }
    }

    /**
     * Bytes past length stay zero: new arrays start zeroed and clear zeroes whatever it releases.
     */
    class GrowableBuffer {
        byte[] buffer;
        int length;
        int capacity;

        public GrowableBuffer() {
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

        // grows in steps of 1024 bytes; the first call allocates even for 0 bytes, so an empty first column can be written
        public int ensureCapacity(int newLength) {
            if (newLength <= capacity && buffer != null) return capacity;
            // Example: 1500 rounds up to 2048.
            int newCapacity = (newLength + 1023) / 1024 * 1024;
            byte[] newBuffer = new byte[newCapacity];
            if (length > 0) {
                System.arraycopy(buffer, 0, newBuffer, 0, length);
            }
            buffer = newBuffer;
            capacity = newCapacity;
            return capacity;
        }

        /**
         * Succeeds for any non-negative inc, since ensureCapacity returns at least newLength.
         */
        public boolean advance(int inc) {
            int newLength = length + inc;
            if (ensureCapacity(newLength) >= newLength) {
                length = newLength;
                return true;
            }
            return false;
        }

        /**
         * A zero or negative len is ignored and returns false.
         */
        public boolean append(byte[] data, int off, int len) {
            if (len <= 0) return false;
            int newLength = length + len;
            if (ensureCapacity(newLength) >= newLength) {
                System.arraycopy(data, off, buffer, length, len);
                length = newLength;
                return true;
            }
            return false;
        }
    }
}
