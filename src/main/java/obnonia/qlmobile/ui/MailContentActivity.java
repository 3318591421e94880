/*
 * Shows one mail in full and lets the user step through the list it came from, reply, forward,
 * call or answer a type-7 notice. onCreate picks the current mail, either by title after a push or
 * as an object from the intent. It then loads the list that noReadTag selects, sorts it with
 * MailDateComparator and finds the mail's index, and only after that does initViews build the
 * screen. showMail fills the text views and marks the mail read in the database. For type-7 mails
 * the gold code becomes a StockItem and a quote request is sent, with replies arriving on
 * quoteHandler; requestConfirm sends a 120 request whose reply goes to requestHandler.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.Broker;
import app.model.Mail;
import app.model.StockItem;
import app.mail.store.MailDbUtils;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

public class MailContentActivity extends BaseActivity {
    static final String TAG = "MailContentActivity";

    /**
     * Brokers that showMail matches the sender id against. It is filled once in onCreate from the
     * app's broker lists, chosen by user type.
     */
    List<Broker> contacts;

    Broker sender;
    /**
     * Instrument parsed from a type-7 mail's gold code. It stays null for other types or when
     * parsing fails, and requestConfirm then returns early.
     */
    StockItem stock;
    MailDbUtils mailManager;
    TextView contentView;
    private TextView senderView;
    private TextView titleView;
    private TextView timeView;
    private Button phoneButton;
    private Button mailButton;
    /**
     * The mail list sorted by MailDateComparator; currentIndex is currentMail's position in this
     * order.
     */
    List<Mail> mailList;
    Mail currentMail;
    /**
     * Stays 0 when no list entry has currentMail's mailId.
     */
    int currentIndex;
    Button nextButton;
    Button previousButton;
    private Button backButton;

    private View agreementLayout;
    Button agreeButton;
    Button disagreeButton;


    /**
     * List mode from the intent, defaulting to 0: 1 loads unread mails, 2 loads sent mails
     * (showing receivers and the resend button), and any other value loads all mails.
     */
    private int noReadTag;

    private Button resendButton;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the platform only accepts window features before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_content);

        contacts = new ArrayList<Broker>();
        // Contacts are only used to resolve sender names. Any mode other than 0 or 1 leaves the
        // list empty, so names always come from the mail screen.
        switch (app.loginInfo.userType) {
            case 0:
                contacts.addAll(app.brokersAll);
                break;
            case 1:
                contacts.addAll(app.brokersSelf);
                contacts.addAll(app.brokersShare);
                break;
        }

        mailManager = MailDbUtils.getInstance(context);

        String jumpFlag = getIntent().getStringExtra("from");
        noReadTag = getIntent().getIntExtra("noReadTag", 0);
        // A push launch carries only the mail title, so the mail is looked up in the database by
        // title and current user id. Any other launch passes the Mail object itself.
        if (jumpFlag != null && "push".equals(jumpFlag.trim())) {
            String pushMailTitle = getIntent().getStringExtra("pushMailTitle");
            currentMail = mailManager.getMailByReceiverAndTitle(pushMailTitle, app.userId);
        } else {
            currentMail = (Mail) getIntent().getSerializableExtra("mail");
        }

        if (noReadTag == 1) {
            mailList = mailManager.getUnreadMails(app.userId);
        } else if (noReadTag == 2) {
            mailList = mailManager.querySendedMails(app.userId, null);
        } else {
            mailList = mailManager.queryMails(app.userId, null);
        }

        // The list is sorted before the index search so that currentIndex refers to the sorted
        // order.
        Collections.sort(mailList, new MailDateComparator(this));
        int size = mailList.size();
        for (int i = 0; i < size; i++) {
            // Matches by mailId rather than by object, so the mail from the intent does not have
            // to be the same instance as the list entry.
            if (mailList.get(i).mailId == currentMail.mailId) {
                currentIndex = i;
                break;
            }
        }
        // Runs after currentIndex is known, because initViews greys the previous/next buttons
        // based on it.
        initViews();


        // Only type-7 mails carry a gold code. A quote is requested only when parsing yields a
        // StockItem.
        if (currentMail.typeId == 7) {
            stock = parseGoldCode(currentMail);
            if (stock != null) {
                requestQuote(stock.code, stock.market);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back removes this activity from the app's activity list, then the default back handling
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app.activityList.remove(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Opens the compose screen in mode 2 with the current mail. reply uses mode 1 and replyAll
     * uses mode 3, and both of those also set isReply.
     */
    final void forward() {
        Intent intent = new Intent(this, SendMailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("mail", currentMail);
        startActivity(intent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void callPhone(String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Same dialog as showHint except for the listener on the OK button: MailContentCloseListener
     * here, MailContentExitListener there.
     */
    public void showAlert2(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new MailContentCloseListener(this));
        builder.create().show();
    }

    public void showNotInvestorWarning() {
        showAlert2(currentMail.sender + "不是您的投资顾问，您不能向他发送消息。");
    }


    @SuppressWarnings("unchecked")
    public void initViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        senderView = (TextView) findViewById(R.id.txt_sender);
        timeView = (TextView) findViewById(R.id.txt_time);

        // Fills the text views before the buttons are wired, so the mail shows even when the
        // button setup below changes.
        showMail(currentMail);


        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new MailCloseClickListener(this));


        mailButton = (Button) findViewById(R.id.btn_mail);
        mailButton.setOnClickListener(new MailCallClickListener(this));

        phoneButton = (Button) findViewById(R.id.btn_phone);
        phoneButton.setOnClickListener(new MailPhoneCallClickListener(this));

        resendButton = (Button) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(new MailRefreshClickListener(this));
        // Sent mode shows only resend. The other modes show phone and mail and hide resend.
        if (noReadTag == 2) {
            resendButton.setVisibility(View.VISIBLE);
            phoneButton.setVisibility(View.GONE);
            mailButton.setVisibility(View.GONE);
        } else {
            resendButton.setVisibility(View.GONE);
            phoneButton.setVisibility(View.VISIBLE);
            mailButton.setVisibility(View.VISIBLE);
        }

        previousButton = (Button) findViewById(R.id.btn_mailPrevious);
        previousButton.setOnClickListener(new MailContentPrevClickListener(this));

        nextButton = (Button) findViewById(R.id.btn_mailNext);
        nextButton.setOnClickListener(new MailContentNextClickListener(this));

        // Greys the buttons at either end of the list, changing only background and text colour;
        // the listeners stay attached. A one-mail list greys both, since index 0 is also size-1.
        if (currentIndex <= 0) {
            previousButton.setBackgroundResource(R.drawable.btn_unclickable);
            previousButton.setTextColor(Color.GRAY);
        }
        if (currentIndex >= mailList.size() - 1) {
            nextButton.setBackgroundResource(R.drawable.btn_unclickable);
            nextButton.setTextColor(Color.GRAY);
        }

        // The null checks let initViews run again without looking views up or attaching listeners
        // twice; a repeated call only refreshes visibility and enabled state.
        if (null == agreementLayout) {
            agreementLayout = findViewById(R.id.layout_btn_agreement);
        }
        if (null != currentMail) {

            if (currentMail.typeId == 7) {
                agreementLayout.setVisibility(View.VISIBLE);
                if (null == agreeButton) {
                    agreeButton = (Button) findViewById(R.id.btn_agree);
                    agreeButton.setOnClickListener(new GrantPermissionClickListener(this));
                }
                if (null != agreeButton) {
                    // Agree and disagree are enabled only while taskStatus is 0.
                    agreeButton.setEnabled(currentMail.taskStatus == 0);
                }
                if (null == disagreeButton) {
                    disagreeButton = (Button) findViewById(R.id.btn_disagree);
                    disagreeButton.setOnClickListener(new RejectNoticeClickListener(this));
                }
                if (null != disagreeButton) {
                    disagreeButton.setEnabled(currentMail.taskStatus == 0);
                }
            } else {
                agreementLayout.setVisibility(View.GONE);
            }
        }
    }

    public void replyAll() {
        Intent intent = new Intent(this, SendMailActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("mail", currentMail);
        intent.putExtra("isReply", true);
        startActivity(intent);
    }

    public void reply() {
        Intent intent = new Intent(this, SendMailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("mail", currentMail);
        intent.putExtra("isReply", true);
        startActivity(intent);
    }


    public void showHint(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new MailContentExitListener(this));
        builder.create().show();
    }

    // The gold code holds '|'-separated fields; the first one is "market,code".
    private StockItem parseGoldCode(Mail data) {
        // Returns null, with a log, for a null mail, a non-type-7 mail or an empty gold code.
        String code;
        StockItem stockItem;
        if (data == null) {
            Logger.logError(TAG, "parseGoldCode--->data==null!");
            return null;
        }
        if (data.typeId != 7) {
            Logger.logError(TAG, "parseGoldCode--->data.typeid!=4 && data.typeid!=7!");
            return null;
        }
        if (data.goldCode == null || data.goldCode.length() <= 0) {
            Logger.logError(TAG, "parseGoldCode--->data.goldcode==null!");
            return null;
        }

        // Example: for a gold code "SZ,000001|…", field 1 is "SZ,000001". The exchange "SZ" gives
        // market 2 and the code becomes "000001".
        code = Utils.extractField(data.goldCode, 1, '|');
        stockItem = new StockItem();
        String exchange = Utils.extractField(code, 1, ',');
        // Exchange prefixes map to markets 1 to 10. An unlisted prefix leaves market unassigned
        // here, but the code is still set and the item is returned.
        if (exchange.equals("SH")) {
            stockItem.market = 1;
        } else if (exchange.equals("SZ")) {
            stockItem.market = 2;
        } else if (exchange.equals("HK")) {
            stockItem.market = 3;
        } else if (exchange.equals("CF")) {
            stockItem.market = 4;
        } else if (exchange.equals("FX")) {
            stockItem.market = 5;
        } else if (exchange.equals("IC")) {
            stockItem.market = 6;
        } else if (exchange.equals("QH")) {
            stockItem.market = 7;
        } else if (exchange.equals("ZB")) {
            stockItem.market = 8;
        } else if (exchange.equals("BZ")) {
            stockItem.market = 9;
        } else if (exchange.equals("ZS")) {
            stockItem.market = 10;
        }
        stockItem.code = Utils.extractField(code, 2, ',');
        return stockItem;
    }

    /**
     * Does nothing for null. The sender line uses a matching contact's name when one is found and
     * otherwise asks the mail screen to build the name; sent mode shows receiver names instead.
     */
    public void showMail(Mail data) {
        Broker sender = null;
        int size;
        if (data == null) return;

        titleView.setText(data.title);
        contentView.setText(data.content);

        size = contacts.size();
        for (int i = 0; i < size; i++) {
            if (currentMail.sender != null && contacts.get(i).id.equals(currentMail.sender)) {
                sender = contacts.get(i);
                break;
            }
        }
        if (noReadTag == 2) {
            senderView.setText("收件人：" + app.mailActivity.getReceiverNames(data));
        } else {
            if (sender == null) {
                senderView.setText("发件人：" + app.mailActivity.getSenderName(data));
            } else {
                senderView.setText("发件人：" + sender.name);
            }
        }
        timeView.setText(data.time);

        // Each time a mail is shown it is marked read and written back through mailManager.
        data.setRead(true);
        mailManager.updateMail(data);
    }

    /**
     * Returns early, with a log, when there is no mail or no parsed stock. It sends only when a
     * non-empty userId exists.
     */
    public void requestConfirm(String time, String price) {
        if (currentMail == null) {
            Logger.logError(TAG, "request_120--->currentMail==null!");
            return;
        }
        if (stock == null) {
            Logger.logError(TAG, "request_120--->mStock==null!");
            return;
        }

        Logger.logDebug(TAG, "request_120");
        if ((null != currentMail) && (null != app.userId) && (app.userId.length() > 0)) {

            showProgress();

            // The handler is registered before sending so the 120 reply reaches this screen.
            app.setMailHandler(requestHandler);
            Mail_Request request = app.getMailRequest();

            String accountId = app.userId;
            // The mail's sender id is sent as the code argument, with the session type as a
            // decimal string.
            String code = currentMail.sender;
            String type = "" + app.loginInfo.sessionType;

            RequestSender.sendMailRequest120(request, accountId,
                    code, time, price, type,
                    currentMail.extraK, currentMail.goldCode,
                    currentMail.extraM, currentMail.extraN,
                    app.userId, currentMail.extraO);
        }
    }

    /**
     * Sends a one-item quote request. The market is narrowed to a byte, which holds the 1 to 10
     * values parseGoldCode assigns.
     */
    private void requestQuote(String code, int market) {
        if (code == null || code.length() <= 0) {
            Logger.logError(TAG, "request_hq--->code==null!");
            return;
        }
        app.setHqHandler(quoteHandler);
        StockItem[] stockItems = new StockItem[1];
        stockItems[0] = new StockItem();
        stockItems[0].market = (byte) market;
        stockItems[0].code = code;

        RequestSender.sendRequest36Log(app.hqNet, stockItems, stockItems.length);
    }


    /**
     * Field initializers create both handlers at construction, so they exist before onCreate uses
     * them.
     */
    Handler quoteHandler = new MailContentStockHandler(this);
    private Handler requestHandler = new MailContentHandler(this, this);
}
