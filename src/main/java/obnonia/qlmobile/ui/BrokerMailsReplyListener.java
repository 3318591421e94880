package obnonia.qlmobile.ui;

import android.view.View;

import java.text.SimpleDateFormat;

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
  
  BrokerMailsReplyListener(BrokerMailsActivity paramBrokerMailsActivity)
  {
    this.activity = paramBrokerMailsActivity;
  }
  
  public void onClick(View paramView)
  {
    String content = this.activity.contentEdit.getText().toString();
    // Whitespace-only content is rejected.
    if ("".equals(content.trim()))
    {
      this.activity.showMessage("请输入回复内容");
      return;
    }
    Mail localMail = this.activity.mailManager.getFirstMail(this.activity.app.userId);
    String str;
    // The subject is "回复:" plus the original title, or the bare prefix when the first stored mail
    // is missing or came from another broker.
    if (localMail != null && String.valueOf(localMail.sender).equals(String.valueOf(this.activity.broker.id))) {
      str = "回复:" + localMail.title;
    } else {
      str = "回复:";
      localMail = new Mail();
    }
    // handler4 is set as mail handler before the request so the reply reaches this screen.
    this.activity.app.setMailHandler(this.activity.handler4);
    Mail_Request localMail_Request = this.activity.app.getMailRequest();
    BrokerMailsActivity localBrokerMailsActivity = this.activity;
    RequestSender.sendRequest106(localMail_Request, localBrokerMailsActivity.app.userId, localBrokerMailsActivity.broker.id, str, content, String.valueOf(this.activity.app.loginInfo.qsdm), String.valueOf(localMail.msgType), localMail.fromId, localMail.fromName, localMail.toId, localMail.toName);
    Logger.logError("qsdm_4X", "" + this.activity.app.loginInfo.qsdm);
    // The sent reply is kept as mailThread, stamped with server time rather than device time.
    BrokerMailRecord localRecord = new BrokerMailRecord();
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    localRecord.setTime(Utils.formatDateTime(this.activity.app.getServerTime()));
    localRecord.setContent(this.activity.contentEdit.getText().toString());
    localRecord.setBrokerId(this.activity.broker.id);
    localRecord.setUserId(this.activity.app.userId);
    this.activity.mailThread = localRecord;
  }
}
