/*
 * Delivers each incoming push message in one of two ways, depending on whether the manager has a
 * receiver action configured.
 */
package org.elderen.push.notice;

import android.content.Context;
import android.content.Intent;

import org.elderen.push.Notifier;
import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;
import org.elderen.push.config.L;

public class BaseMessageProcessor implements IMessageProcessor{
	
	@Override
	public void processMessage(XmppManager xmppManager, XmppMessage message) {
		String actionForReceiver = xmppManager.getActionForReceiver();
		L.d("BaseMessageProcessor doProcess... " + actionForReceiver);
		Context context = xmppManager.getContext();
		// With no action set, it shows a notification built from the manager's configuration.
		if(actionForReceiver == null) {
			Notifier notifier = new Notifier(context, xmppManager.getConfigutation());
			notifier.notify(message);
		}else {
			Intent intent = new Intent(actionForReceiver);
			// Limits the broadcast to receivers inside this app's own package.
			intent.setPackage(context.getPackageName());
			L.d("actionForReceiver = " + actionForReceiver);
			intent.putExtra("EXTRA_PUSH_MESSAGE", message);
			context.sendBroadcast(intent);
		}
	}
}
