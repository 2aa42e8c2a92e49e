/*
 * Builds a plain compose form and prefills it from NewMailParameters and the intent action.
 * Recipients and subject are set at once; the quoted body and the list of files to forward follow
 * once the letter's content loads. Sending first downloads any forwarded files into a cache
 * directory, uploads them one at a time through a recursive chain of callbacks, and then sends the
 * letter with their names. Any failure in that chain reports a send error and leaves the screen
 * open. The account also serves to drop the user's own address from reply-all recipients.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.reporter.AbstractErrorReporter;

/**
 * The compose screen: a new letter, a reply, a forward or a redirect. A reply goes to the sender (with
 * "reply_all", to the other recipients as well) and quotes the letter; a forward quotes it and names its files;
 * a redirect carries its text as it is.
 */
public class WriteActivity extends AppCompatActivity {

    private CommonDataManager dataManager;
    private String account;
    private EditText to;
    private EditText cc;
    private EditText subject;
    private EditText body;
    /**
     * The files of the letter forwarded, which go with it.
     */
    private final List<AttachInformation> forwarded = new ArrayList<>();

    /**
     * fill compares the action with action_reply and action_redirect, and treats any other action
     * as a forward.
     */
    public static Intent createIntent(Context context, String action) {
        return new Intent(context, WriteActivity.class).setAction(action);
    }

    public static Intent createIntent(Context context, int actionRes) {
        return createIntent(context, context.getString(actionRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_activity);
        dataManager = CommonDataManager.from(this);
        to = findViewById(R.id.write_to);
        cc = findViewById(R.id.write_cc);
        subject = findViewById(R.id.write_subject);
        body = findViewById(R.id.write_body);
        findViewById(R.id.write_send).setOnClickListener(view -> send());
        final NewMailParameters params = getIntent().getParcelableExtra("extra_new_mail_params");
        // Addresses from Intent.EXTRA_EMAIL fill To, and a reply in fill can overwrite them.
        final String[] addresses = getIntent().getStringArrayExtra(Intent.EXTRA_EMAIL);
        // Without parameters the current login is used; otherwise the account named in the
        // letter's header.
        account = params == null ? dataManager.getCurrentLogin() : params.getHeaderInfo().getAccountName();
        if (addresses != null) {
            to.setText(TextUtils.join(", ", addresses));
        }
        // On recreation the fields keep their restored text, so fill runs only on the first
        // create.
        if (savedInstanceState == null && params != null) {
            fill(params.getHeaderInfo(), getIntent().getAction());
        }
    }

    private void fill(HeaderInfo header, String action) {
        final boolean reply = getString(R.string.action_reply).equals(action);
        final boolean redirect = getString(R.string.action_redirect).equals(action);
        // Reply-all puts the sender and the original To addresses, minus the account's own, into
        // To, and the original Cc, minus it, into Cc. Example: from a@x to me@x and b@x, with
        // account me@x, gives To "a@x, b@x".
        if (reply && getIntent().getBooleanExtra("reply_all", false)) {
            to.setText(others(header.getFrom() + ", " + header.getTo()));
            cc.setText(others(header.getCc()));
        } else if (reply) {
            to.setText(header.getFrom());
        }
        // A redirect keeps the subject as it is; a reply or a forward wraps it in the matching
        // format string.
        subject.setText(redirect ? header.getSubject()
                : getString(reply ? R.string.write_reply_subject : R.string.write_forward_subject, header.getSubject()));
        try {
            // A load failure can arrive as a thrown exception or through onError, and both report
            // the same message.
            dataManager.loadMailMessageContent(new AccessCallBackHolder(), header.getMailMessageId(),
                    call -> call.call(new DataManager.GetMailMessageContentListener() {
                        @Override
                        public void onMessageLoaded(MailMessageContent content) {
                            quote(header, content, redirect, reply);
                        }

                        @Override
                        public void onError() {
                            AbstractErrorReporter.from(WriteActivity.this).error().message(R.string.unable_to_load_message).report();
                        }
                    }), RequestInitiator.MANUAL);
        } catch (Exception e) {
            AbstractErrorReporter.from(this).error().message(R.string.unable_to_load_message).report();
        }
    }

    private void quote(HeaderInfo header, MailMessageContent content, boolean redirect, boolean reply) {
        // The HTML body is converted to plain text in compact mode and trimmed before quoting.
        final String text = Html.fromHtml(content.getFormattedBodyHtml(), Html.FROM_HTML_MODE_COMPACT).toString().trim();
        // Quoting adds two blank lines for the user's text and a header naming the sender, then
        // prefixes each line with "> "; for example "Hi\nBye" becomes "> Hi\n> Bye".
        body.setText(redirect ? text : "\n\n" + getString(R.string.write_quote_header, header.getFrom()) + "\n> "
                + text.replace("\n", "\n> "));
        // Only a forward carries files: their names are shown and the attachments are kept for
        // sending.
        if (!reply && !redirect && !content.getAttachList().isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (Attach attach : content.getAttachList()) {
                names.add(attach.getFullName());
                forwarded.add(attach);
            }
            ((TextView) findViewById(R.id.write_attachments)).setText(TextUtils.join("\n", names));
        }
    }

    /**
     * The addresses without the account's own.
     */
    private String others(String addresses) {
        final List<String> kept = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addresses)) {
            // The comparison ignores case, so Me@X and me@x both count as the account's own
            // address.
            if (!token.getAddress().equalsIgnoreCase(account)) {
                kept.add(token.getAddress());
            }
        }
        return TextUtils.join(", ", kept);
    }

    private void send() {
        final SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl(account, to.getText().toString(),
                cc.getText().toString(), subject.getText().toString(), body.getText().toString());
        if (forwarded.isEmpty()) {
            send(params);
            return;
        }
        // Files are downloaded into cacheDir/forward, where upload expects each one under its full
        // name.
        final File directory = new File(getCacheDir(), "forward");
        directory.mkdirs();
        try {
            dataManager.downloadAttaches(forwarded, null, account, Uri.fromFile(directory), progress -> { },
                    call -> call.call(new DataManager.LoadAttachListener() {
                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onError() {
                            failed();
                        }

                        @Override
                        public void onLoaded(Map<String, AttachRequest.Result> results) {
                            // Upload begins with an empty name list, which also serves as its
                            // index into forwarded.
                            upload(params, directory, new ArrayList<>());
                        }
                    }));
        } catch (Exception e) {
            failed();
        }
    }

    /**
     * Uploads the forwarded files, loaded into the directory, one after another, then sends the letter with them.
     */
    private void upload(SendMessagePersistParamsImpl params, File directory, List<String> names) {
        // The names list doubles as a counter: once it holds as many names as forwarded has files,
        // every upload is done. With two files, index 0 uploads, then index 1, then size 2 ends
        // the chain.
        if (names.size() == forwarded.size()) {
            params.setAttachments(names);
            send(params);
            return;
        }
        final AttachInformation attach = forwarded.get(names.size());
        dataManager.uploadAttach(new File(directory, attach.getFullName()), attach,
                call -> call.call(new DataManager.OnCompleteStatusListener() {
                    @Override
                    public void onError() {
                        failed();
                    }

                    @Override
                    public void onSuccess() {
                        names.add(attach.getFullName());
                        // Each success recurses for the next file, so uploads run strictly one
                        // after another; an error stops the chain and nothing is sent.
                        upload(params, directory, names);
                    }
                }));
    }

    private void send(SendMessagePersistParamsImpl params) {
        dataManager.sendMessage(params, call -> call.call(new DataManager.SendMessageListener() {
                    @Override
                    public void onSuccess(SendMessagePersistParamsImpl params) {
                        // Only a successful send closes the screen; on error the draft stays for
                        // another try.
                        finish();
                    }

                    @Override
                    public void onError() {
                        failed();
                    }
                }));
    }

    private void failed() {
        AbstractErrorReporter.from(this).error().message(R.string.write_send_error).report();
    }
}
