/*
 * Keeps a list of Snapshot copies of Record values. addRecord appends a field-by-field copy,
 * increments count and sets dirty, while clear empties the snapshots and resets both. The records
 * and extras lists are never touched by these methods.
 */
package trade.request;

import java.util.ArrayList;

public class RecordBook
{
	
	public ArrayList<Record> records = new ArrayList<Record>();
	public ArrayList<Object> extras = new ArrayList<Object>();
	public ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();
	int count = 0;
	boolean dirty = false;
	
	public static class Record
	{
		public long time;
		public long sequence;
		public long id;
		public double price;
		public double volume;
		public double amount;
		public String label;		
		
		public Record()
		{	
		}
		
		public Record(long time, long sequence, long id, double price, double volume, double amount, String label)
		{
			this.time = time;
			this.sequence = sequence;
			this.id = id;
			this.price = price;
			this.volume = volume;
			this.amount = amount;
			this.label = label;
		}
	}
	
	
	/**
	 * Non-static inner class, so each Snapshot is created through a RecordBook instance.
	 */
	public class Snapshot
	{
		public long time;
		public long sequence;
		public long id;	
		public double price;
		public double volume;
		public double amount;
		public String label;		
	}

	/**
	 * Returns the count after adding, so the first record after clear returns 1. The snapshot
	 * copies each field, so later changes to record do not reach it.
	 */
	public long addRecord(Record record )
	{
		
		Snapshot snapshot = new Snapshot();
		snapshot.time = record.time;
		snapshot.sequence = record.sequence;
		snapshot.id = record.id;	
		snapshot.price = record.price;
		snapshot.volume = record.volume;
		snapshot.amount = record.amount;
		snapshot.label = record.label;	
		
		snapshots.add(snapshot);
	
		count++;
		dirty = true;
		
		return count;
	}
	
	/**
	 * Resetting count makes the next addRecord return 1 again.
	 */
	public void clear()
	{
		snapshots.clear();
		count = 0;
		dirty = false;
	}
}
