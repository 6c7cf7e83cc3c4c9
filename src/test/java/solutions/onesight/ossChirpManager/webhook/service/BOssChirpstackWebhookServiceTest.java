/*
 * Checks the webhook service on a host that grants no licence: it starts in fault, and the enabled
 * flag toggles only the disabled status bit. Also checks the API-key authenticator, which is open
 * while disabled and otherwise matches a trimmed header value within an optional expiry.
 */
package solutions.onesight.ossChirpManager.webhook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.baja.license.LicenseException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;

public class BOssChirpstackWebhookServiceTest
{
	@Test
	public void startsUnlicensedInFaultAndEnabledTogglesOnlyTheDisabledBit()
	{
		BOssChirpstackWebhookService service = TestStation.start(new BOssChirpstackWebhookService());
		// Starting runs the licence check, which fails, so fault is set with the cause checked
		// below.
		assertEquals("{fault}", service.getStatus().toString());
		assertEquals("ossChirpManager is not licensed", service.getFaultCause());
		// Calling serviceStarted again throws the licence error rather than clearing the fault.
		assertThrows(LicenseException.class, service::serviceStarted);
		// Disabling adds the disabled bit and leaves fault set; re-enabling removes only disabled.
		service.setEnabled(false);
		assertEquals("{disabled,fault}", service.getStatus().toString());
		service.setEnabled(true);
		assertEquals("{fault}", service.getStatus().toString());
	}

	@Test
	public void checksTheApiKeyOnlyWhenEnabled()
	{
		BAuthApiKey auth = new BOssChirpstackWebhookService().getAuthentication();
		// A fresh authenticator is disabled, so a request with no key header passes.
		assertTrue(auth.checkAuth(TestStation.request("/", "")));
		auth.setEnabled(true);
		auth.setKeyValue(" secret ");
		// The stored key and the header value are both trimmed, so " secret " matches "secret  ".
		assertTrue(auth.checkAuth(TestStation.request("/", "", "X-Api-Key", "secret  ")));
		assertFalse(auth.checkAuth(TestStation.request("/", "", "X-Api-Key", "secret2")));
		assertFalse(auth.checkAuth(TestStation.request("/", "")));

		auth.setEnableExpiry(true);
		assertTrue(auth.checkAuth(TestStation.request("/", "", "X-Api-Key", "secret")));
		// An expiry one second in the past rejects an otherwise correct key.
		auth.setExpiry(BAbsTime.now().subtract(BRelTime.make(1000)));
		assertFalse(auth.checkAuth(TestStation.request("/", "", "X-Api-Key", "secret")));

		auth.setEnableExpiry(false);
		// With a blank key name, no header matches, not even one with an empty name carrying the
		// right value.
		auth.setKeyName("  ");
		assertFalse(auth.checkAuth(TestStation.request("/", "", "X-Api-Key", "secret", "", "secret")));
	}
}
