package ru.pelraro.ui.dialogs;

/**
 * The progress of saving files of a letter to the cloud.
 */
public abstract class SaveToCloudBaseProgress extends ResultReceiverDialog {
}
