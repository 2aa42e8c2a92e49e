/*
 * Both factories store the files as an ArrayList under "attaches" and the target folder under
 * "folder". On first creation, onCreateDialog starts the cloud save through CommonDataManager. The
 * save hands back a call that is posted to the main looper and there invoked with the listener, so
 * the outcome methods run on the main thread. Every outcome ends in finish, which sends the result
 * and dismisses the dialog only while the fragment is still added.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Saves one file, or all the files, of a letter to a cloud folder, showing the progress. Its receiver gets
 * RESULT_OK once they are saved, else RESULT_CANCELED, with "retry" when the saving failed.
 */
public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static ResultReceiverDialog createForAttach(Resources resources, Attach attach, String folder) {
        // The single file is wrapped in an ArrayList, which is Serializable as withArguments
        // needs.
        return withArguments(new SaveAllAttachToCloudProgress(), "attaches",
                new ArrayList<>(Collections.singletonList(attach)), "folder", folder);
    }

    public static ResultReceiverDialog createForAllAttachments(Resources resources, MailMessageContent content,
                                                              String folder) {
        // Only files with the ATTACHMENT disposition are saved; an empty list still starts a save.
        return withArguments(new SaveAllAttachToCloudProgress(), "attaches",
                new ArrayList<>(content.getAttachList(Attach.Disposition.ATTACHMENT)), "folder", folder);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A dialog restored from saved state does not start a second save.
        if (savedInstanceState == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            try {
                CommonDataManager.from(requireContext()).saveAttachesToCloud(new AccessCallBackHolder(),
                        call -> main.post(() -> call.call(new DataManager.SaveAttachToCloudListener() {
                            @Override
                            public void onSaved(List<String> names, String folder) {
                                finish(Activity.RESULT_OK, null);
                            }

                            @Override
                            public void onCancelled() {
                                finish(Activity.RESULT_CANCELED, null);
                            }

                            @Override
                            public void onError() {
                                // Failure adds "retry" = true so the receiver can offer another
                                // try; a plain cancel sends no intent at all.
                                finish(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
                            }
                        })),
                        (Collection<Attach>) requireArguments().getSerializable("attaches"),
                        requireArguments().getString("folder"));
            } catch (AccessibilityException e) {
                // Posted, so finish runs after onCreateDialog has returned instead of while the
                // dialog is still being built.
                main.post(() -> finish(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true)));
            }
        }
        return new AlertDialog.Builder(requireActivity()).setMessage(R.string.saving_to_cloud).create();
    }

    private void finish(int resultCode, @Nullable Intent data) {
        // A callback that arrives after the fragment was removed sends nothing and dismisses
        // nothing; dismissAllowingStateLoss also permits dismissing after the state was saved.
        if (isAdded()) {
            sendResult(resultCode, data);
            dismissAllowingStateLoss();
        }
    }
}
