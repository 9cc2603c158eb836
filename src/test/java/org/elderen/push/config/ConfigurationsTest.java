package org.elderen.push.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Bundle metaData() {
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(
				app.getPackageName()).applicationInfo.metaData;
	}

	@Test
	public void builderTakesTheProductFromTheManifestMetaData() throws Exception {
		Configurations config = new Configurations.Builder(app).build();
		Bundle manifest = app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		assertEquals(manifest.getString("ELDEREN_API_KEY"), config.mProductCode);
		assertEquals(manifest.getString("ELDEREN_API_SECRET"), config.mProductSecret);
	}

	@Test(expected = RuntimeException.class)
	public void builderThrowsWhenAKeyIsMissing() {
		metaData().remove("ELDEREN_API_SECRET");
		new Configurations.Builder(app).build();
	}

	@Test
	public void survivesAParcelRoundTrip() {
		Configurations config = new Configurations.Builder(app).setPushHost("127.0.0.1")
				.setPushPort(5333).setActionForReceiver("push.test").build();
		Parcel parcel = Parcel.obtain();
		config.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Configurations back = Configurations.CREATOR.createFromParcel(parcel);
		assertEquals("@push.example 127.0.0.1 5333 " + config.mProductCode + " "
				+ config.mProductSecret + " true false false push.test",
				back.mXmppDomain + " " + back.mXmppHost + " " + back.mXmppPort + " "
						+ back.mProductCode + " " + back.mProductSecret + " " + back.mNoticeSound
						+ " " + back.mNoticeVibrate + " " + back.mEnableMd5 + " "
						+ back.actionForReceiver);
	}
}
