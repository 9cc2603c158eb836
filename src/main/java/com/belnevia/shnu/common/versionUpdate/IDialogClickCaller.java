package com.belnevia.shnu.common.versionUpdate;

/**
 * Receives the buttons of the update dialogs; flag tells which dialog it was.
 */
public interface IDialogClickCaller {

	void onOK(int flag);

	void onCancle(int flag);

	void onError(int flag);
}
