/*
 * Holds the push connection settings (XMPP domain, host and port), the product code and secret,
 * and the notification sound, vibrate and MD5 flags, plus an optional broadcast action. Instances
 * are made only through the nested Builder or rebuilt from a Parcel. Callers chain the Builder
 * setters and then call build(), which fills the code and secret from the app manifest's
 * meta-data. writeToParcel and the Parcel constructor must keep the same field order, or values
 * shift into the wrong fields.
 */
package org.elderen.push.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public final class Configurations implements Parcelable, Serializable {

	public String mXmppDomain;

	public String mXmppHost;

	public int mXmppPort;

	public String mProductCode;

	public String mProductSecret;

	public boolean mNoticeSound;

	public boolean mNoticeVibrate;

	public boolean mEnableMd5;
	
	public String actionForReceiver;

	/**
	 * Copies the Builder's values after build() has filled the code and secret.
	 */
	private Configurations(Builder builder) {
		mXmppDomain = builder.xmppDomain;
		mXmppHost = builder.xmppHost;
		mXmppPort = builder.xmppPort;
		mProductCode = builder.productCode;
		mProductSecret = builder.productSecret;
		mEnableMd5 = builder.enableMd5;
		mNoticeSound = builder.noticeSound;
		mNoticeVibrate = builder.noticeVibrate;
		actionForReceiver = builder.actionForReceiver;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in the Parcel constructor one for one.
		dest.writeString(mXmppDomain);
		dest.writeString(mXmppHost);
		dest.writeInt(mXmppPort);
		dest.writeString(mProductCode);
		dest.writeString(mProductSecret);
		// The three flags travel as one array in the order sound, vibrate, MD5, and the reader
		// unpacks them by index.
		dest.writeBooleanArray(new boolean[] { mNoticeSound, mNoticeVibrate,
				mEnableMd5 });
		dest.writeString(actionForReceiver);
	}

	public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {

		@Override
		public Configurations createFromParcel(Parcel source) {
			return new Configurations(source);
		}

		@Override
		public Configurations[] newArray(int size) {
			return new Configurations[size];
		}
	};

	private Configurations(Parcel p) {
		mXmppDomain = p.readString();
		mXmppHost = p.readString();
		mXmppPort = p.readInt();
		mProductCode = p.readString();
		mProductSecret = p.readString();
		// The array only sets the length, which must be three to match the written array, because
		// readBooleanArray fails on a length mismatch; its initial values are overwritten.
		boolean[] flags = new boolean[] { mNoticeSound, mNoticeVibrate,
				mEnableMd5 };
		p.readBooleanArray(flags);
		mNoticeSound = flags[0];
		mNoticeVibrate = flags[1];
		mEnableMd5 = flags[2];
		actionForReceiver = p.readString();
	}

	@Override
	public String toString() {
		return "Configuration mProductCode = " + mProductCode
				+ " mProductSecret = " + mProductSecret;
	}

	/**
	 * Creates Configuration settings with the specified parameters.
	 * <p>
	 * To build Configuration settings call method {@link #build()} of this
	 * class. Example of usage<br />
	 * <pre><code>
	 * Configurations config = new Configurations.Builder(context)
	 * 		 .setPushDomain(PUSH_XMPP_DOMAIN)
	 * 		 .setPushHost(PUSH_XMPP_HOST)
	 * 		 .setPushPort(PUSH_XMPP_PORT)
	 * 		 .build();
	 * </code></pre>
	 */
	public static class Builder {
		private Context context;
		/**
		 * These values are used unless the matching setter is called before build().
		 */
		private String xmppDomain = "@push.example";
		private String xmppHost = "172.18.33.54";
		private int xmppPort = 5222;
		
		/**
		 * Meta-data keys read from the application element of the manifest.
		 */
		private final String ELDEREN_API_KEY = "ELDEREN_API_KEY";
		private final String ELDEREN_API_SECRET = "ELDEREN_API_SECRET";
		
		/**
		 * No setter here assigns these, so build() always loads them from the manifest.
		 */
		private String productCode = null;
		private String productSecret = null;
		private boolean enableMd5 = false;
		private boolean noticeSound = true;
		private boolean noticeVibrate = false;
		private String actionForReceiver = null;

		public Builder(Context context) {
			// Keeps the application context, so the Builder does not hold a shorter-lived
			// component.
			this.context = context.getApplicationContext();
		}

		/** Enables detailed logging */
		public Builder enableLogging() {
			L.enableLogging();
			return this;
		}

		public Builder setPushDomain(String domain) {
			xmppDomain = domain;
			return this;
		}
		public Builder setPushHost(String host) {
			xmppHost = host;
			return this;
		}
		public Builder setPushPort(int port) {
			xmppPort = port;
			return this;
		}
		public Builder setActionForReceiver(String actionForReceiver) {
			this.actionForReceiver = actionForReceiver;
			return this;
		}

		public Configurations build() {
			// Can throw a RuntimeException if a required meta-data key is missing.
			initEmptyFieldsWithDefaultValues();

			return new Configurations(this);
		}

		private void initEmptyFieldsWithDefaultValues() {
			// TextUtils.isEmpty treats both null and "" as empty, so either triggers the manifest
			// lookup.
			if (TextUtils.isEmpty(productCode))
				productCode = this.getMetaDataValue(ELDEREN_API_KEY);
			if (TextUtils.isEmpty(productSecret))
				productSecret = this.getMetaDataValue(ELDEREN_API_SECRET);
		}

		/**
		 * Loads data from the manifest file
		 * 
		 * @param name
		 *            the name in the metadata
		 * @throws RuntimeException
		 *             if {@link PackageManager.NameNotFoundException} or null
		 *             metadata entry was thrown
		 * @return the value loaded
		 */
		private String getMetaDataValue(String name) {
			Object value = null;
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo;

			try {
				applicationInfo = packageManager.getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				L.d("applicationInfo = " + applicationInfo.packageName);
				if (null != applicationInfo) {
					if (applicationInfo.metaData != null) {
						// The bundle value may be any type, such as a number, which is why the
						// result is converted with toString below.
						value = applicationInfo.metaData.get(name);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Wraps the checked exception so that build() needs no throws clause.
				throw new RuntimeException(
						"Could not read the name in the manifest file.", e);
			}
			// Reached both when the bundle lacks the key and when the app has no meta-data at all.
			if (null == value) {
				throw new RuntimeException("The name '" + name
						+ "' is not defined in the manifest file's meta data.");
			}
			
			L.d("getMetaDataValue name = " + name);
			
			// A numeric entry such as 12345 comes back as the string "12345".
			return value.toString();
		}
	}

}
