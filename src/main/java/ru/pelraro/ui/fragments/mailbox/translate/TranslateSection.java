package ru.pelraro.ui.fragments.mailbox.translate;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import java.util.Locale;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.util.log.Log;

/**
 * The letter's translation: the server translates the letter into the interface's language and the
 * translated body replaces the original in the letter's web view. An automatic translation is made
 * once a letter; the reader's request is always made. Automatic translation stays allowed until the
 * reader turns it off in the preferences. The section has no button of its own, so the listener
 * and the view model obtainer are taken but not used.
 */
public class TranslateSection {

    private static final Log LOG = Log.getLog(TranslateSection.class);
    static final String PREF_AUTO_TRANSLATE_NEVER = "translate_letter_auto_never";

    private final Fragment fragment;
    private final String messageId;
    private final DataManager dataManager;
    private final SharedPreferences preferences;
    private WebView webView;
    private boolean translated;

    public TranslateSection(Fragment fragment, OnTranslateListener listener, ViewModelObtainer viewModelObtainer,
            String messageId, DataManager dataManager, SharedPreferences preferences) {
        this.fragment = fragment;
        this.messageId = messageId;
        this.dataManager = dataManager;
        this.preferences = preferences;
    }

    public void bindView(View contentView) {
        final MailMessageContainer container = contentView.findViewById(R.id.mailbox_mailmessage_content_view);
        webView = container.getWebView();
    }

    public boolean isAutoTranslateAllowed() {
        return !preferences.getBoolean(PREF_AUTO_TRANSLATE_NEVER, false);
    }

    /**
     * The html is the body shown now; a letter with none is not translated.
     */
    public void translate(String html, boolean byReader) {
        if (TextUtils.isEmpty(html) || (translated && !byReader)) {
            return;
        }
        final TranslateLetterCommand.Params params =
                new TranslateLetterCommand.Params(messageId, Locale.getDefault().getLanguage());
        try {
            dataManager.translateLetter(params).getFuture().observe(Schedulers.defaultScheduler(),
                    new SuccessObserver<TranslateLetterCommand.Result>() {
                        @Override
                        public void onDone(TranslateLetterCommand.Result result) {
                            showTranslation(result);
                        }
                    });
        } catch (AccessibilityException e) {
            LOG.e("Unable to translate the letter " + messageId, e);
        }
    }

    private void showTranslation(TranslateLetterCommand.Result result) {
        if (!fragment.isAdded() || webView == null) {
            return;
        }
        translated = true;
        webView.loadDataWithBaseURL(null, result.getBody(), "text/html", "utf-8", null);
    }
}
