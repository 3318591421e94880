/*
 * Turns the brokers picked in the send-mail chooser into the recipient line and two
 * semicolon-terminated id strings on the owning activity. Group entries are expanded into their
 * member brokers.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.model.Broker;
import obnonia.qlmobile.tools.Logger;

class BrokerChooseListener implements DialogInterface.OnClickListener
{
	final SendMailActivity owner;
	
	BrokerChooseListener(SendMailActivity outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		int len = owner.selectedBrokers.size();
		Logger.logDebug(SendMailActivity.TAG, owner.selectedBrokers.toString()); 
		
		// Both id strings are rebuilt from scratch on each confirmation, so earlier picks never
		// linger.
		owner.brokerId = "";
		owner.extraText = "";
		String names = "";
		
		for (int i = 0; i < len; i++)
		{
			Broker b = owner.selectedBrokers.get(i);
			if (names.length() == 0)
				names += b.name;
			else if (!names.contains(b.name))
				names += ";" + b.name;
			
			if (b.group)
			{
				ArrayList<Broker> lst = owner.app.mailActivity.brokersByLetter.get(b.id);
				if (lst == null)
				{
					Logger.logError(SendMailActivity.TAG, "showBrokersChoooseDialog--->list==null!");
					// A group with no member list adds no ids. Because of continue, it is also
					// left out of extraText.
					continue;
				}
				
				for (Broker bb : lst)
				{
					// Prefixing ';' lets the first id match too: brokerId '12;34;' becomes
					// ';12;34;', which contains ';34;', so 34 is not added twice.
					if (!(";" + owner.brokerId).contains(";" + bb.id + ";"))
						owner.brokerId += bb.id + ";";
				}
			}
			else
			{
				if (!(";" + owner.brokerId).contains(";" + b.id + ";"))
					owner.brokerId += b.id + ";";
			}
			
			// extraText keeps the ids as picked, so group ids are not expanded here.
			if (!(";" + owner.extraText).contains(";" + b.id + ";"))
				owner.extraText += b.id + ";";
		}
		owner.recipientEdit.setText(names);
	}
}
