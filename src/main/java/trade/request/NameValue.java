/*
 * Pairs a string key with an int value.
 */
package trade.request;

public class NameValue
{	
	public int value;
	public String key;
	
	public NameValue(String key, int data)
	{
		this.value = data;
		this.key = key;
	}
}
