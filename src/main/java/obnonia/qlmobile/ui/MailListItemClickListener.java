/*
 * Opens a mail from a list row. An unread mail is first marked read, saved through mailStore and
 * removed from noReadMails, each non-null adapter is told to redraw, and requestReply is called. A
 * mail already read is opened directly.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Mail;

class MailListItemClickListener implements android.view.View.OnClickListener
{

	final MailActivity.MailListAdapter owner;
	final Mail item;

	public void onClick(View v)
	{
		if (!item.hasRead)
		{
			item.setRead(true);
			owner.activity.mailStore.updateMail(item);

			if (owner.activity.allMailAdapter != null)
			{
				owner.activity.allMailAdapter.notifyDataSetChanged();
			}

			if (owner.activity.allEditAdapter != null)
			{
				owner.activity.allEditAdapter.notifyDataSetChanged();
			}

			// The mail is removed before the unread adapters redraw, so they no longer show it.
			owner.activity.noReadMails.remove(item);

			if (owner.activity.noReadMailAdapter != null)
			{
				owner.activity.noReadMailAdapter.notifyDataSetChanged();
			}

			if (owner.activity.noReadEditAdapter != null)
			{
				owner.activity.noReadEditAdapter.notifyDataSetChanged();
			}

			owner.activity.requestReply(item);
		}

		owner.activity.openMailContent(item, owner.listType);
	}

	MailListItemClickListener(MailActivity.MailListAdapter maillistadapter, Mail mail)
	{
		owner = maillistadapter;
		item = mail;
	}
}
