/*
 * Shows the current account's cloud folders in a plain list and returns the tapped one as this
 * activity's result. The folder names come from a CloudFoldersCmd run through the common data
 * manager. The list is filled on the main thread once the command reports OK, and stays empty
 * otherwise. The nested Feature builds the intent that opens this chooser and reads the chosen
 * folder back from the returned intent under the same extra key.
 */
package ru.pelraro.portal.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.CloudFoldersCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Lists the folders of the current account's cloud; the one tapped comes back as the result's folder,
 * with the extras the chooser was started with.
 */
public class CloudFolderChooserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        setTitle(R.string.cloud_folder_choose);
        final CommonDataManager dataManager = CommonDataManager.from(this);
        dataManager.executeCommand(new CloudFoldersCmd(this, dataManager.getCurrentLogin())).getFuture()
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        if (status instanceof CommandStatus.OK) {
                            list.setAdapter(new ArrayAdapter<>(CloudFolderChooserActivity.this,
                                    android.R.layout.simple_list_item_1, (List<String>) status.getData()));
                        }
                    }
                });
        // Items can only be tapped once the adapter exists, so a result is set only after an OK
        // load. Leaving without a tap keeps the activity's default canceled result.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // what the chooser was started with comes back with the folder
            setResult(Activity.RESULT_OK, new Intent().putExtras(getIntent())
                    .putExtra("folder", (String) parent.getItemAtPosition(position)));
            finish();
        });
    }

    /**
     * The chooser as the portal's feature, found through its service declaration.
     */
    public static class Feature implements CloudFolderChooserFeature {
        @Override
        public Intent createChooserIntent(Context context) {
            return new Intent(context, CloudFolderChooserActivity.class);
        }

        @Override
        public String getFolderPath(Intent result) {
            // Reads the same "folder" extra the click handler writes, and is null when the result
            // carries none.
            return result.getStringExtra("folder");
        }
    }
}
