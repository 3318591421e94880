/*
 * Composes an outgoing mail to one or more brokers. onCreate reads the broker, mail, reply flag
 * and type extras. The first onStart fills brokerList from the app's broker lists for the login
 * user type, picks the reply target, and prefills the recipient, title and content fields
 * according to mailType. The choose-broker button opens showBrokerChooser, an AlertDialog backed
 * by BrokerAdapter, whose checked array marks brokers already in selectedBrokers. requestReply
 * sends a reply to currentMail through RequestSender after registering handler6, and createMail
 * stores a sent-mail record through MailDbUtils.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import app.model.Broker;
import app.model.BrokerMailRecord;
import app.model.Mail;
import app.mail.store.MailDbUtils;
import app.mail.store.ReplyMailDb;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class SendMailActivity extends BaseActivity {
    static final String TAG = "SendMailActivity";

    /**
     * Registered as the app's mail handler in requestReply before the request goes out.
     */
    Handler handler6 = new SendMailHandler(this, this);
    ReplyMailDb mailService = null;
    AlertDialog brokerDialog = null;
    MailDbUtils brokerManager = null;

    int mailType = 1; // 1回复证券公司邮件,2回复邮券商邮件,3是指从已发送出去的邮件

    Broker selectedBroker = null;
    /**
     * Brokers picked as recipients. loadBrokers seeds it with the reply target, and
     * showBrokerChooser both adds to it and reads it to set check marks.
     */
    List<Broker> selectedBrokers = new ArrayList<Broker>();
    /**
     * Filled by loadBrokers from the app's broker lists. It is the list shown in the chooser
     * dialog and the list searched for the sender of a type 1 reply.
     */
    private List<Broker> brokerList = new ArrayList<Broker>();
    BrokerMailRecord sessionInfo;
    Mail currentMail = null;
    boolean isReply = false;

    String brokerId;
    // UI
    EditText recipientEdit, titleEdit, contentEdit;
    // Data
    String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_mail);

        // A null "broker" extra is allowed; for type 1, loadBrokers then looks up the broker whose
        // id equals the mail's sender.
        selectedBroker = (Broker) getIntent().getSerializableExtra("broker");
        currentMail = (Mail) getIntent().getSerializableExtra("mail");
        isReply = getIntent().getBooleanExtra("isReply", false);
        // Defaults to 1 when the intent carries no type.
        mailType = getIntent().getIntExtra( "type", 1);
        mailService = new ReplyMailDb(this);
        // May still be null here; createMail creates it again if needed.
        brokerManager = MailDbUtils.getInstance(context);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // recipientEdit is only set by initViews, so this guard runs loadBrokers and initViews
        // once per activity instance. Later onStart calls, such as after returning from another
        // screen, do not append to brokerList a second time.
        if (recipientEdit == null) {
            loadBrokers();
        }
    }

    /**
     * The brokers offered depend on the user type: type 0 uses app.brokersAll, type 1 joins the
     * advisor list and then the shareholder list, and any other type adds none.
     */
    private void loadBrokers() {
        switch (app.loginInfo.userType) {
        case 0:
            brokerList.addAll(app.brokersAll);
            break;
        case 1:
            brokerList.addAll(app.brokersSelf);
            brokerList.addAll(app.brokersShare);
            break;
        }
        switch (mailType) {
        // 回复证券公司邮件
        case 1:
            if (selectedBroker == null)
            {
                int count = brokerList.size();
                for (int i = 0; i < count; i++) {
                    // When no broker extra was given, type 1 needs a mail extra, because its
                    // sender is compared with each broker id. The first match wins.
                    if (brokerList.get(i).id.equals(currentMail.sender)) {
                        selectedBroker = brokerList.get(i);
                        break;
                    }
                }
            }
            // If no broker matched, selectedBrokers stays empty and brokerId stays null.
            if (selectedBroker != null) {
                brokerId = selectedBroker.id;
                selectedBrokers.add(selectedBroker);
            }
            break;
        case 0:
            break;
        // 回复邮券商邮件
        case 2:
            break;

        default:
            break;
        }
        // initViews runs after the lookup so the recipient field can show the chosen broker's
        // name.
        initViews();
    }

    private void initViews() {
        recipientEdit = (EditText) findViewById(R.id.edit_recevicer);
        // Recipient prefill uses the broker's name when one is known, else the mail's receiver.
        // Type 2 clears the field instead.
        switch (mailType) {
        // 回复证券公司邮件
        case 1:

            if (selectedBroker != null) {
                recipientEdit.setText(selectedBroker.name);
            } else if (currentMail != null) {
                recipientEdit.setText(currentMail.receiver);
            }
            break;
        // 回复邮券商邮件
        case 2:
            if (currentMail != null) {
                recipientEdit.setText("");
            }
            break;
        // 重新编辑已发邮件
        case 3:
            if (selectedBroker != null) {
                recipientEdit.setText(selectedBroker.name);
            } else if (currentMail != null) {
                recipientEdit.setText(currentMail.receiver);
            }
            break;
        default:
            if (selectedBroker != null) {
                recipientEdit.setText(selectedBroker.name);
            } else if (currentMail != null) {
                recipientEdit.setText(currentMail.receiver);
            }
            break;
        }

        Button btn_chooseBroker = (Button) findViewById(R.id.btn_chooseBroker);
        // In reply mode the chooser button is hidden, so the recipient stays the one set above.
        // The click listener is still attached.
        if (isReply) {
            btn_chooseBroker.setVisibility(View.GONE);
        }
        btn_chooseBroker.setOnClickListener(new SendMailClickListener(this));

        titleEdit = (EditText) findViewById(R.id.edit_title);
        // Type 1 prefixes the old title with the reply marker; the other types reuse the title
        // unchanged.
        switch (mailType) {
        // 回复证券公司邮件
        case 1:
            if (currentMail != null) {
                titleEdit.setText("回复:" + currentMail.title);
            }
            break;
        // 回复邮券商邮件
        case 2:
            if (currentMail != null) {
                titleEdit.setText(currentMail.title);
            }
            break;
        // 重新编辑已发邮件
        case 3:
            if (currentMail != null) {
                titleEdit.setText(currentMail.title);
            }
            break;
        default:
            if (currentMail != null) {
                titleEdit.setText(currentMail.title);
            }
            break;
        }

        contentEdit = (EditText) findViewById(R.id.edit_content);
        // Only types 2 and 3 copy the old body, so a type 1 reply starts with an empty body.
        switch (mailType) {
        // 回复证券公司邮件
        case 1:
            break;
        // 回复邮券商邮件
        case 2:
            if (currentMail != null) {
                contentEdit.setText(currentMail.content);
            }
            break;
        // 重新编辑已发邮件
        case 3:
            if (currentMail != null) {
                contentEdit.setText(currentMail.content);
            }
            break;
        default:
            break;
        }

        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new SendClickListener(this));
        Button btnColse = (Button) findViewById(R.id.btn_cancle);
        btnColse.setOnClickListener(new SendCloseClickListener(this));
    }

    // 选中标记的BrokerAdapter
    class BrokerAdapter extends BaseAdapter implements SectionIndexer {

        final SendMailActivity sendMailActivity = SendMailActivity.this;
        private Context context;
        private List<Broker> brokers;
        /**
         * Overwritten with each position that getView binds; it only serves as the index into
         * checked for that call.
         */
        private int selectedPosition;
        // 多选框状态
        private boolean[] checked;

        // SectionIndexer Parameter
        private String sections[];
        /**
         * Maps each section key to the first list position that has that key;
         * getPositionForSection reads it.
         */
        private HashMap<String, Integer> sectionMap;

        public BrokerAdapter(Context context, List<Broker> items, boolean[] checkState) {
            this.context = context;
            this.brokers = items;

            sectionMap = new HashMap<String, Integer>();
            // sections holds one key per broker, not one per distinct letter, so its length equals
            // the list size and entry i is broker i's key.
            sections = new String[items.size()];

            // The array reference is kept as passed, so the caller and the adapter see the same
            // check states.
            checked = checkState;
            for (int i = 0; i < items.size(); ++i) {
                String key = getSectionKey(items.get(i).pinyin);
                // Only the first broker with each key is stored, so sectionMap holds the first
                // position for each letter. For keys A, A, B it maps A to 0 and B to 2.
                if (!sectionMap.containsKey(key)) {
                    sectionMap.put(key, i);
                }
                sections[i] = key;
            }
            rebuildIndex();
        }

        /**
         * Returns the uppercase first letter of a trimmed pinyin string, or # for null, blank or
         * non-letter input. For example, " zhang" gives Z and "3ab" gives #.
         */
        private String getSectionKey(String items) {
            if (items == null) {
                return "#";
            }
            if (items.trim().length() == 0) {
                return "#";
            }
            char key = items.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(key + "").matches()) {
                return (key + "").toUpperCase();
            }
            return "#";
        }

        private void rebuildIndex() {

        }

        public int getCount() {
            if (brokers == null)
                return 0;
            return brokers.size();
        }

        public Object getItem(int position) {

            return brokers.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Because sections is indexed by position, section s resolves to the first position that
         * shares broker s's key. With keys A, A, B, section 1 returns 0.
         */
        public int getPositionForSection(int section) {
            String letter = sections[section];
            return sectionMap.get(letter);
        }

        public int getSectionForPosition(int position) {
            return 0;
        }

        public Object[] getSections() {
            return sections;
        }

        /**
         * A letter header is shown only on the first row of each run of equal keys, found by
         * comparing with the previous broker's key. Row 0 compares with a single space, which
         * getSectionKey never returns, so row 0 always shows its header.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Broker broker = brokers.get(position);
            if (convertView == null) {
                // Recycled rows are reused as they are, and every field below is reset so no state
                // carries over from another broker.
                convertView = LayoutInflater.from(context).inflate(R.layout.send_mail_broker_list_item, null);
            }
            TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
            String section = getSectionKey(broker.pinyin);
            String lastSection = (position - 1) >= 0 ? getSectionKey(brokers.get(position - 1).pinyin) : " ";
            if (!lastSection.equals(section)) {
                alpha.setVisibility(View.VISIBLE);
                alpha.setText(section);
            } else {
                alpha.setVisibility(View.GONE);
            }
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_brokerCheckBox);
            selectedPosition = position;
            // The checkbox neither takes focus nor handles clicks itself; taps on the whole row go
            // to CheckBoxToggleListener, which is given the checkbox to act on.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
            checkBox.setText(broker.name);
            // setChecked runs after the new listener is attached. If a recycled box's state
            // differs, the listener for this broker is notified rather than the previous row's.
            checkBox.setOnCheckedChangeListener(new MailCheckListener(this, broker));
            checkBox.setChecked(checked[selectedPosition]);
            convertView.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
            return convertView;
        }

        /**
         * Rebuilds sectionMap and sections from the current brokers list before the view
         * refreshes, so fast-scroll sections follow list changes.
         */
        public void notifyDataSetChanged() {
            rebuildIndex();

            sectionMap = new HashMap<String, Integer>();
            sections = new String[brokers.size()];
            for (int i = 0; i < brokers.size(); ++i) {
                String key = getSectionKey(brokers.get(i).pinyin);
                if (!sectionMap.containsKey(key)) {
                    sectionMap.put(key, i);
                }
                sections[i] = key;
            }
            super.notifyDataSetChanged();
        }

    }

    /**
     * A broker is checked when it matches selectedBroker in a type 1 reply, or matches any broker
     * already in selectedBrokers, comparing trimmed ids.
     */
    public void showBrokerChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择经纪人");
        int size = brokerList.size();

        final boolean[] checked = new boolean[size];
        for (int i = 0; i < size; i++) {
            checked[i] = false;
            switch (mailType) {
            // 回复证券公司邮件
            case 1:
                if (selectedBroker != null) {
                    if (selectedBroker.id.trim().equals(brokerList.get(i).id.trim())) {
                        Logger.logDebug("replyMail", "noChoose" + selectedBroker.id);
                        checked[i] = true;
                        // The contains check keeps the selected broker from being added again when
                        // the dialog is reopened.
                        if (!selectedBrokers.contains(selectedBroker)) {
                            selectedBrokers.add(selectedBroker);
                        }
                    }
                }
            case 0:
                break;
            // 回复邮券商邮件
            case 2:
                break;

            default:
                break;
            }
            int sCount = selectedBrokers.size();
            if (sCount > 0) {
                for (int id = 0; id < sCount; id++) {
                    // Ids are trimmed on both sides, so " 12 " matches "12".
                    if (selectedBrokers.get(id).id.trim().equals(brokerList.get(i).id.trim())) {
                        checked[i] = true;
                        break;
                    }
                }
            }
        }
        builder.setNegativeButton("取消", new SendMailDismissClickListener(this));
        builder.setPositiveButton("确定", new BrokerChooseListener(this));
        BrokerAdapter adapter = new BrokerAdapter(this, brokerList, checked);
        // No item listener is given, because each row's own click listener set in getView handles
        // taps.
        builder.setAdapter(adapter, null);
        AlertDialog alertDialog = builder.create();
        ListView listView = alertDialog.getListView();
        // Fast scrolling uses the adapter's SectionIndexer methods to jump between letter
        // sections.
        listView.setFastScrollEnabled(true);
        alertDialog.show();
    }


    void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new SendMailDismissListener(this));
        builder.create().show();
    }

    /**
     * Builds an outgoing Mail owned by the current user and inserts it into the sent-mail store.
     * tc must parse as an integer, or parseInt throws NumberFormatException before anything is
     * stored.
     */
    final void createMail(String sendTime, String sender, String receiver, String receiverName, String title,
            String content, String cType, String tc, String flag, String attributeInfo, String attributeParam, String extra) {
        Mail mail = new Mail();
        mail.setOutgoing(true);
        mail.title = title;
        mail.receiver = receiver;
        mail.receiverWithGroupId=receiverName;
        mail.time = sendTime;
        mail.sender=sender;
        mail.content = content;
        mail.typeCode = Integer.parseInt(tc);
        mail.extra3 = attributeInfo;
        mail.extra4 = attributeParam;
        mail.extra5 = extra;
        mail.setOwner(app.userId);
        if (brokerManager == null)
            brokerManager = MailDbUtils.getInstance(context);
        // The id is the count of sent mails before this insert, so with 5 stored mails the new one
        // gets id 5.
        mail.mailId = brokerManager.countAllSendedMails();
        brokerManager.insertSendedMail(mail);
    }

    /**
     * Does nothing without a current mail or a non-empty user id. Otherwise it shows progress and
     * sends the reply to currentMail.receiver, passing along that mail's extra fields.
     */
    public void requestReply(String title, String content) {
        if (currentMail == null) {
            Logger.logError(TAG, "request_121--->currentMail==null!");
            return;
        }
        Logger.logDebug(TAG, "request_121");
        String sender = app.userId;
        if (sender == null || sender.length() <= 0) {
            return;
        }
        showProgress();
        app.setMailHandler(handler6);
        RequestSender.sendMailRequest121(app.getMailRequest(), app.userId, currentMail.receiver, title, content, app.loginInfo.sessionType
                +"", currentMail.extra2,currentMail.extra3, currentMail.extra4, currentMail.extra5, app.userId, currentMail.extra6);
    }
}
