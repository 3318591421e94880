/*
 * Sends a reply to a broker from the broker mail screen. Blank text is rejected first. The user's
 * first stored mail supplies the title and routing fields when it came from this broker. The
 * response is routed to the activity's handler4, request 106 is sent, and the typed text is kept
 * in mailThread as a BrokerMailRecord stamped with the server time.
 */
package obnonia.qlmobile.ui;

import android.view.View;


import app.model.BrokerMailRecord;
import app.model.Mail;

import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class BrokerMailsReplyListener
  implements View.OnClickListener
{
  final BrokerMailsActivity activity;
  
  BrokerMailsReplyListener(BrokerMailsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    String content = this.activity.contentEdit.getText().toString();
    // Whitespace-only input counts as empty, but untrimmed text is what gets sent.
    if ("".equals(content.trim()))
    {
      this.activity.showMessage("请输入回复内容");
      return;
    }
    Mail mail = this.activity.mailManager.getFirstMail(this.activity.app.userId);
    String str;
    // The subject is "回复:" plus the original title, or the bare prefix when the first stored mail
    // is missing or came from another broker.
    if (mail != null && String.valueOf(mail.sender).equals(String.valueOf(this.activity.broker.id))) {
      str = "回复:" + mail.title;
    } else {
      str = "回复:";
      // An empty Mail keeps the field reads in the request below off null, so its default values
      // are sent.
      mail = new Mail();
    }
    // The handler is set before sending so the reply reaches handler4.
    this.activity.app.setMailHandler(this.activity.handler4);
    Mail_Request mailRequest = this.activity.app.getMailRequest();
    RequestSender.sendRequest106(mailRequest, this.activity.app.userId, this.activity.broker.id, str, content, String.valueOf(this.activity.app.loginInfo.qsdm), String.valueOf(mail.msgType), mail.fromId, mail.fromName, mail.toId, mail.toName);
    Logger.logError("qsdm_4X", "" + this.activity.app.loginInfo.qsdm);
    BrokerMailRecord record = new BrokerMailRecord();
    record.setTime(Utils.formatDateTime(this.activity.app.getServerTime()));
    record.setContent(this.activity.contentEdit.getText().toString());
    record.setBrokerId(this.activity.broker.id);
    record.setUserId(this.activity.app.userId);
    this.activity.mailThread = record;
  }
}
